/*
 * Moves firstView toward a target point while shrinking it over one second, then swaps it with
 * secondView, and can play the same motion backwards. A forward call saves the start and end
 * points, and a reverse call reuses them, so a reverse call before any forward one fails on the
 * null endPoint. The listener hears moving() when a reverse run starts and moveEnd() when it ends.
 */
package com.soldarex;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Point;
import android.view.View;

public class FlyAnimator {

    private View firstView, secondView;
    /**
     * Copies saved by the last forward call and read by reverse calls.
     */
    private Point startPoint, endPoint;
    private MoveListener listener;
    private AnimatorSet animatorSet = null;

    public FlyAnimator(View firstView, View secondView) {
        this.firstView = firstView;
        this.secondView = secondView;
    }

    public void setListener(MoveListener listener) {
        this.listener = listener;
    }

    /**
     * @param context
     * @param start
     * @param end
     * @param forward true:正向 false:反向
     */
    public void animate(Context context, Point start, Point end, final boolean forward) {
        Point startTo, endTo;
        // Forward shrinks from full size to 0.2; reverse swaps these values.
        float srartScaleX = 1, endScaleX = .2f, startScaleY = 1, endScaleY = .2f;
        if (forward) {
            this.startPoint = new Point(start);
            this.endPoint = new Point(end);
            startTo = new Point(0, 0);
            // Translation is relative to the view's layout position. Example: start (100,200) and
            // end (400,50) give endTo (300,-150).
            endTo = new Point(end.x - start.x, end.y - start.y);
        } else {
            secondView.setVisibility(View.INVISIBLE);
            firstView.setVisibility(View.VISIBLE);
            endTo = new Point(0, 0);
            // Reverse starts at the saved offset and returns to (0,0) while growing from 0.2 back
            // to 1.
            startTo = new Point(endPoint.x - startPoint.x, endPoint.y - startPoint.y);
            srartScaleX = .2f;
            startScaleY = .2f;
            endScaleX = 1;
            endScaleY = 1;
        }
        // A new set is made on every call, and the previous one is not cancelled.
        animatorSet = new AnimatorSet();
        ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(firstView, "translationX", startTo.x, endTo.x);
        ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(firstView, "translationY", startTo.y, endTo.y);
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(firstView, "scaleX", srartScaleX, endScaleX);
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(firstView, "scaleY", startScaleY, endScaleY);
        translationXAnim.setDuration(1000);
        translationYAnim.setDuration(1000);
        scaleXAnim.setDuration(1000);
        scaleYAnim.setDuration(1000);
        animatorSet.playTogether(translationXAnim, translationYAnim, scaleXAnim, scaleYAnim);
        animatorSet.start();
        // moving() fires right after start, and only for reverse runs.
        if (!forward && listener != null) {
            listener.moving();
        }
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // After a forward run, firstView stays moved and scaled but hidden, while
                // secondView takes its place.
                if (forward) {
                    secondView.setVisibility(View.VISIBLE);
                    firstView.setVisibility(View.INVISIBLE);
                } else {
                    secondView.setVisibility(View.INVISIBLE);
                    firstView.setVisibility(View.VISIBLE);
                    if (listener != null) {
                        listener.moveEnd();
                    }
                }
            }
        });
    }
}
