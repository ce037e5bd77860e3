/*
 * Supplies a fixed number of pages to a NodePagerAdapter, each page a fresh DataPagerNode backed
 * by the one PageDataLoader given at construction; the page count can be changed later with
 * refresh.
 */
package com.ixleria.android.chuguobj.adapter;

import android.view.LayoutInflater;

import com.ixleria.android.pager.DataPagerNode;
import com.ixleria.android.pager.NodePagerAdapter;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PagerNode;

public class ChuGuoBJHomePagerAdapter extends NodePagerAdapter {
    private int mCount;
    private PageDataLoader mEngine;

    public ChuGuoBJHomePagerAdapter(LayoutInflater layoutInflator,PageDataLoader engine ,int count) {
        super(layoutInflator);
        mCount = count;
        mEngine = engine;

    }

    @Override
    protected PagerNode getItemPagerNode(int position) {
        return new DataPagerNode(mEngine);
    }

    @Override
    public int getCount() {
        return mCount;
    }

    @Override
    public float getPageWidth(int position) {
        return 1f;
    }

    /**
     * Stores the new count before notifyDataSetChanged so the pager reads the updated value from
     * getCount.
     */
    public void refresh(int count){
        mCount = count;
        this.notifyDataSetChanged();
    }
}
