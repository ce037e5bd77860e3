package com.ixleria.android.downloaded.adapter.node;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.DownloadedRowHolder;

/**
 * Row of a downloaded-lessons tree (downloaded_node_item_layout): a chapter with its option, or a
 * lesson with its type; the checkbox shows in edit mode.
 */
public class NodeViewHolder extends DownloadedRowHolder {
    public TextView typeText;
    public LinearLayout optionLayout;
    public TextView optionText;

    public NodeViewHolder(View itemView) {
        super(itemView);
        typeText = (TextView) itemView.findViewById(R.id.txt_course_type);
        optionLayout = (LinearLayout) itemView.findViewById(R.id.layout_option);
        optionText = (TextView) itemView.findViewById(R.id.txt_option_name);
    }
}
