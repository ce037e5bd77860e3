package com.ixleria.android.download.downloaded.ixleria.course;

import android.content.Context;

import com.ixleria.android.downloaded.adapter.course.DownloadedCourseAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.IxleriaCourse;

import java.util.List;

/**
 * @see DownloadedIxleriaCourseActivity
 * @see CourseListPresenter
 */
public class CourseAdapter extends DownloadedCourseAdapter {

    @Override
    public int getDownloadedCount(Object item) {
        // The Object overloads cast to IxleriaCourse, so this adapter only takes course items;
        // any other type throws ClassCastException.
        return getDownloadedCount((IxleriaCourse) item);
    }

    @Override
    public SelectModel getSelectModel(Object item) {
        return getSelectModel((IxleriaCourse) item);
    }

    public CourseAdapter(Context context, List items) {
        super(context, items);
    }

    public SelectModel getSelectModel(IxleriaCourse data) {
        return data.selectModel;
    }

    public int getDownloadedCount(IxleriaCourse data) {
        // CourseListPresenter fills in this count when the list loads.
        return data.downLoadedCount;
    }
}
