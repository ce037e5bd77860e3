/*
 * The loading and error panel of the player, inflated lazily into the parent and centered. Each
 * show method switches the spinner, speed text and error text, and sets or clears a click listener
 * on the whole panel. Because hideLoading will not hide a visible error, an error stays up until a
 * show method replaces it.
 */
package com.ixleria.android.player.ui.widget;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.player.ui.common.ErrorEvent;
import com.ixleria.android.view.LoadingView;

/**
 * 播放载入中及载入失败的界面
 */
public class LoadingOverlay {

    private View rootView;
    private RelativeLayout parent;

    private LoadingView loadingView;
    private TextView speedText;
    private TextView loadingText;
    private LinearLayout commonLoadingLayout;

    public LoadingOverlay(RelativeLayout parent) {
        this.parent = parent;
    }

    /**
     * The child fields stay null until this first call; each show method calls it before using
     * them.
     */
    public View getView() {
        if (rootView == null) {
            rootView = View.inflate(parent.getContext(), R.layout.player_loading_view, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            rootView.setLayoutParams(params);
            parent.addView(rootView);

            // The lookups go through the parent, so they resolve to the first view with each id
            // anywhere in the parent, not only inside rootView.
            loadingView = (LoadingView) parent.findViewById(R.id.lv_loading);
            commonLoadingLayout = (LinearLayout) parent.findViewById(R.id.ll_loading_common);
            speedText = (TextView) parent.findViewById(R.id.tv_loading_speed);
            loadingText = (TextView) parent.findViewById(R.id.tv_loading_text);
        }
        return rootView;
    }

    /**
     * 显示载入速度
     */
    public void showSpeedLoading() {
        getView().setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        speedText.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.GONE);
        commonLoadingLayout.setVisibility(View.VISIBLE);
        // Clears any retry listener left by showError, so that tapping during loading does
        // nothing.
        rootView.setOnClickListener(null);
    }

    /**
     * 显示载入中，但没速度
     */
    public void showPlainLoading() {
        getView().setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        speedText.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
        rootView.setOnClickListener(null);
        commonLoadingLayout.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        // Nothing is hidden while the error text is showing, and nothing happens before the panel
        // is inflated.
        if (rootView != null && loadingText.getVisibility() != View.VISIBLE) {
            getView().setVisibility(View.GONE);
        }
    }

    public void updateSpeed(int what, int extra) {
        // Only a what of 703 updates the text, and only while the speed text is visible; extra is
        // formatted into the speed string.
        if (what == 703) {
            if (speedText != null && speedText.getVisibility() == View.VISIBLE) {
                speedText.setText(parent.getResources().getString(R.string.player_loading_speed, extra));
            }
        }
    }

    public void showError(ErrorEvent errorMsg) {
        if (errorMsg != null) {
            getView().setVisibility(View.VISIBLE);
            if(loadingText != null){
                loadingView.setVisibility(View.GONE);
                if (errorMsg != null) {
                    commonLoadingLayout.setVisibility(View.VISIBLE);
                    loadingText.setVisibility(View.VISIBLE);
                    speedText.setVisibility(View.GONE);
                    // The title is read as HTML, so markup in it is rendered rather than shown as
                    // text.
                    loadingText.setText(Html.fromHtml(errorMsg.getTitle()));
                    // A tap anywhere on the panel runs the listener from the error event.
                    rootView.setOnClickListener(errorMsg.getListener());
                }
            }
        }
    }
}
