package com.ixleria.android.selectcourse.coursedetail;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The product detail screen's tab pages, titled by its tabTitles.
 */
public class ProductPagerAdapter extends FragmentPagerAdapter {

    private final ProductDetailActivity activity;
    private List<Fragment> fragments = new ArrayList<>();

    public ProductPagerAdapter(ProductDetailActivity activity, FragmentManager fm) {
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
        return activity.tabTitles[position];
    }
}
