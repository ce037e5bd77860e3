/*
 * Holds the six views of one player list row, found once by id, so the adapters can set them
 * directly while binding.
 */
package com.ixleria.android.player.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

public class NodeViewHolder extends TreeNodeViewHolder {

    public TextView titleView;
    public TextView tagView;
    public RelativeLayout parentLayout;
    public ImageView stateImage;
    public TextView stateText;
    public LinearLayout rightLayout;

    public NodeViewHolder( View view) {
        super(view);
        // For an id that the inflated layout lacks, findViewById returns null and leaves that
        // field null.
        titleView = (TextView)view.findViewById(R.id.tv_course);
        tagView = (TextView)view.findViewById(R.id.tv_tag);
        parentLayout = (RelativeLayout)view.findViewById(R.id.player_list_parent);
        stateImage = (ImageView)view.findViewById(R.id.img_download_state);
        stateText = (TextView)view.findViewById(R.id.txt_download_state);
        rightLayout = (LinearLayout)view.findViewById(R.id.layout_right);
    }
}
