/*
 * Holds the child views of one row in the chapter selection tree. Each view is looked up once by
 * id, so the binding code can write to it directly instead of searching the row again on every
 * bind.
 */
package com.ixleria.android.batchdownload.chapter.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

public class ChapterViewHolder extends TreeNodeViewHolder {
    public TextView nameView;
    public ImageView arrowView;
    public CheckBox checkBox;
    public RelativeLayout parentLayout;
    public View bottomLine;
    public TextView selectCountView;


    /**
     * Casts each lookup to the widget type that CourseTreeAdapter writes to. If an id is missing
     * from the inflated layout, its field stays null and binding fails when it touches that view.
     */
    public ChapterViewHolder(View itemView) {
        super(itemView);
        arrowView = (ImageView) itemView.findViewById(R.id.img_arrow);
        nameView = (TextView) itemView.findViewById(R.id.txt_course_name);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        selectCountView = (TextView) itemView.findViewById(R.id.txt_select_count);
    }


}
