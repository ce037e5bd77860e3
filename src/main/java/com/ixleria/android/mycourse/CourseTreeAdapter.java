package com.ixleria.android.mycourse;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.SelectableCourseAdapter;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.List;

/**
 * The course tree of a 雅思 (YaSi) study-abroad product, for its all-courses (type 1) and downloaded (type 2) tabs.
 */
public class CourseTreeAdapter extends SelectableCourseAdapter<ChuGuoYaSiCourse> {

    public CourseTreeAdapter(Context context, List<ChuGuoYaSiCourse> courses, CourseSelectable selectable,
                long accountId, long productId, long courseId, int type) {
        super(context, courses, selectable, productId, courseId, type);
    }

    public void setCourses(List<ChuGuoYaSiCourse> courses) {
        setData(courses);
    }
}
