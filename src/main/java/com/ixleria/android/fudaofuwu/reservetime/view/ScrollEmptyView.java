/*
 * An EmptyView that can tint itself with an overlay colour and that reports vertical drags to a
 * nested-scrolling parent. A press starts a nested scroll, each move offers its delta to the
 * parent first, and release or cancel stops it; every NestedScrollingChild method delegates to a
 * helper created on first use.
 */
package com.ixleria.android.fudaofuwu.reservetime.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixleria.android.R;
import com.ixleria.android.view.EmptyView;

public class ScrollEmptyView extends EmptyView implements NestedScrollingChild {
    private NestedScrollingChildHelper mScrollingChildHelper;
    public ScrollEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public ScrollEmptyView(@NonNull Context context,
                             @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Needed before any nested scroll can start; the helper refuses to start one while
        // disabled.
        setNestedScrollingEnabled(true);
    }

    private boolean mIsShow = false;
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing the colour after the children lays it over them, so the shadow covers all
        // content; the transparent branch leaves the pixels unchanged.
        super.dispatchDraw(canvas);
        if(mIsShow){
            canvas.drawColor(getResources().getColor(R.color.c_77757577));
        }else {
            canvas.drawColor(getResources().getColor(R.color.transparent));
        }

    }

    public void showShadow(boolean t){
        mIsShow = t;
        // Forces dispatchDraw to run again so the new state shows at once.
        invalidate();
    }

    private int mLastTouchY;
    /**
     * Reused output arrays filled by the helper; index 1 of mScrollConsumed holds the vertical
     * distance the parent took.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startNestedScroll(SCROLL_AXIS_VERTICAL);
                // Raw Y is in screen coordinates, so deltas stay correct even if the parent moves
                // this view while scrolling; adding 0.5 rounds to the nearest pixel.
                mLastTouchY = (int) (e.getRawY() + 0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                final int x = (int) (e.getX() + 0.5f);
                final int y = (int) (e.getRawY() + 0.5f);
                // Positive when the finger moves up, e.g. last 500 and now 470 gives dy 30.
                int dy = mLastTouchY - y;
                mLastTouchY = y;
                // The parent gets first claim on the whole delta and reports in mScrollConsumed
                // how much it took, which is then subtracted.
                if (dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                    dy -= mScrollConsumed[1];
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                stopNestedScroll();
                break;
        }
        // Returning true for every event keeps this view as the touch target, so the later MOVE,
        // UP and CANCEL events of the gesture reach it.
        return true;
    }


    private NestedScrollingChildHelper getScrollingChildHelper() {
        // Created lazily so the constructor's setNestedScrollingEnabled call finds a helper
        // whatever the call order.
        if (mScrollingChildHelper == null) {
            mScrollingChildHelper = new NestedScrollingChildHelper(this);
        }
        return mScrollingChildHelper;
    }


    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        getScrollingChildHelper().setNestedScrollingEnabled(enabled);
    }


    @Override
    public boolean isNestedScrollingEnabled() {
        return getScrollingChildHelper().isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return getScrollingChildHelper().startNestedScroll(axes);
    }


    @Override
    public void stopNestedScroll() {
        getScrollingChildHelper().stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return getScrollingChildHelper().hasNestedScrollingParent();
    }
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return getScrollingChildHelper().dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return getScrollingChildHelper().dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return getScrollingChildHelper().dispatchNestedPreFling(velocityX, velocityY);
    }
}
