/*
 * Draws a full track circle and, over it, a second-colour arc whose sweep is progress divided by
 * maxProgress. The setters only store a value and invalidate; all geometry is worked out in onDraw
 * from the view's current size.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise in proportion to progress / max (audio playback position).
 */
public class CustomCircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int progress;

    public CustomCircleProgressBar(Context context) {
        this(context, null);
    }

    public CustomCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 3 dp converted to pixels, e.g. 9 px at density 3, shared by both paints.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(Color.parseColor("#e5e5e5"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#5fba39"));
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is centred on its path, so insetting by half the stroke keeps the outer half of
        // the ring from being clipped.
        float inset = trackPaint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // A max of zero or less draws only the track and avoids dividing by zero.
        if (maxProgress > 0) {
            // Progress above max is capped at a full circle; with max 200 and progress 50 the
            // sweep is 360*50/200 = 90 degrees clockwise from twelve o'clock.
            canvas.drawArc(oval, -90, 360f * Math.min(progress, maxProgress) / maxProgress, false, progressPaint);
        }
    }
}
