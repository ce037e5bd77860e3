/*
 * All-courses page: on refresh, it shows the list's full course tree as type 1, with the list's
 * ids.
 */
package com.ixleria.android.generalcourse.view;

import com.ixleria.android.model.GeneralCourseList;

public class GeneralCourseAllFragment extends BaseGeneralCourseFragment {


    public static GeneralCourseAllFragment newInstance(){
        return new GeneralCourseAllFragment();
    }

    @Override
    public void setAdapterEditMode(boolean flag) {
        super.setAdapterEditMode(flag);
    }

    public void refreshCourses(GeneralCourseList courseList) {
        // Type 1 selects the all-courses empty text in showCourses.
        super.showCourses(courseList.getAllCourseList(), 1, courseList.getProductId(), courseList.getCourseId());
    }
}
