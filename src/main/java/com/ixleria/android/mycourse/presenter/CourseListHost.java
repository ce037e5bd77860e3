package com.ixleria.android.mycourse.presenter;

import com.ixleria.greendao.dao.Green_Course;

/**
 * The my-course screen, as its course tabs see it.
 */
public interface CourseListHost {

    void loadCourses();

    void openCourse(Green_Course course, long accountId, long categoryId, int mode, int subMode);

    void onCourseChecked(boolean checked);
}
