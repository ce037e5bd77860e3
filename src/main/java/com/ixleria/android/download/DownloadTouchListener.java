/*
 * Contract for a component that is fed raw touch events and can be paused.
 */
package com.ixleria.android.download;

import android.view.MotionEvent;

public interface DownloadTouchListener {
	/**
	 * 处理手指触摸事件
	 */
    void onTouchEvent(MotionEvent event);

    /**
	 * 设置暂停状态，暂停时不刷新列表
	 */
	void setPaused(boolean paused);
}
