/*
 * Serves caller-added page views to a ViewPager, using each view itself as the page key.
 */
package com.widget.Adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
	LayoutInflater inflater;
	private List<View> listView;
	private Context context;

	public ViewPagerAdapter(Context ctx) {
		this.context = ctx;
		this.inflater = LayoutInflater.from(ctx);
		listView = new ArrayList<View>();
	}

	/**
	 * position must lie between 0 and the current size, as with List.add.
	 */
	public void addView(View v,int position) {
		listView.add(position, v);
	}

	@Override
	public int getCount() {

		return listView.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Returning the view itself is what lets isViewFromObject compare by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(listView.get(position));
		return listView.get(position);
	}
	

	/**
	 * Pages must be ImageViews, or this cast throws ClassCastException.
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}


}
