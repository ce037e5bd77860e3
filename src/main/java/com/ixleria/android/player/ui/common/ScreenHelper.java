/*
 * Lazily creates one shared instance that keeps the WindowManager's default Display. It reads
 * screen width and DisplayMetrics from that display each time they are asked for, so the values
 * follow the display's current state.
 */
package com.ixleria.android.player.ui.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class ScreenHelper {

  private static ScreenHelper instance;
  private Display display;

  private ScreenHelper(Context context) {
    WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    display = wm.getDefaultDisplay();
  }

  public static ScreenHelper getInstance(Context context) {
    // The Context of the first call alone builds the instance; contexts passed later are ignored.
    if (instance == null) {
      instance = new ScreenHelper(context);
    }
    return instance;
  }

  @SuppressLint("NewApi") public int getScreenWidth() {
    Point size = new Point();
    // getSize fills the Point with the display size in pixels, and only the width is returned.
    display.getSize(size);
    return size.x;
  }

  public DisplayMetrics getDisplayMetrics() {
    DisplayMetrics metrics = new DisplayMetrics();
    // A fresh DisplayMetrics is filled on each call, so callers may change the returned object.
    display.getMetrics(metrics);
    return metrics;
  }
}
