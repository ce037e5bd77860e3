/*
 * Holds references to the arrow image, course name text, bottom divider and parent layout of one
 * course row, so a tree adapter can bind them without looking the views up again.
 */
package com.ixleria.android.oldclass;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

public class CourseViewHolder extends TreeNodeViewHolder {

    public ImageView imgArrow;
    public TextView courseNameView;
    public View bottomLine;
    public RelativeLayout parentLayout;

    public CourseViewHolder(View itemView) {
        super(itemView);
        // Each lookup gives null if the inflated layout has no view with that id.
        imgArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
        courseNameView = (TextView) itemView.findViewById(R.id.txt_course_name);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
    }
}
