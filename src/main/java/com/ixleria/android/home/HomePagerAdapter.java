package com.ixleria.android.home;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixleria.android.FragmentTabAdapter;

import java.util.List;

public class HomePagerAdapter extends FragmentTabAdapter {
    private List<String> titles;

    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments,List<String> titles) {
        super(fm, fragments);
        this.titles = titles;
    }

    /**
     * The page count comes from titles, so each title index must also be a valid fragment index.
     */
    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
