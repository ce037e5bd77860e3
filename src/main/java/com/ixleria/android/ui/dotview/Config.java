package com.ixleria.android.ui.dotview;

import android.graphics.Canvas;
import android.support.annotation.NonNull;

/**
 * A drawable unit. It reports a desired size, is limited by a max width and height, draws itself
 * onto a canvas, and reports through setState whether a state change had an effect.
 */
public interface Config {
    /**
     * Get the desired width of this config.
     *
     * @return The desired width.
     */
    int getDesiredWidth();

    /**
     * Get the desired height of this config.
     *
     * @return The desired height
     */
    int getDesiredHeight();

    /**
     * Draw this config into the canvas.
     *
     * @param canvas The canvas to draw.
     */
    void draw(@NonNull Canvas canvas);


    /**
     * Set state of this configuration
     *
     * @param state an array of int indicate the state to be checked
     * @return the result of the state change
     */
    boolean setState(int[] state);

    /**
     * Get the width of this config
     *
     * @return the width
     */
    int getWidth();

    /**
     * Get the height of this config
     *
     * @return the height
     */
    int getHeight();

    /**
     * Set the max width of this config
     *
     * @param maxWidth the width
     */
    void setMaxWidth(int maxWidth);

    /**
     * Set the max height of this config
     *
     * @param maxHeight the height
     */
    void setMaxHeight(int maxHeight);
}
