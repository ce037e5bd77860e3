/*
 * Base page object for NodePagerAdapter, holding its position, view and primary flag. setPrimary
 * reports a change through onVisibilityChanged only once a view is set. release clears the view
 * through clearView, which subclasses extend and must chain to super.
 */
package com.ixleria.android.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class PagerNode {

    private int position;
    private boolean primary = false;
    private View view;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        // Setting the same value twice, or changing it before setView, triggers no callback.
        boolean changed = this.primary != primary;
        this.primary = primary;
        if (changed && view != null) {
            onVisibilityChanged(primary);
        }
    }

    public abstract void initialize();

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, int position);

    protected void onViewAttached(View view) {
    }

    protected void onVisibilityChanged(boolean visible) {
    }

    protected void clearView() {
        view = null;
    }

    void release() {
        clearView();
    }

}
