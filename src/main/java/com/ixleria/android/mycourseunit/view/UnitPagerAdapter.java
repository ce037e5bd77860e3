package com.ixleria.android.mycourseunit.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The unit tabs of the course unit screen, titled by the screen (getTabTitle). Positions the
 * screen makes no fragment for have no page.
 */
class UnitPagerAdapter extends FragmentPagerAdapter {
    private final MyCourseUnitActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    UnitPagerAdapter(MyCourseUnitActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        for (Fragment fragment : fragments) {
            if (fragment != null) this.fragments.add(fragment);
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getTabTitle(position);
    }
}
