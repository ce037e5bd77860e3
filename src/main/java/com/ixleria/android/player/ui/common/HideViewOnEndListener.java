package com.ixleria.android.player.ui.common;

import android.animation.Animator;
import android.view.View;

/**
 * Basic listener that hides the view targeted by the animation when
 * the animation ends.
 */
public class HideViewOnEndListener implements Animator.AnimatorListener {
    private View view;

    public HideViewOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Android calls this after onAnimationCancel too, so a cancelled animation also leaves the
     * view GONE.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }
}
