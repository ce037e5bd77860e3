package com.ixleria.android.mycourse;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.SelectableCourseAdapter;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import java.util.List;

/**
 * The course tree of a 考研 (KaoYan) shark product, for its all-courses (type 1) and downloaded (type 2) tabs.
 */
public class SharkKaoYanCourseAdapter extends SelectableCourseAdapter<SharkKaoYanCourse> {

    public SharkKaoYanCourseAdapter(Context context, List<SharkKaoYanCourse> courses, CourseSelectable selectable,
                long accountId, long productId, long courseId, int type) {
        super(context, courses, selectable, productId, courseId, type);
    }
}
