package com.ixleria.android.download.batchdownload.qiujiban.course;

import android.content.Context;

import com.ixleria.android.download.general.course.GeneralCourseAdapter;
import com.ixleria.android.model.entry.GeneralCourse;

import java.util.List;

/**
 * The course tree of a QiuJiBan product's batch download (the general course's rows).
 */
public class QiuJiBanCourseAdapter extends GeneralCourseAdapter {

    public QiuJiBanCourseAdapter(Context context, List<GeneralCourse> courses) {
        super(context, courses);
    }
}
