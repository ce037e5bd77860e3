/*
 * Caches the views of a course row that has a name, a bottom line and, in some layouts, an arrow.
 */
package com.ixleria.android.course.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

public class BottomLineViewHolder extends TreeNodeViewHolder {
    public TextView txtCourseName;
    public View bottomLine;
    public ImageView imgArrow;

    public BottomLineViewHolder(View itemView) {
        super(itemView);
        txtCourseName = (TextView) itemView.findViewById(R.id.txt_course_name);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        // The arrow is looked up only when the layout has one, so imgArrow can stay null and
        // callers must check it.
        if (itemView.findViewById(R.id.img_arrow) != null) {
            imgArrow = (ImageView) itemView.findViewById(R.id.img_arrow);
        }
    }
}
