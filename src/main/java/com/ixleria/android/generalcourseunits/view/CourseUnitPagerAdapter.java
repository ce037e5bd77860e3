package com.ixleria.android.generalcourseunits.view;

import android.support.v4.app.FragmentManager;

import com.ixleria.android.mycourse.view.TitledPagerAdapter;

/**
 * The unit tabs of the general course unit screen, titled by the screen (getTabTitle). Positions
 * the screen makes no fragment for have no page.
 */
class CourseUnitPagerAdapter extends TitledPagerAdapter {
    CourseUnitPagerAdapter(GeneralCourseUnitActivity activity, FragmentManager fm) {
        super(fm, true, activity::getTabTitle);
    }
}
