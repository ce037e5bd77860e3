package com.ixleria.android.mycourseunit.view;

import android.support.v4.app.FragmentManager;

import com.ixleria.android.mycourse.view.TitledPagerAdapter;

/**
 * The unit tabs of the course unit screen, titled by the screen (getTabTitle). Positions the
 * screen makes no fragment for have no page.
 */
class UnitPagerAdapter extends TitledPagerAdapter {
    UnitPagerAdapter(MyCourseUnitActivity activity, FragmentManager fm) {
        super(fm, true, activity::getTabTitle);
    }
}
