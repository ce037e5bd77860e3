package com.ixleria.android.generalcourse.adapter;

import android.content.Context;

import com.ixleria.android.R;
import com.ixleria.greendao.dao.Green_GeneralCourseService;
import com.lanmelia.adapter.BaseListAdapter;
import com.lanmelia.adapter.ViewHolder;

import java.util.List;

/**
 * The services of a general course, one row each with its type (the row of the course service
 * list, course_service_layout).
 */
public class CourseServiceAdapter extends BaseListAdapter<Green_GeneralCourseService> {

    public CourseServiceAdapter(Context context, List<Green_GeneralCourseService> services) {
        super(context, services, R.layout.course_service_layout);
    }

    public void setData(List<Green_GeneralCourseService> services) {
        items = services;
        notifyDataSetChanged();
    }

    @Override
    public void bindView(ViewHolder holder, Green_GeneralCourseService item) {
        holder.setText(R.id.txt_name, item.getType());
    }
}
