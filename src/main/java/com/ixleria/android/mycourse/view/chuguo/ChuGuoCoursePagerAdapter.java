package com.ixleria.android.mycourse.view.chuguo;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ixleria.android.CourseTabConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a study-abroad course screen, titled by CourseTabConfig.TABS (the detail screen's
 * by its own titles).
 */
public class ChuGuoCoursePagerAdapter extends FragmentPagerAdapter {
    private final Activity activity;
    private List<Fragment> fragments = new ArrayList<>();

    public ChuGuoCoursePagerAdapter(Activity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public void setFragments(List<Fragment> fragments) {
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
        // The detail screen names its own pages (all lessons, downloaded).
        if (activity instanceof MyChuGuoCourseDetailBaseActivity) {
            return ((MyChuGuoCourseDetailBaseActivity<?>) activity).getTabTitle(position);
        }
        return CourseTabConfig.TABS[position];
    }
}
