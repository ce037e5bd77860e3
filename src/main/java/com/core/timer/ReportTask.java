package com.core.timer;

import java.util.TimerTask;

/**
 *
 * 定时器任务类
 * 用于定时执行用户上报任务
 * 继承自TimerTask，实现定时任务的执行逻辑
 */
public class ReportTask extends TimerTask {

    /** 定时任务回调接口 */
    private Tickable callback;

    /**
     * 构造函数
     * @param callback 定时任务回调接口
     */
    public ReportTask(Tickable callback) {
        this.callback = callback;
    }

    /**
     * 定时任务执行方法
     * 在定时器触发时被调用，执行回调接口的onTick方法
     */
    @Override
    public void run() {
        // Runs on the Timer's own thread; with a null callback the task does nothing.
        if(callback != null){
            callback.onTick();
        }
    }
}
