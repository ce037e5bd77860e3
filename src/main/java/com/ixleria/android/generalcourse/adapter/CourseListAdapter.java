package com.ixleria.android.generalcourse.adapter;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.BaseCourseListAdapter;
import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.greendao.dao.Green_GeneralCourse;

import java.util.List;

/**
 * The course tree of a general (通用) product, for its all-courses (type 1) and downloaded (type 2)
 * tabs.
 */
public class CourseListAdapter extends BaseCourseListAdapter<Green_GeneralCourse> {

    public CourseListAdapter(Context context, List<Green_GeneralCourse> courses, CourseListView listView,
                             long courseId, long productId, int type) {
        super(context, courses, listView, type);
    }

    /** Tells the page again whether every row is selected. */
    public void refreshSelection() {
        listView.onItemSelected(-1, isAllSelected());
    }

    public void notifyChanged() {
        notifyDataSetChanged();
    }

    public List<Green_GeneralCourse> getSelectedCourses() {
        return getSelectedItems();
    }
}
