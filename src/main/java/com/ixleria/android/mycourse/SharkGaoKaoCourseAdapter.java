package com.ixleria.android.mycourse;

import android.content.Context;

import com.ixleria.android.mycourse.adapter.SelectableCourseAdapter;
import com.ixleria.android.mycourse.listener.CourseSelectable;
import com.ixleria.greendao.dao.SharkGaoKaoCourse;

import java.util.List;

/**
 * The course tree of a 高考 (GaoKao) shark product, for its all-courses (type 1) and downloaded (type 2) tabs.
 */
public class SharkGaoKaoCourseAdapter extends SelectableCourseAdapter<SharkGaoKaoCourse> {

    public SharkGaoKaoCourseAdapter(Context context, List<SharkGaoKaoCourse> courses, CourseSelectable selectable,
                long accountId, long productId, long courseId, int type) {
        super(context, courses, selectable, productId, courseId, type);
    }
}
