package com.ixleria.android.view.astuetz;

/**
 * Told when the selected tab of a sortable PagerSlidingTabStrip is clicked again: the sort
 * direction of that tab's page turns.
 */
public interface SortChangeListener {
    void onSortChanged(int position, boolean asc);
}
