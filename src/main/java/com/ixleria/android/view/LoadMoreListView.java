/*
 * A list view with a footer row that asks a listener for more items when the user scrolls to the
 * end. It registers itself as the base scroll listener and forwards events to any outside
 * listener. The loading, canLoadMore and scroll-state fields let it send one request at a time,
 * until finishLoadMore clears the loading flag.
 */
package com.ixleria.android.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    private ProgressBar footerProgress;
    private RelativeLayout footerView;
    private TextView footerText;
    private OnScrollListener scrollListener;
    private LoadMoreListener loadMoreListener;
    private ImageView footerImage;
    /**
     * Set when a load is requested and cleared only by finishLoadMore, so reaching the end sends a
     * single request.
     */
    private boolean loading = false;
    /**
     * When false, reaching the end of the list never triggers a load.
     */
    private boolean canLoadMore = true;
    private LayoutInflater layoutInflater;
    /**
     * Holds the latest value from onScrollStateChanged and starts at 0, which is
     * SCROLL_STATE_IDLE, so no load fires before the user first scrolls.
     */
    private int scrollState;

    public LoadMoreListView(Context context) {
        super(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFooter(context);
    }

    private void initFooter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without attaching it, because addFooterView below adds it to the list as a
        // footer row.
        footerView = (RelativeLayout) layoutInflater.inflate(R.layout.layout_refresh_footer, this, false);
        footerText = (TextView) footerView.findViewById(R.id.my_pull_to_load_text);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.my_pull_to_load_progress);
        footerImage = (ImageView) footerView.findViewById(R.id.my_pull_to_refresh_image);
        addFooterView(footerView);
        footerImage.setVisibility(View.GONE);
        // Calls the base method directly, since the override below only stores an outside listener
        // and would never register this view.
        super.setOnScrollListener(this);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    @SuppressLint("ShowToast")
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null)
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (loadMoreListener != null) {
            // All rows fit on screen, so there is nothing more to scroll to and the footer is
            // hidden.
            if (visibleItemCount == totalItemCount) {
                footerProgress.setVisibility(View.GONE);
                footerText.setVisibility(View.GONE);
            } else {
                // For example, first 10, visible 5 and total 15 give 15 >= 15, so the end has been
                // reached, and the footer row counts in the total.
                boolean loadMore = (firstVisibleItem + visibleItemCount >= totalItemCount);
                if (!loading && loadMore && scrollState != SCROLL_STATE_IDLE && canLoadMore) {
                    footerProgress.setVisibility(View.VISIBLE);
                    footerText.setVisibility(View.GONE);
                    loading = true;
                    loadMore();
                }
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        if (scrollListener != null)
            scrollListener.onScrollStateChanged(view, scrollState);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        footerText.setVisibility(View.INVISIBLE);
    }

    public void loadMore() {
        Log.d(LoadMoreListView.class.getSimpleName(), "onLoadMore");
        if (loadMoreListener != null)
            loadMoreListener.onLoadMore();
    }

    /**
     * Must be called after each load so that the next scroll to the end can request again.
     */
    public void finishLoadMore() {
        loading = false;
        footerProgress.setVisibility(View.GONE);
    }
}
