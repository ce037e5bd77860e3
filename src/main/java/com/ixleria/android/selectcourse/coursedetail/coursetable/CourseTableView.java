package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.app.Activity;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;

import java.util.List;

/**
 * The course-table tab as its presenter sees it.
 */
public interface CourseTableView {

    Activity getHostActivity();

    void showError(String msg);

    /** A request starts. */
    void refreshData();

    /** A request ends. */
    void loadMoreData();

    void onMessage(BusEvent busEvent);

    void showCourses(List<SearchCourseTable.ChildrenEntity> entities);
}
