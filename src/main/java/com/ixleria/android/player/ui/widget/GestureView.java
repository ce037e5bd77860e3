/*
 * A centered icon with a hint text below it that subclasses fill for brightness, volume or seek
 * feedback. The view starts GONE. show fades it in once and then hide is rescheduled on every
 * call, so it stays visible while calls keep coming and fades out 1800 ms after the last one. The
 * shown flag keeps show and hide from restarting animations that are already in that state.
 */
package com.ixleria.android.player.ui.widget;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.common.MainThreadHandler;
import com.ixleria.android.player.ui.common.ViewAnimations;

public abstract class GestureView extends FrameLayout {
    protected ImageView icon;
    protected TextView hintText;
    private boolean shown;
    private Animator animator = null;
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public GestureView(Context context) {
        super(context);
        // initViews runs inside this constructor and calls getIcon and getTextMarginTop, so
        // subclass overrides must not depend on their own fields, which are not yet assigned.
        initViews();
    }

    private void initViews() {
        Context context = getContext();

        icon = new ImageView(context);
        FrameLayout.LayoutParams ivParams = new FrameLayout.LayoutParams(
                getResources().getDimensionPixelSize(R.dimen.x76),
                getResources().getDimensionPixelSize(R.dimen.x93)
        );
        ivParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(ivParams);
        icon.setImageResource(getIcon());
        addView(icon);

        hintText = new TextView(context);
        FrameLayout.LayoutParams tvParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
        );
        tvParams.gravity = Gravity.CENTER;
        tvParams.topMargin = getTextMarginTop();
        hintText.setLayoutParams(tvParams);
        hintText.setTextColor(Color.WHITE);
        hintText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.x12));
        addView(hintText);

        setVisibility(View.GONE);
    }

    protected abstract int getTextMarginTop();
    protected abstract int getIcon();

    public void scheduleHide() {
        // Removing the pending hide first moves the hide deadline to 1800 ms after the latest call
        // instead of stacking hides.
        MainThreadHandler.getHandler().removeCallbacks(hideRunnable);
        MainThreadHandler.getHandler().postDelayed(hideRunnable, 1800);
    }

    public final void show() {
        if (!shown) {
            startShowAnimation();
            shown = true;
        }
        scheduleHide();
    }

    public final void hide() {
        if (shown) {
            startHideAnimation();
            shown = false;
        }
    }

    /**
     * Skips the fade; a hide that is still pending later finds shown false and does nothing.
     */
    public final void hideImmediately(){
        if (shown) {
            setVisibility(View.GONE);
            shown = false;
        }
    }

    public void startShowAnimation() {
        // The running animation is ended first so that it jumps to its end state and cannot fight
        // the new fade.
        if (animator != null) animator.end();
        animator = ViewAnimations.fadeIn(this);
    }

    public void startHideAnimation() {
        if (animator != null) animator.end();
        animator = ViewAnimations.fadeOut(this);
    }
}
