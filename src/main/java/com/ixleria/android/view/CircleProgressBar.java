/*
 * Runs a CountDownTimer for countDownTimeMillis and turns each tick into a 0–100 progress that is
 * stored, reported to the listener and drawn as an arc from the top. The timer's own onFinish
 * forces 100 and then calls the listener's onFinish. start cancels any running timer first, so
 * only one timer drives the ring at a time.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

/**
 * A countdown ring: started with a duration, it reports progress from 0 to 100 and then finishes.
 */
public class CircleProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private long countDownTimeMillis = 3000;
    private int progress;
    private CountDownTimer timer;
    private ProgressChangeListener listener;

    public interface ProgressChangeListener {
        default void onProgressChanged(int progress) {
        }

        void onFinish();
    }

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xFF26D3BC);
    }

    public void setCountDownTimeMillis(long millis) {
        countDownTimeMillis = millis;
    }

    public void setProgressChangeListener(ProgressChangeListener listener) {
        this.listener = listener;
    }

    public void clearProgressChangeListener() {
        listener = null;
    }

    public void start() {
        stop();
        // The tick interval is a hundredth of the duration plus one millisecond, so 3000 ms gives
        // 31 ms ticks, about 97 of them.
        timer = new CountDownTimer(countDownTimeMillis, countDownTimeMillis / 100 + 1) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share in percent: with 3000 ms in total and 1500 ms left, 100 -
                // 1500*100/3000 = 50. Ticks can skip values, so 100 is only set by onFinish.
                setProgress((int) (100 - millisUntilFinished * 100 / countDownTimeMillis));
            }

            @Override
            public void onFinish() {
                setProgress(100);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    /**
     * Cancelling also drops the pending finish, so a stopped ring never calls the listener's
     * onFinish.
     */
    public void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(progress);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 4 px inset on every side keeps the 4 px stroke inside the view bounds.
        oval.set(4, 4, getWidth() - 4, getHeight() - 4);
        // Starts at -90 degrees (twelve o'clock) and sweeps clockwise; progress 25 gives a 90
        // degree arc.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);
    }
}
