package com.ixleria.android;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * A PagerAdapter that represents each page as a {@link Fragment} that stays added to the fragment manager.
 * <p/>
 * This class keeps all pages in memory and never destroys them; destroyItem only removes the page's view
 * from the container.
 */
public class FragmentListPagerAdapter extends PagerAdapter {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;
	
	public FragmentListPagerAdapter(FragmentManager fm,List<Fragment> fragments) {
		this.fragments = fragments;
		this.fragmentManager = fm;
	}

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page's key is the fragment's view itself.
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; the fragment stays added and keeps its state.
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // The fragment is added without a container and run at once so that getView is set below.
        if (!fragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(fragment, fragment.getClass().getSimpleName());
            // State loss is allowed so paging after onSaveInstanceState does not throw.
            ft.commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        // A view that already has a parent cannot be added again; addView would throw.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }

        return fragment.getView();
    }

}
