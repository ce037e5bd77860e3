package com.ixleria.android.downloaded.adapter.course;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

/**
 * Row of a downloaded-courses tree (course_down_item_layout): name, downloaded count, arrow and
 * the checkbox shown in edit mode.
 */
public class CourseNodeViewHolder extends TreeNodeViewHolder {
    public TextView nameView;
    public TextView countView;
    public ImageView arrowView;
    public CheckBox checkBox;
    public RelativeLayout parentLayout;
    public View bottomLine;

    public CourseNodeViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.txt_course_name);
        countView = (TextView) itemView.findViewById(R.id.txt_select_count);
        arrowView = (ImageView) itemView.findViewById(R.id.img_arrow);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
        bottomLine = itemView.findViewById(R.id.bottom_line);
    }
}
