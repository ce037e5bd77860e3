/*
 * Turns raw touches on a relative layout into gestures passed to a TouchActionListener. init makes
 * the view its own touch listener, so each touch goes to a GestureDetectorCompat, which calls back
 * into this class's OnGestureListener methods. Those forward long presses, single taps and
 * qualifying horizontal flings to the listener set with setGestureListener, and do nothing while
 * none is set. init needs the stored context, so each constructor saves it before calling init.
 */
package com.lanmelia.draggroup;

import android.content.Context;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class TouchView extends RelativeLayout implements GestureDetector.OnGestureListener,View.OnTouchListener {

	private GestureDetectorCompat gestureDetector = null;
	private TouchActionListener gestureListener = null;
	
	public static int MIN_FLING_DISTANCE = 120;
	public static int MIN_FLING_VELOCITY = 200;

	public TouchView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public TouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private Context context;
	public TouchView(Context context, AttributeSet attrs , int defStyle)
	{
		super(context , attrs , defStyle);
		this.context = context;
		init();
	}

	public void init() {

		gestureDetector = new GestureDetectorCompat(context, this);
		this.setLongClickable(true);

		this.setOnTouchListener(this);
	}

	public void setGestureListener(TouchActionListener listener) {
		this.gestureListener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (gestureListener != null) {
			return gestureListener.onSingleTapUp(e);
		} else
			return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (gestureListener != null) {
			gestureListener.onLongPress(e);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A left fling needs the finger to travel more than 120 pixels leftward and a horizontal
		// speed above 200; for example, start x 300 and end x 150 at -500 pixels per second
		// passes. Vertical movement is not checked.
		if (e1.getX() - e2.getX() > 120.0F
				&& Math.abs(velocityX) > 200.0F) {
			if (gestureListener != null)
				gestureListener.onFlingToLeft();
		}
		if (e2.getX() - e1.getX() > 120.0F
				&& Math.abs(velocityX) > 200.0F) {
			if (gestureListener != null)
				gestureListener.onFlingToRight();
		}
		// The fling is reported as consumed even when neither direction qualifies.
		return true;
	}

	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
