package com.handmark.pulltorefresh.library.internal;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Stand-in for the loading header/footer of Chris Banes' Android-PullToRefresh
 * (com.handmark.pulltorefresh.library), in the app's own changed copy, which no registry serves:
 * a line of text that shows the pull, release and refreshing labels.
 */
public class LoadingLayout extends TextView {
    private CharSequence pullLabel = "Pull to refresh...";
    private CharSequence releaseLabel = "Release to refresh...";
    private CharSequence refreshingLabel = "Loading...";

    public LoadingLayout(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        setVisibility(View.GONE);
    }

    public void setPullLabel(CharSequence pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    public void pullToRefresh() {
        show(pullLabel);
    }

    public void releaseToRefresh() {
        show(releaseLabel);
    }

    public void refreshing() {
        show(refreshingLabel);
    }

    public void reset() {
        setVisibility(View.GONE);
    }

    private void show(CharSequence label) {
        setText(label);
        setVisibility(View.VISIBLE);
    }
}
