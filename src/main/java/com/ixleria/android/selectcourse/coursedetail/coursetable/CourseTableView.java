/*
 * Besides the start, failure and end of a request, the tab receives through showCourses the course
 * list that CourseTablePresenterImpl takes from the answer.
 */
package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.app.Activity;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.selectcourse.coursedetail.ProductRequestView;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;

import java.util.List;

/**
 * The course-table tab as its presenter sees it.
 */
public interface CourseTableView extends ProductRequestView {

    Activity getHostActivity();

    void onMessage(BusEvent busEvent);

    void showCourses(List<SearchCourseTable.ChildrenEntity> entities);
}
