/*
 * Lists the missed lessons a make-up can replace, one row per lesson with its time span; refresh
 * replaces the list and redraws, treating null as empty.
 */
package com.ixleria.android.fudaofuwu.buke;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.utils.DateFormats;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the missed lessons a make-up lesson can replace: start with its date, end as hour and
 * minute (the times come as millisecond strings), as the apply screen shows the chosen one.
 */
public class CourseTimeListAdapter extends BaseAdapter {
    private final Context context;
    private List<CourseTimeListResponse.ObjBean.CourseListBean> list;

    public CourseTimeListAdapter(Context context, List<CourseTimeListResponse.ObjBean.CourseListBean> list) {
        this.context = context;
        this.list = list;
    }

    public void refresh(List<CourseTimeListResponse.ObjBean.CourseListBean> list) {
        // Null becomes an empty list so later getItem and getView calls meet a list, not null.
        this.list = list == null ? new ArrayList<CourseTimeListResponse.ObjBean.CourseListBean>() : list;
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
        if (convertView == null) {
            // Inflated only when no recycled row is given, using the time row layout rather than
            // the name one.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_select_course_time, parent, false);
        }
        // Long.parseLong throws NumberFormatException on a null or non-numeric start or end
        // string, and it is thrown while the row is being drawn.
        CourseTimeListResponse.ObjBean.CourseListBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.txt_time)).setText(
                DateFormats.formatShortDateTime(Long.parseLong(bean.getStartTime())) + "-"
                        + DateFormats.formatHourMinute(Long.parseLong(bean.getEndTime())));
        return convertView;
    }
}
