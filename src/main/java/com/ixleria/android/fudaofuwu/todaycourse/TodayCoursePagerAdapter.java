/*
 * Adapter for the day pager. Its page count is fixed at construction, or later through refresh, to
 * the number of date entries. Each page node is bound to the PageDataLoader engine, which the
 * fragment implements to supply that day's data.
 */
package com.ixleria.android.fudaofuwu.todaycourse;

import android.view.LayoutInflater;

import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PagerNode;
import com.ixleria.android.pager.NodePagerAdapter;
import com.ixleria.android.pager.DataPagerNode;

public class TodayCoursePagerAdapter extends NodePagerAdapter {

     @Override
    protected PagerNode getItemPagerNode(int position) {
         // Builds a new node bound to the loader for each requested page.
         return new DataPagerNode(this.mEngine);
    }

    private int mCount = 0;
    private PageDataLoader mEngine;
    public TodayCoursePagerAdapter(LayoutInflater layoutInflater, PageDataLoader engine, int count) {
        super(layoutInflater);
        this.mCount = count;
        this.mEngine = engine;
    }
    /**
     * Changes the page count and tells the pager to re-query its pages.
     */
    public void refresh(int count){
        this.mCount = count;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCount;
    }
}
