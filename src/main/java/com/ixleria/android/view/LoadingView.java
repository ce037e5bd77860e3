/*
 * An overlay that shows either a spinning loading image or an empty/error message with retry text,
 * inflated from one layout. showLoading starts an endless rotation, and setVisibility cancels a
 * running rotation. Tapping the retry text shows loading again and then calls the registered
 * action. setEmptyLayout swaps in a layout the caller supplies.
 */
package com.ixleria.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;

public class LoadingView extends LinearLayout {
    BoughtActionListener onLoadingRefreshListener;
    public LinearLayout emptyErrorLayout;
    public LinearLayout loadingLayout;
    private TextView emptyErrorText;
    public TextView refreshText;
    private Context context;

    public LoadingView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This constructor keeps the application context, while the one-argument constructor keeps
        // the context it is given, and both use it for inflation.
        this.context = context.getApplicationContext();
        initViews();
    }

    private ImageView loadingImage;

    private ImageView emptyErrorImage;

    private void initViews() {
        // Attaches the inflated layout to this view, so the findViewById calls below search inside
        // it.
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        loadingImage = (ImageView) findViewById(R.id.loading_image);
        emptyErrorText = (TextView) findViewById(R.id.empty_error_txt);
        loadingLayout = (LinearLayout) findViewById(R.id.loading_layout);
        emptyErrorLayout = (LinearLayout) findViewById(R.id.empty_error_layout);
        emptyErrorImage = (ImageView) findViewById(R.id.empty_error_image);
        refreshText = (TextView) findViewById(R.id.empty_error_refresh_text);
        refreshText.setOnClickListener(new RetryClickListener());
        loadingLayout.setOnTouchListener(new LoadingTouchListener());
    }

    /**
     * 设置加载页面加载失败的文字
     *
     * @param loadingText
     */
    public void setLoadingFailText(String loadingText) {
        emptyErrorText.setText(loadingText);
    }

    public void retry() {
        showLoading();
    }

    private class RetryClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            // Switches back to the loading state before the action is called.
            showLoading();
            if (onLoadingRefreshListener != null) {
                onLoadingRefreshListener.doAction();
            }
        }
    }

    // Consumes touches so views underneath the loading layout don't receive them
    private class LoadingTouchListener implements OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }


    /**
     * Its root must be a LinearLayout or the cast fails, and each call adds one more child on top
     * of the existing ones.
     */
    public void setEmptyLayout(final int emptyLayout) {
        loadingLayout.setVisibility(View.GONE);
        emptyErrorLayout.setVisibility(View.GONE);
        // Inflated with no parent, so layout params are set by hand to fill this view.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(
                emptyLayout, null);
        view.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        addView(view);
    }

    public void setOnLoadingRefresh(BoughtActionListener onLoadingRefreshListener) {
        this.onLoadingRefreshListener = onLoadingRefreshListener;
    }

    public void showLoading() {
        loadingLayout.setVisibility(VISIBLE);
        emptyErrorLayout.setVisibility(GONE);
        // A rotation that has already started is cancelled before a new one starts.
        if (loadingImage.getAnimation() != null && loadingImage.getAnimation().hasStarted()) {
            loadingImage.getAnimation().cancel();
            loadingImage.startAnimation(getRotateAnimation());
        } else {
            loadingImage.startAnimation(getRotateAnimation());
        }
        this.setVisibility(VISIBLE);
    }

    /** Shows the empty/error layout (state 1) with that image and text, or (another state) hides the view. */
    public void showState(int state, int imageRes, String text) {
        // For example, showState(1, icon, "No data") shows that icon and text, while showState(0,
        // ...) hides the whole view and ignores the image and text.
        if (state != 1) {
            setVisibility(GONE);
            return;
        }
        loadingLayout.setVisibility(GONE);
        emptyErrorLayout.setVisibility(VISIBLE);
        emptyErrorImage.setImageResource(imageRes);
        emptyErrorText.setText(text);
        setVisibility(VISIBLE);
    }

    /**
     * Cancels a rotation that has already started before any visibility change, so hiding the view
     * also stops the spinner.
     */
    @Override
    public void setVisibility(int visibility) {
        if (loadingImage.getAnimation() != null && loadingImage.getAnimation().hasStarted()) {
            loadingImage.getAnimation().cancel();
        }
        super.setVisibility(visibility);
    }

    /**
     * Turns the image once every 1000 ms around its own centre at constant speed, and repeats
     * until it is cancelled.
     */
    private Animation getRotateAnimation() {
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        return animation;
    }
}
