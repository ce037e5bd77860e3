package com.ixleria.android.adapter;

import android.content.Context;

import com.ixleria.android.R;
import com.ixleria.greendao.dao.CourseService;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * The services of a course, one row each with its name (the row of the course service list,
 * course_service_layout).
 */
public class CourseServiceAdapter extends BaseListAdapter<CourseService> {

    public CourseServiceAdapter(Context context, List<CourseService> services) {
        super(context, services, R.layout.course_service_layout);
    }

    public void setData(List<CourseService> services) {
        items = services;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, CourseService item) {
        holder.setText(R.id.txt_name, item.getName());
    }
}
