/*
 * Supplies exactly three pages, inflating a separate layout for each position when the ViewPager
 * asks for it. The inflated view doubles as the page's key object, so isViewFromObject compares by
 * identity and destroyItem removes that same view.
 */
package com.ixleria.android.kouyu.gonglue;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;

class GongluePagerAdapter extends PagerAdapter {

	public GongluePagerAdapter() {
	}

	@Override
	public int getCount() {
		// The count must agree with the switch cases below, which cover positions 0 to 2.
		return 3;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// This works because instantiateItem returns the view itself as the key.
		return view == object;
	}

	/**
	 * 初始化每一个页面 说明：
	 * 
	 * @param position
	 *            : 页面的下标
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = null;

		switch (position) {
		case 0:
			// Inflating with attachToRoot false and then adding the view by hand lets the method
			// return the page view rather than the container.
			view = LayoutInflater.from(container.getContext()).inflate(R.layout.gonglue_first,
					container, false);
			break;
		case 1:
			view = LayoutInflater.from(container.getContext()).inflate(R.layout.gonglue_second,
					container, false);
			break;
		case 2:
			view = LayoutInflater.from(container.getContext()).inflate(R.layout.gonglue_third,
					container, false);
			break;
		}

		// For positions 0 to 2 the view is never null, and these are the only positions that
		// getCount allows.
		container.addView(view);
		return view;
	}

	/**
	 * 移除一个页面 说明：
	 * 
	 * @param position
	 *            : 页面的下标 object : 要销毁的对象
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
