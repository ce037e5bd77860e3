package com.ixleria.android.mycourse.view;

import android.support.v4.app.FragmentManager;

/**
 * The tabs of the my-course screen (all, downloaded, services), titled by the screen
 * (getTabTitle).
 */
class CoursePagerAdapter2 extends TitledPagerAdapter {
    CoursePagerAdapter2(MyCourseActivity activity, FragmentManager fm) {
        super(fm, true, activity::getTabTitle);
    }
}
