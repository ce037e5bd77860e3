/*
 * Turns touch sequences on this layout into three gestures: a vertical drag on the left half
 * (index 0), a vertical drag on the right half (index 1), or a horizontal drag (index 2). It
 * reports them to one GestureListener as scroll deltas followed by an end call, or as a tap when
 * no drag happened. onTouchEvent routes each down, move and up or cancel to onTouchDown,
 * onTouchMove and onTouchUp. These share the side and direction flags, the reference point
 * downX/downY and gestureActive. All touches are ignored while setAdPlay(true) is in force, and a
 * sequence whose down lands in the top edge strip is refused after the down.
 */
package com.ixleria.android.player.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.ixleria.android.player.ui.common.ScreenHelper;

/**
 * 控制手势的view
 */
public class ControllerView extends RelativeLayout {
    /**
     * Supplies the display metrics for the slops and the screen width used to split left from
     * right.
     */
    private ScreenHelper screenHelper;
    private boolean leftSide = false;
    private boolean rightSide = false;
    /**
     * 是否已经产生了手势，如果true，表示已经产生了手势，需要调用onGestureScroll方法了
     */
    private boolean gestureActive = false;
    /**
     * Direction locks: once one is set in a sequence, onTouchMove never reports the other
     * direction until the next down clears them.
     */
    private boolean horizontalScroll = false;
    private boolean leftVerticalScroll = false;
    private boolean rightVerticalScroll = false;

    private GestureListener gestureListener;

    // 上一次处理的触摸点坐标
    private float downX = 0;
    private float downY = 0;
    /**
     * 最小的slop，比这个切换识别为手势行为
     */
    private static float scrollSlop = 0.0f;

    /**
     * 是否在广告播放
     */
    private boolean adPlaying;

    private DisplayMetrics metrics;
    /**
     * Both slops are static, so every instance shares them, and each init overwrites them with 10
     * dp in pixels, for example 30 px at density 3.
     */
    private static float tapSlop = 0.0f;


    public ControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public ControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ControllerView(Context context) {
        super(context);
        init();
    }

    private void init() {
        screenHelper = ScreenHelper.getInstance(getContext().getApplicationContext());
        metrics = screenHelper.getDisplayMetrics();
        scrollSlop = 10.0f * metrics.density;
        tapSlop = 10.0f * metrics.density;
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
        adPlaying = false;
    }

    public void setGestureListener(GestureListener listener) {
        this.gestureListener = listener;
        // Registering a listener also clears adPlaying, so an earlier setAdPlay(true) stops
        // blocking touches.
        adPlaying = false;
    }

