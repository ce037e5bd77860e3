/*
 * Start, resume and pause callbacks, forwarded in turn by LifecycleDispatcher.
 */
package com.ixleria.android.player.ui.controller;

/** 
 * 生命周期接口
 */
public interface LifecycleListener {

    void onStart();

    void onResume();

    void onPause();
}
