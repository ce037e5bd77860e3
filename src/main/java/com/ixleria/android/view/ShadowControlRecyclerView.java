/*
 * Draws the list as usual, then, while the flag is on, fills the whole canvas with the c_77757577
 * colour, so rows and decorations all sit beneath it.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.ixleria.android.R;

/**
 * A list that can be dimmed (while a popup is open over it) with showShadow(true).
 */
public class ShadowControlRecyclerView extends RecyclerView {
    private boolean showShadow;

    public ShadowControlRecyclerView(Context context) {
        super(context);
    }

    public ShadowControlRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void showShadow(boolean show) {
        showShadow = show;
        // Redraws at once, so the overlay appears or goes away without waiting for a scroll.
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        // Filling after super.draw puts the colour over the children and item decorations alike.
        super.draw(canvas);
        if (showShadow) {
            canvas.drawColor(getResources().getColor(R.color.c_77757577));
        }
    }
}
