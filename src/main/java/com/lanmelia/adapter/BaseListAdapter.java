/*
 * Generic list adapter base that holds the item list and one row layout id, so subclasses only
 * fill in bindView. getView gets a recycled or newly inflated ViewHolder for the position, passes
 * it with that item to bindView, and returns the holder's root view.
 */
package com.lanmelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected Context context;
	protected List<T> items;
	protected LayoutInflater inflater;
	private int layoutRes;

	public BaseListAdapter(Context context, List<T> items, int layoutRes) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
		this.layoutRes = layoutRes;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(context, convertView, parent,
				layoutRes, position);
		bindView(holder, getItem(position));
		return holder.getConvertView();
	}

	abstract public void bindView(ViewHolder holder, T item);

}
