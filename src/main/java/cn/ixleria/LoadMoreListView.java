/*
 * A ListView that adds a footer holding a progress bar and text. When the user scrolls to the end,
 * it calls a LoadMoreListener once, and calls it again only after finishLoadMore. It registers
 * itself with the superclass as the scroll listener and forwards both callbacks to any listener
 * given through setOnScrollListener. It also records the scroll state, so a load is triggered only
 * while a scroll is under way. The expected order is: set the load listener, handle onLoadMore,
 * add data, then call finishLoadMore.
 */
package cn.ixleria;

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
import com.ixleria.android.view.LoadMoreListener;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Set to true when a load is triggered and back to false only in finishLoadMore, which blocks
	 * repeated triggers while onScroll keeps firing at the bottom.
	 */
	private boolean isLoading = false; // 正在加载
	private boolean canLoadMore = true; // 加载更多
	private LayoutInflater inflater;
	private RelativeLayout footerView; // 底部布局
	private ProgressBar progressBar; // 加载中的动画布局
	private LoadMoreListener loadMoreListener;
	private TextView loadMoreText; // 上拉加载的文字提示
	private OnScrollListener scrollListener;
	/**
	 * Starts at 0, which is SCROLL_STATE_IDLE, so no load can fire from the layout pass before the
	 * user first scrolls.
	 */
	private int scrollState;
	private ImageView refreshImage;

	public LoadMoreListView(Context context) {
		super(context);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	// 初始化底部布局
	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = (RelativeLayout) inflater.inflate(
				R.layout.layout_refresh_footer, this, false);
		loadMoreText = (TextView) footerView
				.findViewById(R.id.my_pull_to_load_text);
		progressBar = (ProgressBar) footerView
				.findViewById(R.id.my_pull_to_load_progress);
		refreshImage = (ImageView) footerView
				.findViewById(R.id.my_pull_to_refresh_image);
		// This runs in every constructor, so the footer is in place before any adapter is set.
		addFooterView(footerView);
		// The refresh image stays hidden; only the progress bar and text are toggled later.
		refreshImage.setVisibility(View.GONE);
		// This calls the superclass directly, because this class's own setOnScrollListener only
		// stores a forwarding target.
		super.setOnScrollListener(this);
	}

	// 开始加载
	public void loadMore() {
		Log.d("LoadMoreListView", "onLoadMore");
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	// 加载完毕
	public void finishLoadMore() {
		// Callers must call this after each load, or no further load is ever triggered.
		isLoading = false;
		progressBar.setVisibility(View.GONE);
	}

	// 滚动到底部且未在加载时触发加载更多
	@SuppressLint("ShowToast")
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		if (loadMoreListener != null) {
			// When everything fits on screen, for example 5 visible of 5, there is nothing to
			// scroll to. The footer content is hidden and no load fires.
			if (visibleItemCount == totalItemCount) {
				progressBar.setVisibility(View.GONE);
				loadMoreText.setVisibility(View.GONE);
			} else {
				// True when the last visible position reaches the end. For example, first 12 plus
				// visible 8 gives 20, which is at least a total of 20; first 11 gives 19, which is
				// not.
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				// A load fires only if none is pending, the end is reached and the list is not
				// idle; canLoadMore can still veto it.
				if (!isLoading && loadMore && scrollState != SCROLL_STATE_IDLE) {
					if (canLoadMore) {
						progressBar.setVisibility(View.VISIBLE);
						loadMoreText.setVisibility(View.GONE);
						isLoading = true;
						loadMore();
					}
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		this.scrollState = scrollState;
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
	}

	/**
	 * Whatever the value, the text becomes INVISIBLE, so it keeps its space in the footer.
	 */
	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		loadMoreText.setVisibility(View.INVISIBLE);
	}

	public void setOnLoadMoreListener(LoadMoreListener loadListener) {
		this.loadMoreListener = loadListener;
	}

	/**
	 * Keeps this view as the real listener and stores the caller's listener, so both the load
	 * logic and the caller see each event.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		this.scrollListener = l;
	}

}
