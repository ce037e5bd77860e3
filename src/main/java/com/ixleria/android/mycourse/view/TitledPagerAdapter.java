package com.ixleria.android.mycourse.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.IntFunction;

/**
 * The tab pages a course screen hands over (setFragments), titled by the screen. With skipMissing,
 * positions the screen makes no fragment for have no page; else the list is served as it is.
 */
public class TitledPagerAdapter extends FragmentPagerAdapter {
    private final boolean skipMissing;
    private final IntFunction<CharSequence> titles;
    private List<Fragment> fragments = new ArrayList<>();

    public TitledPagerAdapter(FragmentManager fm, boolean skipMissing, IntFunction<CharSequence> titles) {
        super(fm);
        this.skipMissing = skipMissing;
        this.titles = titles;
    }

    public void setFragments(List<Fragment> fragments) {
        if (skipMissing) {
            this.fragments = new ArrayList<>(fragments);
            this.fragments.removeIf(Objects::isNull);
        } else {
            this.fragments = fragments;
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
        return titles.apply(position);
    }
}
