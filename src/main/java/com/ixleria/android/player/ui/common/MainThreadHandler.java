/*
 * Shares one Handler bound to the main looper, created when the class loads, for posting work to
 * the UI thread.
 */
package com.ixleria.android.player.ui.common;

import android.os.Handler;
import android.os.Looper;

public class MainThreadHandler {

  public static Handler handler;

  static {
    handler = new Handler(Looper.getMainLooper());
  }

  public static Handler getHandler() {
    return handler;
  }
}
