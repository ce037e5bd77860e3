package com.ixleria.android.generalcourse.callback;

import com.ixleria.greendao.dao.Green_GeneralCourse;

/**
 * The general course screen, as its course tabs see it.
 */
public interface GeneralCourseCallback {

    /** Starts the course load once, whichever tab asks first. */
    void onCartLoad();

    void openCourseUnits(Green_GeneralCourse course, long productId, long courseId);

    void setSelectAllChecked(boolean isSelectAll);
}
