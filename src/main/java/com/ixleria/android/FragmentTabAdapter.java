/*
 * Serves a fixed list of fragments to a FragmentPagerAdapter: position pos returns the list's
 * fragment at pos, and the count is the list's size.
 */
package com.ixleria.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter{
	private List<Fragment> fragments; 
	private FragmentManager fragmentManager;
	
	public FragmentTabAdapter(FragmentManager fm,List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments; 
		this.fragmentManager = fm;
	}
	
	@Override
	public Fragment getItem(int pos) {
		return fragments.get(pos);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
