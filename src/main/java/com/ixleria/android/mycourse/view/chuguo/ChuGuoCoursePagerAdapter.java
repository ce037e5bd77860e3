package com.ixleria.android.mycourse.view.chuguo;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.mycourse.view.TitledPagerAdapter;

/**
 * The pages of a study-abroad course screen, titled by CourseTabConfig.TABS (the detail screen's
 * by its own titles: all lessons, downloaded).
 */
public class ChuGuoCoursePagerAdapter extends TitledPagerAdapter {
    public ChuGuoCoursePagerAdapter(Activity activity, FragmentManager fm) {
        super(fm, false, position -> activity instanceof MyChuGuoCourseDetailBaseActivity
                ? ((MyChuGuoCourseDetailBaseActivity<?>) activity).getTabTitle(position)
                : CourseTabConfig.TABS[position]);
    }
}
