/*
 * Caches the child views of one row in the course-node download tree, so CourseNodeAdapter can
 * bind them without repeated lookups. Alongside the arrow, name, checkbox, container and bottom
 * line, it holds a lesson-type label and a download-status label.
 */
package com.ixleria.android.batchdownload.node.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

public class NodeViewHolder extends TreeNodeViewHolder {
    public ImageView arrowView;
    public TextView nameView;
    public RelativeLayout parentLayout;
    public TextView courseTypeView;
    public View bottomLine;
    public TextView downloadStateView;
    public CheckBox checkBox;

    /**
     * Each field is cast to the widget type that bindNode uses. An id missing from the inflated
     * layout leaves its field null.
     */
    public NodeViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.txt_course_name);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
        arrowView = (ImageView) itemView.findViewById(R.id.img_arrow);
        bottomLine = itemView.findViewById(R.id.bottom_line);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        downloadStateView = (TextView) itemView.findViewById(R.id.txt_download_state);
        courseTypeView = (TextView) itemView.findViewById(R.id.txt_course_type);
    }
}
