/*
 * Turns a stream of touch events into drag, fling and pinch-scale callbacks on one listener, with
 * the implementation chosen by the platform API level. The three nested detectors stack by
 * inheritance. The basic one follows a single pointer, starts dragging once movement passes the
 * touch slop, and measures velocity when the finger lifts. The multi-pointer one keeps track of
 * which pointer is active and feeds its coordinates through the getX/getY hooks. The scaling one
 * also passes every event to a platform ScaleGestureDetector. Callers send each MotionEvent of a
 * gesture, in order, to onTouchEvent.
 */
package com.ixleria.android.libattachment.photoview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public abstract class VersionedGestureDetector {
    /**
     * Assigned by create after construction; the nested detectors call it for drag, fling and
     * scale without a null check.
     */
    OnGestureListener listener;

    public static VersionedGestureDetector create(Context context, OnGestureListener listener) {
        VersionedGestureDetector detector;

        int version = Build.VERSION.SDK_INT;
        // Multi-pointer MotionEvent methods appear at API 5 and ScaleGestureDetector at API 8; for
        // example, SDK_INT 7 gets MultiPointerGestureDetector.
        if (version < 5) {
            detector = new BasicGestureDetector(context);
        } else if (version < 8) {
            detector = new MultiPointerGestureDetector(context);
        } else {
            detector = new ScaleGestureDetectorImpl(context);
        }
        detector.listener = listener;
        return detector;
    }

    public abstract boolean onTouchEvent(MotionEvent ev);

    public abstract boolean isScaling();

    public interface OnGestureListener {
        void onDrag(float dx, float dy);

        void onFling(float startX, float startY, float velocityX, float velocityY);

        void onScale(float scaleFactor, float focusX, float focusY);
    }

    private static class BasicGestureDetector extends VersionedGestureDetector {
        /**
         * Both come from ViewConfiguration scaled for screen density: the slop in pixels, the
         * fling velocity in pixels per second.
         */
        final float minFlingVelocity;
        final float touchSlop;
        float lastX, lastY;
        private VelocityTracker velocityTracker;
        private boolean isDragging;

        public BasicGestureDetector(Context context) {
            final ViewConfiguration configuration = ViewConfiguration.get(context);
            minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
            touchSlop = configuration.getScaledTouchSlop();
        }

        /**
         * Hooks that the multi-pointer subclass overrides to read the active pointer; here they
         * always read the first pointer.
         */
        float getX(MotionEvent ev) {
            return ev.getX();
        }

        float getY(MotionEvent ev) {
            return ev.getY();
        }

        @Override
        public boolean isScaling() {
            return false;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new tracker is obtained for each gesture and recycled on UP or CANCEL.
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    lastX = getX(event);
                    lastY = getY(event);
                    isDragging = false;
                    break;
                case MotionEvent.ACTION_MOVE: {
                    final float x = getX(event);
                    final float y = getY(event);
                    final float dx = x - lastX;
                    final float dy = y - lastY;

                    // Once it is true, dragging stays true until the next DOWN. With a slop of 8,
                    // a move of (3,4) gives a distance of 5 and no drag; a later move to (6,8)
                    // from the down point gives 10 and starts the drag.
                    if (!isDragging) {
                        // Use Pythagoras to see if drag length is larger than
                        // touch slop
                        isDragging = Math.sqrt((dx * dx) + (dy * dy)) >= touchSlop;
                    }
                    // lastX/lastY advance only while dragging, so movement made before the slop is
                    // passed goes into the first onDrag delta, which is (6,8) in the example
                    // above.
                    if (isDragging) {
                        listener.onDrag(dx, dy);
                        lastX = x;
                        lastY = y;

                        if (null != velocityTracker) {
                            velocityTracker.addMovement(event);
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // A tap that never passed the slop produces no fling.
                    if (isDragging) {
                        if (null != velocityTracker) {
                            lastX = getX(event);
                            lastY = getY(event);

                            // Compute velocity in pixels per second
                            velocityTracker.addMovement(event);
                            // Units of 1000 give pixels per second, the same unit as
                            // minFlingVelocity.
                            velocityTracker.computeCurrentVelocity(1000);

                            final float vX = velocityTracker.getXVelocity();
                            final float vY = velocityTracker.getYVelocity();

                            // If the velocity is greater than minVelocity,
                            // perform a fling
                            if ((Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity)) {
                                // The velocities are negated, so the listener gets the opposite
                                // sign of the finger's motion.
                                listener.onFling(lastX, lastY, -vX, -vY);
                            }
                        }
                    }
                    // Recycle Velocity Tracker
                    if (null != velocityTracker) {
                        velocityTracker.recycle();
                        velocityTracker = null;
                    }
                    break;
            }
            // Always returns true so the rest of the gesture keeps arriving.
            return true;
        }
    }

    @TargetApi(5)
    private static class MultiPointerGestureDetector extends BasicGestureDetector {
        /**
         * The pointer id stays stable across events while its index can change, so the index is
         * looked up again on every event.
         */
        private int activePointerId = MotionEvent.INVALID_POINTER_ID;
        private int activePointerIndex = 0;

        public MultiPointerGestureDetector(Context context) {
            super(context);
        }

        @Override
        float getX(MotionEvent ev) {
            // An out-of-range index, such as -1 from findPointerIndex, makes getX(int) throw, and
            // the first pointer's coordinate is used instead.
            float f = 0f;
            try {
                f = ev.getX(activePointerIndex);
            } catch (Exception e) {
                f = ev.getX();
            }
            return f;
        }

        @Override
        float getY(MotionEvent ev) {
            float f = 0f;
            try {
                f = ev.getY(activePointerIndex);
            } catch (Exception e) {
                f = ev.getY();
            }
            return f;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            final int action = ev.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    activePointerId = ev.getPointerId(0);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // The index of the lifting pointer is packed into the high bits of the action.
                    final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    final int pointerId = ev.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        activePointerId = ev.getPointerId(newPointerIndex);
                        lastX = ev.getX(newPointerIndex);
                        lastY = ev.getY(newPointerIndex);
                    }
                    break;
            }
            // Runs after any id change so the base class reads the right pointer; with no active
            // id it falls back to id 0.
            activePointerIndex = ev.findPointerIndex(activePointerId != MotionEvent.INVALID_POINTER_ID ? activePointerId : 0);
            // The base switch compares the raw action, so pointer-down and pointer-up events,
            // which carry an index in the high bits, match none of its cases.
            return super.onTouchEvent(ev);
        }
    }

    @TargetApi(8)
    private static class ScaleGestureDetectorImpl extends MultiPointerGestureDetector {
        private final ScaleGestureDetector detector;

        public ScaleGestureDetectorImpl(Context context) {
            super(context);
            // The field initializer for scaleListener has already run after super(), so the
            // listener passed here is non-null.
            detector = new ScaleGestureDetector(context, scaleListener);
        }

        private final ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The scale factor is relative to the previous scale event, and the focus is the
                // midpoint of the pinch.
                listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the platform detector go on with the gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
            }
        };

        @Override
        public boolean isScaling() {
            return detector.isInProgress();
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            // Each event reaches the scale detector first and then drag handling, so a pinch can
            // report drags for the active pointer as well.
            detector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        }
    }
}
