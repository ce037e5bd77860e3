package com.ixleria.downLoad;

/**
 * 定义下载状态
 */
public enum DownLoadTaskState {
    WAIT(0),//等待中
    STARTED(1), //开始下载
    PAUSED(2),//停止下载
    ERROR(3), //下载错误
    /**
     * Codes are not ordinals: COMPLETE is ordinal 4 but code 10.
     */
    COMPLETE(10);//下载完成

    public int code;

    DownLoadTaskState(int code) {
        this.code = code;
    }
}
