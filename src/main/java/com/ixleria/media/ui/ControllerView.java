/*
 * Turns raw touches into gestures for a GestureListener. A touch-down records its origin and which
 * half of the screen it hit. Moves past a 10 dp slop lock the touch into left vertical, right
 * vertical or horizontal scrolling and report progress. Lifting the finger reports either the end
 * of the locked gesture or, when no gesture fired, a tap as onGestureStart(2). The side flags,
 * scroll flags, origin and gestureTriggered are shared state across the down, move and up
 * handlers. They must be driven in that order by onTouchEvent.
 */
package com.ixleria.media.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixleria.media.ui.util.DisplayHelper;

public class ControllerView extends RelativeLayout {

    /**
     * The slops are static, so all instances share them, and every init overwrites them with 10 dp
     * in pixels for the current density.
     */
    private static float horizontalSlop = 0f;
    private static float verticalSlop = 0f;

    private DisplayHelper screenHelper;
    private DisplayMetrics displayMetrics;

    private boolean leftSide = false;
    private boolean rightSide = false;

    /**
     * Set once any progress has been reported during the current touch. onTouchUp uses it to tell
     * a drag from a tap.
     */
    private boolean gestureTriggered = false;

    private boolean horizontalScroll = false;
    private boolean leftVerticalScroll = false;
    private boolean rightVerticalScroll = false;

    // gesture types: 0 = left vertical, 1 = right vertical, 2 = horizontal
    private GestureListener gestureListener;

    /**
     * The y of the last down event, or -1 once a move or up has consumed it. A value in 0 to under
     * 10 blocks the rest of the touch.
     */
    private float lastTouchY = -1;

    /**
     * Origin of the deltas. Each vertical progress step moves it to the current point, while
     * horizontal steps leave it at the touch-down point.
     */
    private float downX = 0f;
    private float downY = 0f;

    public ControllerView(Context context) {
        super(context);
        init();
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Converts the 10 dp threshold to pixels, for example 20 px at density 2. The view is made
     * clickable because onTouchEvent consumes events only while isClickable() is true.
     */
    private void init() {

        screenHelper = DisplayHelper.getInstance(getContext().getApplicationContext());
        displayMetrics = screenHelper.getDisplayMetrics();

        verticalSlop = 10f * displayMetrics.density;
        horizontalSlop = 10f * displayMetrics.density;

        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    /**
     * Each touch records its origin and clears the scroll modes. The side is picked by half the
     * screen width: with a width of 1080, x <= 540 is left and anything greater is right. The
     * sides are cleared here and in onTouchUp.
     */
    private void onTouchDown(float eventX, float eventY) {
        int screenWidth = screenHelper.getScreenWidth();

        downX = eventX;
        downY = eventY;

        leftVerticalScroll = false;
        rightVerticalScroll = false;
        horizontalScroll = false;
        leftSide = false;
        rightSide = false;

        if (downX <= (screenWidth / 2)) {
            leftSide = true;
        } else {
            rightSide = true;
        }
    }

    /**
     * Vertical wins when |dy| passes the slop and exceeds |dx|, or when a vertical scroll is
     * already locked, but never once horizontal has locked. Horizontal needs |dx| past the slop
     * with |dx| >= |dy|, unless it is already locked, and no vertical lock. At density 2, a down
     * at (100,500) moving to (105,470) gives |dy| = 30 > 20 and 30 > 5, so left vertical fires
     * with dy = -30. A later move to (110,460) gives |dy| = 10 and fires nothing.
     */
    private void onTouchMove(float eventX, float eventY) {
        float dx = eventX - downX;
        float dy = eventY - downY;

        float absDx = Math.abs(dx);
        float absDy = Math.abs(dy);

        if (absDy > verticalSlop
                && (absDy > absDx || (leftVerticalScroll || rightVerticalScroll))
                && !horizontalScroll) {
            // Exactly one side flag is set between down and up, so only one of these two blocks
            // runs even though the second is not an else.
            if (leftSide) {
                leftVerticalScroll = true;

                //Gesture Trigger Event.
                if (gestureListener != null) gestureListener.onGestureProgress(0, dx, dy);

                gestureTriggered = true;
                // Resetting the origin makes each vertical dy an increment since the last report,
                // not a total since touch-down.
                downX = eventX;
                downY = eventY;
            } if (rightSide) {
                rightVerticalScroll = true;

                //Gesture Trigger Event.
                if (gestureListener != null) gestureListener.onGestureProgress(1, dx, dy);

                gestureTriggered = true;
                downX = eventX;
                downY = eventY;
            }
        } else if (absDx > horizontalSlop
                    && (absDx >= absDy || horizontalScroll)
                    && (!leftVerticalScroll && !rightVerticalScroll)) {
            horizontalScroll = true;

            //Gesture Trigger Event.
            if (gestureListener != null) gestureListener.onGestureProgress(2, dx, dy);

            // The origin is not reset here, so horizontal dx stays cumulative from the touch-down
            // point.
            gestureTriggered = true;
        }
    }

    /**
     * The end is reported for the first locked mode in the order left, right, horizontal. The
     * scroll flags are left set until the next touch-down clears them.
     */
    private void onTouchUp(float eventX, float eventY) {
        if (gestureTriggered) {
            //Gesture Trigger Event.
            if (gestureListener != null) {
                if (leftVerticalScroll) {
                    gestureListener.onGestureEnd(0);
                } else if (rightVerticalScroll) {
                    gestureListener.onGestureEnd(1);
                } else if (horizontalScroll) {
                    gestureListener.onGestureEnd(2);
                }
            }
        } else {
            //Gesture Start Event.
            if (gestureListener != null) gestureListener.onGestureStart(2);
        }
        gestureTriggered = false;
        leftSide = false;
        rightSide = false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent motionEvent) {
        boolean ret = false;
        if (isClickable()) {
            ret = true;

            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                // Remembered so that the following events of a touch that started in the top 10 px
                // band can be rejected.
                lastTouchY = motionEvent.getY();
                onTouchDown(motionEvent.getX(), motionEvent.getY());
            } else {
                //上滑界面的过程中,如果一下落到底,可能会导致motionEvent.getY()  < 10, 小于虚拟按键的高度,会触发虚拟按键,
                //所以暂时把这种情况排除
                if(lastTouchY >= 0 && lastTouchY < 10) {
                    return false;
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_MOVE ) {
                    lastTouchY = -1;
                    onTouchMove(motionEvent.getX(), motionEvent.getY());
                } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // A cancel with no gesture in progress only clears the sides, so it is not
                    // reported as a tap. A cancel during a drag still ends the gesture.
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP || gestureTriggered) {
                        onTouchUp(motionEvent.getX(), motionEvent.getY());
                    } else {
                        leftSide = false;
                        rightSide = false;
                    }
                    lastTouchY = -1;
                }
            }
        }

        // Every event is consumed while the view is clickable, except those rejected by the
        // top-band check.
        return ret;
    }

    public void setGestureListener(GestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }
}
