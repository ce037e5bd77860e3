/*
 * Pager adapter whose page count is set from outside. Each position gets a new DataPagerNode that
 * shares one PageDataLoader, and every page fills the full width. setPageCount stores the new
 * count and notifies the pager so it redraws.
 */
package com.ixleria.android.zhitongche.home.pager;

import android.view.LayoutInflater;

import com.ixleria.android.pager.DataPagerNode;
import com.ixleria.android.pager.NodePagerAdapter;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PagerNode;

public class WeekPagerAdapter extends NodePagerAdapter {

    private PageDataLoader host;
    private int pageCount;

    public WeekPagerAdapter(LayoutInflater mInflater,PageDataLoader pageDataLoader,int pageCount) {
        super(mInflater);
        this.pageCount = pageCount;
        this.host = pageDataLoader;
    }

    @Override
    protected PagerNode getItemPagerNode(int position) {
        // Nodes are not cached; each call creates a fresh node bound to the same host.
        return new DataPagerNode(host);
    }

    public void setPageCount(int pageCount){
        this.pageCount = pageCount;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public float getPageWidth(int position) {
        return 1.00f;
    }

}
