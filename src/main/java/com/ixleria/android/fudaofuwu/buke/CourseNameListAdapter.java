/*
 * Lists course names for a make-up lesson request, one text row per course; refresh swaps in a new
 * list and redraws, and the row layout is shared with the subject adapter.
 */
package com.ixleria.android.fudaofuwu.buke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the course names a make-up lesson can be applied for.
 */
public class CourseNameListAdapter extends BaseAdapter {
    private final Context context;
    private List<CourseNameListResponse.ObjBean.CourseListBean> list;

    public CourseNameListAdapter(Context context, List<CourseNameListResponse.ObjBean.CourseListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<CourseNameListResponse.ObjBean.CourseListBean> list) {
        // A null list becomes an empty one here, so after a refresh getItem and getView never meet
        // null; the constructor keeps the list as given, which is why getCount also checks.
        this.list = list == null ? new ArrayList<CourseNameListResponse.ObjBean.CourseListBean>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so inflation happens only when the list view has no old row to give.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_course_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(list.get(position).getCourseName());
        return convertView;
    }
}
