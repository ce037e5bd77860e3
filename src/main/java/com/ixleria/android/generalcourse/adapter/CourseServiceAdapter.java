package com.ixleria.android.generalcourse.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.greendao.dao.Green_GeneralCourseService;

import java.util.List;

/**
 * The services of a general course, one row each with its type (the row of the course service
 * list, course_service_layout).
 */
public class CourseServiceAdapter extends BaseAdapter {
    private final Context context;
    private List<Green_GeneralCourseService> services;

    public CourseServiceAdapter(Context context, List<Green_GeneralCourseService> services) {
        this.context = context;
        this.services = services;
    }

    public void setData(List<Green_GeneralCourseService> services) {
        this.services = services;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return services.size();
    }

    @Override
    public Object getItem(int position) {
        return services.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.course_service_layout, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(services.get(position).getType());
        return convertView;
    }
}
