package com.ixleria.android.mycourse;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.SelectableCourseAdapter;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.List;

/**
 * The course tree of a 托福 (TuoFu) study-abroad product, for its all-courses (type 1) and downloaded (type 2) tabs.
 */
public class ChuGuoCourseTreeAdapter extends SelectableCourseAdapter<ChuGuoTuoFuCourse> {

    public ChuGuoCourseTreeAdapter(Context context, List<ChuGuoTuoFuCourse> courses, CourseSelectable selectable,
                long accountId, long productId, long courseId, int type) {
        super(context, courses, selectable, productId, courseId, type);
    }
}
