/*
 * Pager adapter that passes its fragment list to the list-based superclass and also keeps its own
 * reference to it.
 */
package com.ixleria.android.kouyu.sentence;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ixleria.android.FragmentListPagerAdapter;

import java.util.List;

class SenPagerAdapter extends FragmentListPagerAdapter{
    private List<Fragment> fragments;

    public SenPagerAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, list);
        fragments=list;
    }
}
