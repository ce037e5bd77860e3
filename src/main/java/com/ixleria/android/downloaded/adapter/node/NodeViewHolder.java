package com.ixleria.android.downloaded.adapter.node;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

/**
 * Row of a downloaded-lessons tree (downloaded_node_item_layout): a chapter with its option, or a
 * lesson with its type; the checkbox shows in edit mode.
 */
public class NodeViewHolder extends TreeNodeViewHolder {
    public TextView nameView;
    public TextView typeText;
    public ImageView arrowView;
    public CheckBox checkBox;
    public RelativeLayout parentLayout;
    public LinearLayout optionLayout;
    public TextView optionText;
    public View bottomLine;

    public NodeViewHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.txt_course_name);
        typeText = (TextView) itemView.findViewById(R.id.txt_course_type);
        arrowView = (ImageView) itemView.findViewById(R.id.img_arrow);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
        optionLayout = (LinearLayout) itemView.findViewById(R.id.layout_option);
        optionText = (TextView) itemView.findViewById(R.id.txt_option_name);
        bottomLine = itemView.findViewById(R.id.bottom_line);
    }
}
