/*
 * Calls a callback when a drag starts on the pager's last page and the scroll comes to rest still
 * on that page, i.e. the user tries to swipe past the end. The flag is set when a drag begins,
 * cleared when the scroll moves toward an earlier page, and cleared again on every idle state.
 */
package com.ixleria.android.guide;

import android.support.v4.view.ViewPager;

import java.util.concurrent.Callable;

/**
 * 监听ViewPager是否停在最后一页
 */
public class LastPageListener implements ViewPager.OnPageChangeListener{

    Callable finishCallback;

    ViewPager viewPager;

    //开始拖动时是否位于最后一页
    private boolean atLastPage = false;

    public LastPageListener(ViewPager viewPager, Callable finishCallback){
        this.viewPager = viewPager;
        this.finishCallback = finishCallback;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //滑向前一页时取消标记
        if (viewPager.getCurrentItem() != position) {
            atLastPage = false;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        int currentPage = viewPager.getCurrentItem();
        if(viewPager == null || viewPager.getAdapter() == null)
            return;
        int totalCount = viewPager.getAdapter().getCount();
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING://进行滑动
                atLastPage = (currentPage == totalCount - 1);
                break;
            case ViewPager.SCROLL_STATE_IDLE://滑动结束
                //正好是最后一页，执行回调
                if (atLastPage && currentPage == totalCount - 1){
                    try {
                        // Exceptions from the callback are printed and swallowed, so the flag is
                        // still reset below.
                        finishCallback.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                atLastPage = false;
                break;
            case ViewPager.SCROLL_STATE_SETTLING://正在自动沉降
                break;
        }
    }
}
