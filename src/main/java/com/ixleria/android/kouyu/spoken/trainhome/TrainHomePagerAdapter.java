/*
 * Supplies one TrainHomeFragment per detail tag of a lesson. The tag and the lesson difficulty
 * travel in arguments keyed arg_object and arg_difficulty, which the fragment reads back in
 * onCreateView. As a FragmentStatePagerAdapter it creates pages on demand through getItem, and the
 * base class saves and restores their state.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.ixleria.android.kouyu.spoken.model.TrainHomeData;

import java.util.List;

public class TrainHomePagerAdapter extends FragmentStatePagerAdapter {
    
    private List<TrainHomeData.DetailTagsBean> tags;
    private int difficulty;

    /**
     * data must not be null; null tags are allowed and give zero pages.
     */
    public TrainHomePagerAdapter(FragmentManager fm, TrainHomeData data) {
        super(fm);
        tags = data.getDetailTags();
        difficulty = data.getDifficulty();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new TrainHomeFragment();
        Bundle args = new Bundle();
        args.putSerializable("arg_object", tags.get(position));
        args.putInt("arg_difficulty", difficulty);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return tags == null ? 0 : tags.size();
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
