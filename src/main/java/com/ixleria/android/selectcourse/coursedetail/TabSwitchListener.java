package com.ixleria.android.selectcourse.coursedetail;

/**
 * The course detail screen, told by its tab pages which tab (by index) has become visible.
 */
public interface TabSwitchListener {
    void onTabSelected(int position);
}
