/*
 * Shows hidden courses with the data handling and view holder of CourseListAdapter, changing only
 * the row layout.
 */
package com.ixleria.android.home.course.hidecourse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.home.course.CourseListAdapter;
import com.ixleria.android.home.course.CourseViewHolder;

import java.util.List;

public class HideCourseAdapter extends CourseListAdapter {

    public HideCourseAdapter(Context context, List<Object> data) {
        super(context, data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the RecyclerView parent (without attaching) applies the layout
        // params on the row's root.
        View view = LayoutInflater.from(context).inflate(R.layout.hide_course_list_item_layout, parent, false);
        // The holder gets whichever listener the adapter holds when this row is created.
        return new CourseViewHolder(view, listener);
    }

}
