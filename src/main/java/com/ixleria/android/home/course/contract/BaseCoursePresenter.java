/*
 * Declares what a presenter bound to a CourseView must do: load or refresh courses, set the course
 * type, hide or restore a course by product line or by order, and release.
 */
package com.ixleria.android.home.course.contract;

import com.ixleria.android.message.BasePresenter;

public abstract class BaseCoursePresenter extends BasePresenter<CourseView> {
    public abstract void loadCourses();

    public abstract void setCourseType(int type);

    public abstract void hideCourse(long productLine, int sesstionId, int type);

    public abstract void hideCourseByOrder(long seasonId, String orderNo, int type);

    /**
     * Takes type before seasonID, in the reverse order of hideCourse's last two arguments.
     */
    public abstract void restoreCourse(long productLine, int type, int seasonID);

    public abstract void restoreCourseByOrder(long seasonId, String orderNo, int type);

    public abstract void refreshCourses(boolean forceUpdate, boolean offlineEnable);

    public abstract void release();
}
