/*
 * Supplies four guide pages to a ViewPager, inflating one layout per position and routing taps on
 * the last page's jump view to a listener set by the owner. Pages are added to the container when
 * created and removed when destroyed, and each page's view doubles as its key object.
 */
package com.ixleria.android.guide;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

public class GuidePagerAdapter extends PagerAdapter {
	private Context context;

	private View.OnClickListener jumpClickListener;
	
	public GuidePagerAdapter(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	public int getCount() {
		return 4;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the inflated view itself as the key.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View rootView = null;
		switch(position) {
		case 0:
			rootView = LayoutInflater.from(context).inflate(R.layout.guide_first, container, false);
			break;
		case 1:
			rootView = LayoutInflater.from(context).inflate(R.layout.guide_second, container, false);
			break;
		case 2:
			rootView = LayoutInflater.from(context).inflate(R.layout.guide_third, container, false);
			break;
		case 3:
			rootView = LayoutInflater.from(context).inflate(R.layout.guide_fourth, container, false);
			// The listener is read at tap time rather than at inflation, so setJumpClickListener
			// may be called after the page exists; while it is null, taps do nothing.
			rootView.findViewById(R.id.jumpToMainTv).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					if(jumpClickListener != null){
						jumpClickListener.onClick(v);
					}
				}
			});
			break;
		// getCount caps positions at 0 to 3, so this fallback to the first layout is not reached
		// through the pager.
		default:
			rootView = LayoutInflater.from(context).inflate(R.layout.guide_first, container, false);
			break;
		}
		container.addView(rootView);
		return rootView;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View)object);
	}
	
	public void setJumpClickListener(View.OnClickListener jumpClickListener) {
		this.jumpClickListener = jumpClickListener;
	}
}
