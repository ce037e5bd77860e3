/*
 * A PagerAdapter whose pages are PagerNode objects rather than bare views. instantiateItem builds
 * and attaches each node's view, and destroyItem removes and releases it. setPrimaryItem marks the
 * current node primary and unmarks the previous one, so nodes learn when they become visible. The
 * host screen forwards resume, pause and destroy to the current node through the matching public
 * methods.
 */
package com.ixleria.android.pager;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NodePagerAdapter extends PagerAdapter {

    private LayoutInflater mInflater;

    protected PagerNode mCurrentItem;

    public NodePagerAdapter(LayoutInflater inflater) {
        mInflater = inflater;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((PagerNode) object).getView() == view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PagerNode pagerNode = getItemPagerNode(position);
        pagerNode.setPosition(position);
        pagerNode.setPrimary(false);
        pagerNode.initialize();
        View view = pagerNode.createView(mInflater, container, position);
        container.addView(view);
        container.clearChildFocus(view);
        // setView must precede onViewAttached, because DataPagerNode calls getView from there.
        pagerNode.setView(view);
        pagerNode.onViewAttached(view);
        return pagerNode;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PagerNode pagerNode = (PagerNode) object;
        container.removeView(pagerNode.getView());
        pagerNode.release();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object item) {
        PagerNode pagerNode = (PagerNode) item;
        // ViewPager calls this repeatedly. Only a page change flips two flags; the same page is
        // re-marked primary, which resumes it after onPause cleared its flag.
        if (pagerNode != mCurrentItem) {
            if (mCurrentItem != null) {
                mCurrentItem.setPrimary(false);
            }
            pagerNode.setPrimary(true);
            mCurrentItem = pagerNode;
        } else {
            if (mCurrentItem != null) {
                mCurrentItem.setPrimary(true);
            }
        }
    }

    protected abstract PagerNode getItemPagerNode(int position);

    protected LayoutInflater getLayoutInflater() {
        return mInflater;
    }

    public void onResume() {
        if (mCurrentItem != null) {
            // Notifies visibility directly without setting the primary flag.
            mCurrentItem.onVisibilityChanged(true);
        }
    }

    public void onPause() {
        if (mCurrentItem != null) {
            mCurrentItem.setPrimary(false);
        }
    }

    public void onDestroy() {
        if (mCurrentItem != null) {
            // Only the current node is released here; the others are not touched.
            mCurrentItem.release();
        }
        mCurrentItem = null;
    }
}
