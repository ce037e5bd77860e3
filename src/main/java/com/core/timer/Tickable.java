package com.core.timer;

/**
 * 定时任务回调接口
 * 定义定时任务的回调方法
 * 用于实现定时任务的回调机制
 *
 */

    public interface Tickable {
        /**
         * 定时任务回调方法
         * 在定时器触发时被调用，用于执行具体的任务逻辑
         */
        public void onTick();
    }