    /**
     * 广告是否在播放
     *
     * @param adPlaying 是否在播放视频广告
     */
    public void setAdPlay(boolean adPlaying) {
        this.adPlaying = adPlaying;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false while an ad plays or the view is not clickable leaves the event
        // unconsumed; init makes the view clickable.
        if (adPlaying || !isClickable()) return false;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The down height is kept only until the first accepted move resets it to -1, so the
            // edge check judges where a sequence starts.
            pendingTouchY = event.getY();
            onTouchDown(event.getX(), event.getY());
        } else {
            // 按下位置在顶部边缘内的手势不处理
            if (pendingTouchY >= 0.0f && pendingTouchY < resumeTop) {
                return false;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                pendingTouchY = -1.0f;
                onTouchMove(event.getX(), event.getY());
            } else if (event.getAction() == MotionEvent.ACTION_UP
                    || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A cancel reaches onTouchUp only when a drag is active, so the listener still
                // gets onGestureEnd; a cancel before any drag reports no tap.
                if (event.getAction() == MotionEvent.ACTION_UP || gestureActive) {
                    onTouchUp(event.getX(), event.getY());
                } else {
                    leftSide = false;
                    rightSide = false;
                }
                pendingTouchY = -1.0f;
            }
        }
        return true;
    }

    /**
     * -1 means no pending down; a value in [0, resumeTop) marks a sequence refused at the top
     * edge.
     */
    private float pendingTouchY = -1.0f;
    private final static int resumeTop = 10;

    private void onTouchDown(float x, float y) {
        // deviceWidth / 2 is integer division: for a width of 1081 the split is 540, so x = 540
        // counts as left and x = 540.5 as right.
        int deviceWidth = screenHelper.getScreenWidth();
        this.downX = x;
        this.downY = y;

        // 初始化这些标记位
        leftVerticalScroll = false;
        rightVerticalScroll = false;
        horizontalScroll = false;
        leftSide = false;
        rightSide = false;

        // Any x not on the left half counts as the right side, so odd widths leave no gap.
        if (downX <= deviceWidth / 2)
            // left side tap for vertical scroll
            leftSide = true;
        else
            // touches on right side. may be a vertical scroll
            rightSide = true;
    }

    /**
     * Deltas are measured from downX/downY. The vertical branch moves that point after each
     * report, so left and right scrolls get the change since the last report. The horizontal
     * branch does not move it, so horizontal deltas stay relative to the down point.
     */
    private void onTouchMove(float x, float y) {
        float moveX = x - downX;
        float moveY = y - downY;
        float absX = Math.abs(moveX);
        float absY = Math.abs(moveY);
        // A vertical drag starts when vertical travel beats both the slop and horizontal travel.
        // It then keeps going even if the finger drifts sideways, because the side's flag
        // satisfies the middle test.
        if (absY > scrollSlop && (absY > absX || leftVerticalScroll || rightVerticalScroll)
                && !horizontalScroll) {
            if (leftSide) {
                leftVerticalScroll = true;
                if (gestureListener != null) gestureListener.onGestureScroll(0, moveX, moveY);
                gestureActive = true;
                downX = x;
                downY = y;
            }
            if (rightSide) {
                rightVerticalScroll = true;
                if (gestureListener != null) gestureListener.onGestureScroll(1, moveX, moveY);
                gestureActive = true;
                downX = x;
                downY = y;
            }
        } else if (absX > tapSlop &&
                (absX >= absY || horizontalScroll) &&
                !leftVerticalScroll && !rightVerticalScroll) {
            // Example with a 30 px slop: a move of (40, 10) locks horizontal. A later total of
            // (10, 80) fails the vertical test on the lock and the horizontal one on the slop, so
            // nothing is reported.
            horizontalScroll = true;
            if (gestureListener != null) gestureListener.onGestureScroll(2, moveX, moveY);
            gestureActive = true;
        }
    }

    private void onTouchUp(float x, float y) {
        // Ends are checked left, then right, then horizontal, and only one lock can be set per
        // sequence, so each drag gets one end call. A sequence with no drag is reported as a tap
        // with index 2 whichever side it started on.
        if (gestureActive) {
            if (gestureListener != null) {
                if (leftVerticalScroll) gestureListener.onGestureEnd(0);
                else if (rightVerticalScroll) gestureListener.onGestureEnd(1);
                else if (horizontalScroll) gestureListener.onGestureEnd(2);
            }
        } else if (gestureListener != null) gestureListener.onGestureTap(2);

        // The side flags are also cleared on the next down, so a refused top-edge gesture does
        // not carry its side flag into the next gesture.
        gestureActive = false;
        leftSide = false;
        rightSide = false;
    }

    /**
     * Every callback is made from within onTouchEvent, so it runs on the thread that dispatches
     * touch events.
     */
    public interface GestureListener {
        /**
         * 回调点击事件
         *
         * @param gestureIndex 手势index，目前定义0 屏幕左侧垂直滑动，1 屏幕右侧垂直滑动,2 屏幕水平滑动
         */
        void onGestureTap(int gestureIndex);

        /**
         * 回调滑动手势
         *
         * @param gestureIndex 手势index，目前定义0 屏幕左侧垂直滑动，1 屏幕右侧垂直滑动,2 屏幕水平滑动
         * @param deltaX       距离上次手势的x delta距离
         * @param deltaY       距离上次手势的y delta距离
         */
        void onGestureScroll(int gestureIndex, float deltaX, float deltaY);

        /**
         * 手势结束
         *
         * @param gestureIndex 手势index，目前定义0 屏幕左侧垂直滑动，1 屏幕右侧垂直滑动,2 屏幕水平滑动
         */
        void onGestureEnd(int gestureIndex);
    }

}
