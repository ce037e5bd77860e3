/*
 * Feeds a list of practice items to a ViewPager and builds one page fragment per item, choosing
 * the fragment class by the item's practice type. Each item is handed to its fragment as a
 * serialized argument. setPractices replaces the list and tells the pager to refresh. getFragment
 * returns the live fragment for a position.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixleria.android.kouyu.spoken.model.PracticesBean;

import java.util.List;

/**
 * 专项练习单词题目pager adapter
 */
public class WordsSteadyPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Null until setPractices is first called, and getCount reports zero pages while it is null.
     */
    private List<PracticesBean> practices;

    public WordsSteadyPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setPractices(List<PracticesBean> practices) {
        // The caller's list is kept as given, and notifyDataSetChanged makes the pager query
        // getCount and its pages again.
        this.practices = practices;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        PracticesBean bean = practices.get(position);
        int practiceType = bean.getPracticeType();
        Fragment fragment;
        // Type 2 gets the listen-and-choose page and type 3 the word-to-meaning page; any other
        // value, including unknown ones, falls through to the record-and-score page.
        if (practiceType == 2) {
            fragment = new WordsSteadyType2Fragment();
        } else if (practiceType == 3) {
            fragment = new WordsSteadyType3Fragment();
        } else {
            fragment = new WordsSteadyType1Fragment();
        }

        Bundle args = new Bundle();
        // This key must match the one each fragment reads back in onCreateView.
        args.putSerializable("arg_object", bean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return practices == null ? 0 : practices.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    /**
     * FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for the
     * position, or creates one through getItem, so outside code can reach the page's fragment this
     * way.
     */
    public Fragment getFragment(ViewPager pager, int position) {
        return (Fragment) instantiateItem(pager, position);
    }


}
