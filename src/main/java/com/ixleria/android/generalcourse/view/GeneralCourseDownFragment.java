/*
 * Downloaded-courses page: on refresh, it shows the list's downloaded courses as type 2, with the
 * list's ids.
 */
package com.ixleria.android.generalcourse.view;

import com.ixleria.android.model.GeneralCourseList;

public class GeneralCourseDownFragment extends BaseGeneralCourseFragment {

    public static GeneralCourseDownFragment newInstance() {
        return new GeneralCourseDownFragment();
    }

    public void refreshCourses(GeneralCourseList courseList) {
        super.showCourses(courseList.getDownloadedList(),2,courseList.getProductId(),courseList.getCourseId());
    }

}
