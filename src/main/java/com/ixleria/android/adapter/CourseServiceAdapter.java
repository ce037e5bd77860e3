package com.ixleria.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.greendao.dao.CourseService;

import java.util.List;

/**
 * The services of a course, one row each with its name (the row of the course service list,
 * course_service_layout).
 */
public class CourseServiceAdapter extends BaseAdapter {
    private final Context context;
    private List<CourseService> services;

    public CourseServiceAdapter(Context context, List<CourseService> services) {
        this.context = context;
        this.services = services;
    }

    public void setData(List<CourseService> services) {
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
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(services.get(position).getName());
        return convertView;
    }
}
