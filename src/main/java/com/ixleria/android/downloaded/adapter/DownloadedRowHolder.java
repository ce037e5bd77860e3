package com.ixleria.android.downloaded.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

/** What a row of the downloaded trees holds: the name, the arrow, the edit-mode checkbox, the row's layout and its bottom line. */
public class DownloadedRowHolder extends TreeNodeViewHolder {
    public TextView nameView;
    public ImageView arrowView;
    public CheckBox checkBox;
    public RelativeLayout parentLayout;
    public View bottomLine;

    public DownloadedRowHolder(View itemView) {
        super(itemView);
        nameView = (TextView) itemView.findViewById(R.id.txt_course_name);
        arrowView = (ImageView) itemView.findViewById(R.id.img_arrow);
        checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
        parentLayout = (RelativeLayout) itemView.findViewById(R.id.layout_parent);
        bottomLine = itemView.findViewById(R.id.bottom_line);
    }
}
