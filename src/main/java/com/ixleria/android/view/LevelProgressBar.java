/*
 * Stores a level clamped to 0–100 and, on start, animates a float from 0 up to it over 800 ms.
 * Each animation frame stores the value and redraws, and onDraw paints a track across the whole
 * view with a second-colour rectangle over that percentage of the width.
 */
package com.ixleria.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A bar that fills, animated, up to the level reached (maxProgress, out of 100) when started.
 */
public class LevelProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int maxProgress;
    private float shown;

    public LevelProgressBar(Context context) {
        this(context, null);
    }

    public LevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setColor(Color.parseColor("#ffb400"));
    }

    public void setMaxProgress(int maxProgress) {
        // Clamped so the fill never passes the ends of the track: 150 becomes 100 and -5 becomes
        // 0.
        this.maxProgress = Math.max(0, Math.min(100, maxProgress));
    }

    /** Fills the bar from empty to maxProgress. */
    public void start() {
        // Each call starts a new animator from 0, so calling start again replays the fill from
        // empty; setMaxProgress on its own does not redraw.
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxProgress);
        animator.setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shown = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), trackPaint);
        // shown is a percentage of the width: at 60 on a 300 px bar the fill ends at 180 px.
        canvas.drawRect(0, 0, getWidth() * shown / 100f, getHeight(), progressPaint);
    }
}
