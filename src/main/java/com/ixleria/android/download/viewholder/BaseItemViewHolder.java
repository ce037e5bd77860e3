package com.ixleria.android.download.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.download.DownloadTouchListener;
import com.ixleria.android.download.adapter.DownloadAdapter;
import com.ixleria.android.listener.SwipeListener;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder {
	public BaseItemViewHolder(View itemView) {
		super(itemView);
	}

	/**
	 * Binds one row to its data; the last parameter carries the item of type T.
	 */
	public abstract void bind(final Context context, final DownloadAdapter adapter,
							  final DownloadTouchListener touchListener, final SwipeListener swipeListener, final T item);
}
