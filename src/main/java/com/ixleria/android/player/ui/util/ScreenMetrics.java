/*
 * Each method fills a new Point from the default display's getRealSize and returns one axis, so
 * width and height are two separate queries of the display.
 */
package com.ixleria.android.player.ui.util;

import android.graphics.Point;
import android.view.WindowManager;

/**
 * Size of the whole display, system bars included.
 */
public class ScreenMetrics {

    public static int getScreenWidth(WindowManager wm) {
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.x;
    }

    public static int getScreenHeight(WindowManager wm) {
        Point size = new Point();
        wm.getDefaultDisplay().getRealSize(size);
        return size.y;
    }
}
