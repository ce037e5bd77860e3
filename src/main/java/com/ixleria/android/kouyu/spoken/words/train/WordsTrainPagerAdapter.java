/*
 * Supplies a ViewPager with one WordsTrainFragment per WordsBean. Each bean is serialized into the
 * fragment's arguments under "arg_object", the key the fragment reads. As a
 * FragmentStatePagerAdapter, it may destroy off-screen fragments and keep only their saved state.
 * getFragmentAt goes through instantiateItem, which returns the fragment already held for a
 * position if there is one, and otherwise builds one with getItem.
 */
package com.ixleria.android.kouyu.spoken.words.train;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.ixleria.android.kouyu.spoken.model.WordsBean;

import java.util.List;

public class WordsTrainPagerAdapter extends FragmentStatePagerAdapter {
    private List<WordsBean> words;

    public WordsTrainPagerAdapter(FragmentManager fragmentManager, List<WordsBean> words) {
        super(fragmentManager);
        this.words = words;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new WordsTrainFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_object", words.get(position));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return (words == null ? 0 : words.size());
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
     * The cast holds because getItem only ever creates WordsTrainFragment. Calling this for a
     * position with no live fragment creates and adds a new one.
     */
    public WordsTrainFragment getFragmentAt(ViewPager pager, int currentPosition) {
        return (WordsTrainFragment) instantiateItem(pager, currentPosition);
    }
}
