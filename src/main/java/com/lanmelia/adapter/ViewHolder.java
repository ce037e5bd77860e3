/*
 * Row holder that inflates a layout once, stores itself in the root view's tag, and caches child
 * views by id so repeated lookups skip findViewById. get reuses the holder taken from a recycled
 * view's tag and only updates its position, so it expects every convertView passed in to have been
 * built by this class. The setters return the holder so calls can be chained.
 */
package com.lanmelia.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolder {
	private SparseArray<View> views;
	private int position;
	private View convertView;

	public ViewHolder(Context context, ViewGroup parent, int layoutId,
			int position) {
		this.position = position;
		this.views = new SparseArray<View>();
		// attachToRoot is false because the list view adds the row itself, while parent still
		// supplies layout params.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent,
				false);
		convertView.setTag(this);
	}

	public static ViewHolder get(Context context, View convertView,
			ViewGroup parent, int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		// Relies on the tag set in the constructor; a view built elsewhere would fail this cast.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.position = position;
		return holder;
	}

	public View getConvertView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T findView(int viewId) {
		View view = views.get(viewId);
		if (null == view) {
			view = convertView.findViewById(viewId);
			// Later calls for the same id come from the cache instead of searching the view tree
			// again.
			views.put(viewId, view);
		}
		return (T) view;
	}

	public ViewHolder setText(int viewId, String text) {
		TextView textView = findView(viewId);
		textView.setText(text);
		return this;
	}

	public ViewHolder setImageRes(int viewId, int resId) {
		ImageView imageView = findView(viewId);
		imageView.setImageResource(resId);
		return this;
	}

	public ViewHolder setVisibility(int viewId, int visibility) {
		View view = findView(viewId);
		view.setVisibility(visibility);
		return this;
	}
}
