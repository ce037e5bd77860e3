/*
 * Static helpers that build, start and return ObjectAnimators for sliding or fading a view, each
 * lasting 250 ms with a DecelerateInterpolator. Slide-ins start one full view size away on
 * translationX or translationY, end at 0 and make the view visible. Each adds an
 * InvalidateOnUpdateListener so the view is redrawn every frame. Slide-outs and fadeOut run from
 * the resting value and add HideViewOnEndListener, which sets the view GONE once the animation
 * ends. The returned animator is already running, so callers can only add listeners or cancel it.
 */
package com.ixleria.android.player.ui.common;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Helper methods to easily create animations for view.
 */
public class ViewAnimations {

  /**
   * Get the height of the view. If the view has no height yet,
   * we return the height of the screen.
   */
  private static int getViewHeight(View view) {
    int height = view.getHeight();
    // Height is 0 before layout. Falling back to the screen height still starts the view fully
    // off-screen; for example, an unmeasured view on a 1920-pixel-high screen starts at
    // translationY 1920.
    if (height == 0) {
      height = view.getContext().getResources().getDisplayMetrics().heightPixels;
    }
    return height;
  }

  /**
   * Get the width of the view. If the view has no width yet,
   * we return the width of the screen.
   */
  private static int getViewWidth(View view) {
    int width = view.getWidth();
    // Same fallback for width, so an unmeasured view slides from a full screen width away.
    if (width == 0) {
      width = view.getContext().getResources().getDisplayMetrics().widthPixels;
    }
    return width;
  }

  public static ValueAnimator slideUp(View view) {
    // A positive translationY sits below the resting place, so the view rises into position.
    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
        new float[] { getViewHeight(view), 0f });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addUpdateListener(new InvalidateOnUpdateListener(view));
    animator.start();
    view.setVisibility(View.VISIBLE);

    return animator;
  }

  public static ValueAnimator slideDown(View view) {
    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationY",
        new float[] { -getViewHeight(view), 0f });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addUpdateListener(new InvalidateOnUpdateListener(view));
    animator.start();
    view.setVisibility(View.VISIBLE);

    return animator;
  }

  public static ValueAnimator slideInFromLeft(View view) {
    // A negative translationX starts the view left of its place.
    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
        new float[] { -getViewWidth(view), 0f });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addUpdateListener(new InvalidateOnUpdateListener(view));
    animator.start();
    view.setVisibility(View.VISIBLE);

    return animator;
  }

  public static ValueAnimator slideInFromRight(View view) {
    // A positive width starts the view to the right; here it is made visible before the animator
    // starts.
    ValueAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
        new float[] { getViewWidth(view), 0f });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addUpdateListener(new InvalidateOnUpdateListener(view));
    view.setVisibility(View.VISIBLE);
    animator.start();

    return animator;
  }

  public static Animator slideOutToBottom(View view) {
    // This uses getHeight directly, with no screen fallback. An unmeasured view (height 0) does
    // not move and is only hidden at the end.
    Animator animator = ObjectAnimator.ofFloat(view, "translationY",
        new float[] { 0f, view.getHeight() });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    // The view stays at its end translation after being hidden, and the next slide-in sets its own
    // start value.
    animator.addListener(new HideViewOnEndListener(view));
    animator.start();

    return animator;
  }

  public static Animator slideOutToTop(View view) {
    Animator animator = ObjectAnimator.ofFloat(view, "translationY",
        new float[] { 0f, -view.getHeight() });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addListener(new HideViewOnEndListener(view));
    animator.start();

    return animator;
  }

  public static Animator slideOutToLeft(View view) {
    Animator animator = ObjectAnimator.ofFloat(view, "translationX",
        new float[] { 0f, -getViewWidth(view) });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addListener(new HideViewOnEndListener(view));
    animator.start();

    return animator;
  }

  public static Animator slideOutToRight(View view) {
    Animator animator = ObjectAnimator.ofFloat(view, "translationX",
        new float[] { 0f, getViewWidth(view) });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addListener(new HideViewOnEndListener(view));
    animator.start();

    return animator;
  }

  public static Animator fadeIn(View view) {
    // The fade stops at 0.9 rather than 1, so the view is left slightly translucent.
    Animator animator = ObjectAnimator
        .ofFloat(view, "alpha", new float[] { 0f, 0.9f });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.start();
    view.setVisibility(View.VISIBLE);

    return animator;
  }

  public static Animator fadeOut(View view) {
    Animator animator = ObjectAnimator
        .ofFloat(view, "alpha", new float[] { 0.9f, 0f });
    animator.setInterpolator(new DecelerateInterpolator());
    animator.setDuration(250);
    animator.addListener(new HideViewOnEndListener(view));
    animator.start();

    return animator;
  }

  /**
   * Listener used for sliding views.
   * It invalidates the view on every animation update so that it is redrawn.
   */
  public static class InvalidateOnUpdateListener implements
      ValueAnimator.AnimatorUpdateListener {
    private View view;

    public InvalidateOnUpdateListener(View view) {
      this.view = view;
    }

    /**
     * Called on every frame of a slide, so the view is redrawn at each new translation.
     */
    @Override public void onAnimationUpdate(ValueAnimator animation) {
      if (view != null) {
        view.invalidate();
      }
    }
  }
}
