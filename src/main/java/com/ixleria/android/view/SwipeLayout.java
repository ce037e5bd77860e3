/*
 * A ViewDragHelper captures only the first child and keeps its left edge between minus the total
 * width of the other children and zero. Each move places the other children right after it, and a
 * release, open or close sends it to one of those two ends. The open flag records that target end
 * and drives both onLayout and the open/close events, which fire only when the flag changes.
 * computeScroll moves the slide on frame by frame, and listeners also hear about the capture,
 * every position change and the release.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row that slides left to show its actions: the first child is the surface (the row
 * itself), the other children sit to its right and come into view as the surface is dragged.
 */
public class SwipeLayout extends FrameLayout {

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    /**
     * Drives both dragging and settling; created once in the constructor with the callback below.
     */
    private final ViewDragHelper dragHelper;
    /**
     * Each event is sent to every listener in the order they were added.
     */
    private final List<SwipeListener> listeners = new ArrayList<>();
    private boolean swipeEnabled = true;
    /**
     * The end the surface was last sent to, not its live position: it flips when a settle begins,
     * before the slide is done.
     */
    private boolean open;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dragHelper = ViewDragHelper.create(this, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Only the surface can be captured, and nothing is captured while swiping is off.
                return swipeEnabled && child == getSurfaceView();
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                // Keeps the surface between fully open and closed: with 160 px of actions a drag
                // to -200 stops at -160, and a drag to 20 stops at 0.
                return Math.max(-actionsWidth(), Math.min(0, left));
            }

            @Override
            public int getViewHorizontalDragRange(View child) {
                // ViewDragHelper checks this range to decide whether a horizontal move past the
                // touch slop counts as a drag; with no action children it is 0.
                return actionsWidth();
            }

            @Override
            public void onViewCaptured(View capturedChild, int activePointerId) {
                for (SwipeListener l : listeners) {
                    // The direction is taken from the open flag, before any movement.
                    if (open) {
                        l.onStartClose(SwipeLayout.this);
                    } else {
                        l.onStartOpen(SwipeLayout.this);
                    }
                }
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                // Moves the action views with the surface so they stay flush to its right edge,
                // both while dragging and while settling.
                placeActions(left);
                for (SwipeListener l : listeners) {
                    l.onUpdate(SwipeLayout.this, left, top);
                }
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                for (SwipeListener l : listeners) {
                    l.onHandRelease(SwipeLayout.this, xvel, yvel);
                }
                // A leftward fling opens and a rightward one closes; with no fling the row opens
                // only when more than half the actions show, e.g. 90 px out of 160, since 90 > 80.
                boolean toOpen = xvel < 0 || (xvel == 0 && -releasedChild.getLeft() > actionsWidth() / 2);
                settle(toOpen);
            }
        });
    }

    public View getSurfaceView() {
        return getChildCount() == 0 ? null : getChildAt(0);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void setSwipeEnabled(boolean enabled) {
        swipeEnabled = enabled;
    }

    public void open() {
        // Animates to fully open; the open flag and onOpen are set at once, not when the slide
        // ends.
        settle(true);
    }

    public void close() {
        View surface = getSurfaceView();
        if (surface == null) {
            return;
        }
        // Closing does not animate: the surface is shifted back by its own offset and the actions
        // are placed again.
        if (surface.getLeft() != 0) {
            surface.offsetLeftAndRight(-surface.getLeft());
            placeActions(0);
        }
        setOpen(false);
    }

    private void settle(boolean toOpen) {
        View surface = getSurfaceView();
        // smoothSlideViewTo returns true while there is still distance to cover; the invalidate
        // then starts the computeScroll loop that moves the surface.
        if (surface != null && dragHelper.smoothSlideViewTo(surface, toOpen ? -actionsWidth() : 0, surface.getTop())) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        // The flag follows the target at once, whether or not a slide was needed.
        setOpen(toOpen);
    }

    private void setOpen(boolean toOpen) {
        // Events fire only on a real change, so open() on an open row or close() on a closed one
        // sends no onOpen or onClose.
        boolean changed = open != toOpen;
        open = toOpen;
        if (changed) {
            for (SwipeListener l : listeners) {
                if (toOpen) {
                    l.onOpen(this);
                } else {
                    l.onClose(this);
                }
            }
        }
    }

    /**
     * Sums the measured widths of every child after the first, so it is 0 before measuring or with
     * no action children.
     */
    private int actionsWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    /** Lines the action views up right of the surface, whose left edge is at surfaceLeft. */
    private void placeActions(int surfaceLeft) {
        View surface = getSurfaceView();
        // Starts at the surface's right edge: a surface at -160 that is 400 wide puts the first
        // action at 240.
        int x = surfaceLeft + (surface == null ? 0 : surface.getMeasuredWidth());
        for (int i = 1; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each action keeps its current top and takes its measured size.
            child.layout(x, child.getTop(), x + child.getMeasuredWidth(), child.getTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places all children first; the surface and actions are then moved so a
        // relayout leaves the row at the end the flag names, even in the middle of a drag.
        super.onLayout(changed, left, top, right, bottom);
        View surface = getSurfaceView();
        int surfaceLeft = open ? -actionsWidth() : 0;
        if (surface != null) {
            // Keeps the top and bottom FrameLayout gave and moves the surface only horizontally.
            surface.layout(surfaceLeft, surface.getTop(), surfaceLeft + surface.getMeasuredWidth(), surface.getBottom());
        }
        placeActions(surfaceLeft);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With swiping off, touches are never intercepted and reach the children as usual.
        return swipeEnabled && dragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) {
            return super.onTouchEvent(event);
        }
        // Every event goes to the helper and is consumed, so once the drag begins here it receives
        // the whole gesture.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Moves the settle animation one step per frame; true means it is still moving, so another
        // frame is requested.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
