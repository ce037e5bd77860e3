/*
 * Holds the views of one week-task row, looked up once by id when the holder is built, so binding
 * does not search the tree again. Both row layouts share this holder, and findViewById returns
 * null for an id the inflated layout lacks. This is why the adapter null-checks stateImage,
 * downloadStateImage and lastLearnText.
 */
package com.ixleria.android.zhitongche.weektask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

public class WeekTaskViewHolder extends TreeNodeViewHolder {
    public ImageView stateImage;
    public TextView courseNameText;
    public LinearLayout parentLayout;
    public ImageView downloadStateImage;
    public TextView downloadStateText;
    public LinearLayout downloadStateLayout;
    public TextView lastLearnText;
    public WeekTaskViewHolder(View v) {
        super(v);
        stateImage = (ImageView) v.findViewById(R.id.img_state);
        courseNameText = (TextView) v.findViewById(R.id.txt_course_name);
        parentLayout = (LinearLayout)v.findViewById(R.id.layout_parent);
        downloadStateImage = (ImageView) v.findViewById(R.id.img_download_state);
        downloadStateText = (TextView) v.findViewById(R.id.tv_download_state);
        downloadStateLayout = (LinearLayout) v.findViewById(R.id.layout_download_state);
        lastLearnText = (TextView) v.findViewById(R.id.txt_last_learn);
    }
}
