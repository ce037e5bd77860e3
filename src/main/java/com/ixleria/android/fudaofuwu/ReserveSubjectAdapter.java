/*
 * Shows a booking's selectable subjects as a list, one row per subject holding only its name, in
 * the same row layout the course-name adapter uses.
 */
package com.ixleria.android.fudaofuwu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;

import java.util.List;

/**
 * Rows of the subjects a booking can choose.
 */
public class ReserveSubjectAdapter extends BaseAdapter {
    private final Context context;
    private final List<ReserveInfo.ObjBean.SubjectListBean> list;

    public ReserveSubjectAdapter(Context context, List<ReserveInfo.ObjBean.SubjectListBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows and getItem and getView
        // are not reached.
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
        // A recycled row is reused; a new row is inflated only when none is given, taking the
        // parent's layout params without being attached to it.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_course_name, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.txt_name)).setText(list.get(position).getSubjectName());
        return convertView;
    }
}
