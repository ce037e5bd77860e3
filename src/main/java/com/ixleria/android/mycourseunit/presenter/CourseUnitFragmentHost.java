package com.ixleria.android.mycourseunit.presenter;

import com.ixleria.greendao.dao.Green_CourseUnit;

/**
 * The course unit screen, as its unit tabs see it.
 */
public interface CourseUnitFragmentHost {

    /** Creates the unit presenter and loads the units into the tabs. */
    void initPresenter();

    void onUnitClick(Green_CourseUnit unit);

    void onSelectAllChanged(int position, boolean isAllSelected);
}
