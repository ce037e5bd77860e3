/*
 * Binds the rows of the downloaded KaoYan 2018 lessons on top of DownloadedCourseNodeAdapter,
 * checking each row's box from the selectModel of its KaoYanNode2018 and labelling leaf rows with
 * the video type text.
 */
package com.ixleria.android.download.downloaded.kaoyan;

import android.content.Context;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.node.DownloadedCourseNodeAdapter;
import com.ixleria.android.downloaded.adapter.node.NodeViewHolder;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The rows of the downloaded KaoYan 2018 lessons: a check box for edit mode, a lesson labelled as
 * a video.
 */
public class DownloadedKaoYanAdapter extends DownloadedCourseNodeAdapter {

    public DownloadedKaoYanAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // Casts the generic holder, so every holder of this adapter must be a NodeViewHolder.
        bindNode(node, (NodeViewHolder) holder, position);
    }

    @Override
    public void bindNode(TreeNode node, NodeViewHolder holder, int position) {
        super.bindNode(node, holder, position);
        // Set on every bind so that a recycled row shows this node's selection; each node's data
        // must be a KaoYanNode2018.
        holder.checkBox.setChecked(((KaoYanNode2018) node.getData()).selectModel.isSelect);
        // Only leaves get the video label; this method sets no type text for inner rows.
        if (node.isLeaf()) {
            holder.typeText.setText(mContext.getString(R.string.course_type_video));
        }
    }
}
