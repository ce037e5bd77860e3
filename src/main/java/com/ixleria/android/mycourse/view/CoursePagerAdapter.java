package com.ixleria.android.mycourse.view;

import android.support.v4.app.FragmentManager;

/** The tab pages of a shark course screen, titled by the screen. */
class CoursePagerAdapter extends TitledPagerAdapter {
    CoursePagerAdapter(MyBaseSharkCourseActivity<?> activity, FragmentManager fm) {
        super(fm, false, activity::getFragmentTitle);
    }
}
