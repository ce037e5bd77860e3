/*
 * Declares the contract for a video player that is independent of any one implementation.
 * Configuration calls set the cache directory, logging and the output surface. Lifecycle calls
 * cover preparing synchronously or asynchronously, starting, pausing, stopping, resetting and
 * releasing. Query calls report the playing state, duration, position and video size. Each event
 * has one setter that takes the matching IMediaPlayer$ listener interface, and callers learn about
 * preparation, completion, buffering, seeks, size changes, errors and info through those
 * listeners.
 */
package com.ixleria.videoplayer;

import android.view.Surface;
import android.view.SurfaceHolder;

public interface IMediaPlayer {

    void setCacheDir(String cacheDir);

    void setEnableLog(boolean isEnableLog);

    /**
     * 设置显示视频的Surface
     */
    void setDisplay(SurfaceHolder surface);


    /**
     * Takes a Surface directly, where setDisplay takes a SurfaceHolder instead.
     */
    void setSurface(Surface surface);

    /**
     * 设置是否在播放时，屏幕保持开启
     */
    void setScreenOnWhilePlaying(boolean screenOn);

    /**
     * 准备就绪
     */
    void prepare();

    /**
     * 异步准备就绪
     */
    void prepareAsync();

    /**
     * 开始
     */
    void start();

    /**
     * 停止
     */
    void stop();

    /**
     * 是否在播放
     */
    boolean isPlaying();

    /**
     * 暂停
     */
    void pause();

    /**
     * 重置
     */
    void reset();

    /**
     * 释放资源
     */
    void release();

    /**
     * 跳转到
     */
    void seekTo(int mesc);

    /**
     * 获取总时长
     */
    int getDuration();

    /**
     * 获取当前时间
     */
    int getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    // =================================================================
    //      Methods listener
    // =================================================================

    /**
     * 准备好的Listener
     */
    void setOnPreparedListener(IMediaPlayer$OnPreparedListener onPreparedListener);

    /**
     * 播放完成的Listener
     */
    void setOnCompletionListener(IMediaPlayer$OnCompletionListener onCompletionListener);

    /**
     * 缓冲更新的Listener
     */
    void setOnBufferingUpdateListener(IMediaPlayer$OnBufferingUpdateListener onBufferingUpdateListener);

    /**
     * seek完成的Listener
     */
    void setOnSeekCompleteListener(IMediaPlayer$OnSeekCompleteListener onSeekCompleteListener);

    /**
     *  视频尺寸变化的监听器
     */
    void setOnVideoSizeChangedListener(IMediaPlayer$OnVideoSizeChangedListener onVideoSizeChangedListener);


    /**
     * 设置播放中断的Listener
     */
    void setOnErrorListener(IMediaPlayer$OnErrorListener onErrorListener);

    /**
     * 设置播放信息 的Listener info
     */
    void setOnInfoListener(IMediaPlayer$OnInfoListener onInfoListener);
}
