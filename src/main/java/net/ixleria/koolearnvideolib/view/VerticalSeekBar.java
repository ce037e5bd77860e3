/*
 * Turns a SeekBar upright by swapping width and height when measuring and sizing, rotating the
 * canvas to draw, and turning the touch height into progress itself. Because of that it keeps the
 * listener and calls its start, change and stop hooks on its own.
 */
package net.ixleria.koolearnvideolib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/** A SeekBar standing upright (the volume bar): the bottom is 0, the top is the maximum. */
public class VerticalSeekBar extends SeekBar {

	private OnSeekBarChangeListener mListener;

	@Override
	public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
		mListener = l;
		super.setOnSeekBarChangeListener(l);
	}

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes swapped sizes so the base class lays out its track along the view's height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		// After turning by -90 degrees, shifting by the height brings the drawing back into view.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// Re-sizes so that the thumb is placed for the new progress.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getHeight() == 0) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			// fall through
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// Top maps to max and bottom to 0: with max 100, height 400 and y 100, progress is 100
			// - 25 = 75; clamped since a finger can leave the bar.
			int progress = getMax() - (int) (getMax() * event.getY() / getHeight());
			setProgress(Math.max(0, Math.min(getMax(), progress)));
			if (mListener != null) {
				mListener.onProgressChanged(this, getProgress(), true);
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mListener.onStopTrackingTouch(this);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
