package com.ixleria.android.downloaded.adapter.course;

import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.DownloadedRowHolder;

/**
 * Row of a downloaded-courses tree (course_down_item_layout): name, downloaded count, arrow and
 * the checkbox shown in edit mode.
 */
public class CourseNodeViewHolder extends DownloadedRowHolder {
    public TextView countView;

    public CourseNodeViewHolder(View itemView) {
        super(itemView);
        countView = (TextView) itemView.findViewById(R.id.txt_select_count);
    }
}
