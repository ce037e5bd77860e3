/*
 * Broadcasts timed watch segments for a live session, plus a closing segment. Call setup first,
 * then startTimer, which replaces any running timer, fires onTick every intervalSeconds and marks
 * startTime. Each tick sends an ordered broadcast with the segment's begin and end seconds, then
 * moves startTime to that end. sendFinalReport broadcasts the span from the current startTime to
 * now. startTimer, stopTimer and onTick synchronize on the instance; setup and sendFinalReport do
 * not.
 */
package com.core.userpro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.core.timer.ReportTask;
import com.core.timer.Tickable;
import com.renlania.BaseClass.PlayerConfig;

import java.io.Serializable;
import java.util.Date;
import java.util.Timer;

/**
 * 用户直播数据上报类
 * 负责定时收集和上报用户直播状态信息
 * 采用单例模式确保全局唯一实例
 * 通过定时器定期发送上报广播
 */
public class UserLiveReport implements Tickable{
    /** 上报时间间隔（秒） */
    private int intervalSeconds = 60;
    /** 定时器对象 */
    private Timer timer;
    /** 上报开始时间 */
    private Date startTime = null;
    /** 上报结束时间 */
    private Date endTime;
    /** Activity上下文 */
    private Activity activity;
    /** 随广播传递的对象 */
    private Object proObject;
    /** 直播ID */
    private String liveId;
    /** 用户ID */
    private String userId;
    /** 分隔符 */
    private String separator;
    /** 单例枚举实例 */
    public enum Singleton {
        INSTANCE;

        /** 实际的上报实例 */
        private UserLiveReport reporter = new UserLiveReport();
        /**
         * 获取上报实例
         * @return UserLiveReport实例
         */
        public UserLiveReport getReporter() {
            return reporter;
        }
    }
    /**
     * 获取UserLiveReport单例
     * @return UserLiveReport实例
     */
    public static UserLiveReport getInstance() {
        // The enum holder creates the single reporter when Singleton is first initialized.
        return Singleton.INSTANCE.getReporter();
    }

    private UserLiveReport() {
    }

    /**
     * 初始化上报参数
     * @param activity 发送广播的Activity
     * @param proObject 随广播传递的对象
     * @param liveId 直播ID
     * @param userId 用户ID
     * @param separator 分隔符
     * @param intervalSeconds 上报时间间隔（秒）
     */
    public void setup(Activity activity, Object proObject, String liveId, String userId, String separator, int intervalSeconds) {
        this.activity = activity;
        this.proObject = proObject;
        this.liveId = liveId;
        this.userId = userId;
        this.separator = separator;
        // Resetting startTime means a running timer's ticks send nothing until startTimer is
        // called again.
        this.startTime = null;
        this.intervalSeconds = intervalSeconds;
    }
    /**
     * 发送上报数据
     * 计算时间间隔并通过广播发送数据
     */
    private void sendReport() {
        if (this.startTime == null) return;
        this.endTime = new Date();
        // endTime is set even when there is no activity, so onTick still moves startTime forward
        // and that segment is dropped without a broadcast.
        if (this.activity == null) return;

        Intent intent = new Intent();
        intent.setAction(PlayerConfig.liveReportAction);// 设置广播的action
        Bundle bundle = new Bundle();
        // proObject must be Serializable or null, or this cast throws ClassCastException.
        bundle.putSerializable("proObj", (Serializable) this.proObject);
        bundle.putLong("begints", this.startTime.getTime() / 1000);
        bundle.putLong("endts", this.endTime.getTime() / 1000);
        // ts carries the configured interval, not the measured gap between begints and endts.
        bundle.putInt("ts", this.intervalSeconds);
        bundle.putString("liveid", this.liveId);
        bundle.putString("userid", this.userId);
        bundle.putString("sep", this.separator);
        intent.putExtras(bundle);
        this.activity.sendOrderedBroadcast(intent, null); // 发送广播
        return;
    }
    /**
     * 发送最终上报数据
     * 在停止上报时调用，计算总时间间隔
     */
    public void sendFinalReport() {
        // Nothing is sent after stopTimer, since it clears startTime; call this before stopping.
        if(this.startTime == null)
            return;
        this.endTime = new Date();
        if (this.activity == null)
            return;
        // Both times are cut to whole seconds before subtracting, e.g. 10.9 s and 75.2 s give 10
        // and 75, so ts is 65.
        final long startTs = this.startTime.getTime() / 1000;
        final long endTs = this.endTime.getTime() / 1000;

        Intent intent = new Intent();
        intent.setAction(PlayerConfig.liveReportAction);// 设置广播的action
        Bundle bundle = new Bundle();
        bundle.putSerializable("proObj", (Serializable)this.proObject);
        bundle.putLong("begints", startTs);
        bundle.putLong("endts", endTs);
        bundle.putInt("ts", (int)(endTs - startTs));
        bundle.putString("liveid", this.liveId);
        bundle.putString("userid", this.userId);
        bundle.putString("sep", this.separator);
        intent.putExtras(bundle);
        this.activity.sendOrderedBroadcast(intent, null); // 发送广播
    }
    /**
     * 启动定时上报
     * 创建定时器并设置定时任务
     */
    public synchronized void startTimer() {
        // Stopping first keeps only one timer running and clears the old start time.
        stopTimer();
        timer = new Timer();
        ReportTask reportTask = new ReportTask(this);
        // Converted to milliseconds, e.g. 60 gives 60000, so the first tick comes one full
        // interval after start; Timer rejects a period of zero or less, so intervalSeconds must be
        // positive.
        timer.schedule(reportTask, intervalSeconds * 1000, intervalSeconds * 1000);
        // The lock is held here and onTick is synchronized, so the first tick cannot run before
        // startTime is set.
        startTime = new Date();
    }
    /**
     * 停止定时上报
     * 取消定时器并清理资源
     */
    public synchronized void stopTimer(){
        if (timer != null) {
            timer.cancel();
            timer = null;
            startTime = null;
        }
    }

    /**
     * 定时任务回调方法
     * 每次定时任务执行时调用sendReport方法
     */
    @Override
    public synchronized void onTick() {
        if (startTime == null) return;
        sendReport();
        // Each segment starts where the last ended, e.g. begin 100 and end 160, then begin 160 and
        // end 220.
        startTime = endTime;
    }

}
