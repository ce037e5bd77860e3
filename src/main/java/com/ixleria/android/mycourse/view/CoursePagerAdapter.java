package com.ixleria.android.mycourse.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The tab pages of a shark course screen, titled by the screen. */
class CoursePagerAdapter extends FragmentPagerAdapter {
    private final MyBaseSharkCourseActivity<?> activity;
    private List<Fragment> fragments = new ArrayList<>();

    CoursePagerAdapter(MyBaseSharkCourseActivity<?> activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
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
        return activity.getFragmentTitle(position);
    }
}
