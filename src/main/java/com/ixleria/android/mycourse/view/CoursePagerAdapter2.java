package com.ixleria.android.mycourse.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs of the my-course screen (all, downloaded, services), titled by the screen
 * (getTabTitle).
 */
class CoursePagerAdapter2 extends FragmentPagerAdapter {
    private final MyCourseActivity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    CoursePagerAdapter2(MyCourseActivity activity, FragmentManager fm) {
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
