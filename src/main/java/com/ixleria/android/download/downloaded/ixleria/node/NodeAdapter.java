/*
 * Binds downloaded course nodes into the tree list, reusing the base node binding and then setting
 * each row's checkbox from the node's selectModel.
 */
package com.ixleria.android.download.downloaded.ixleria.node;

import android.content.Context;

import com.ixleria.android.downloaded.adapter.node.DownloadedCourseNodeAdapter;
import com.ixleria.android.downloaded.adapter.node.NodeViewHolder;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * @see DownloadedIxleriaCourseNodeActivity
 * @see NodeListPresenter
 */
public class NodeAdapter extends DownloadedCourseNodeAdapter {

    public NodeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder viewHolder, int position) {
        // The holder is cast to NodeViewHolder, so this adapter only works with holders of that
        // type.
        bindNode(node, (NodeViewHolder) viewHolder, position);
    }

    @Override
    public void bindNode(TreeNode item, NodeViewHolder holder, int position) {
        super.bindNode(item, holder, position);
        IxleriaNode data = (IxleriaNode) item.getData();
        // The checkbox is set after the base binding, so a reused row shows this node's selection
        // rather than a previous node's.
        holder.checkBox.setChecked(data.selectModel.isSelect);
    }
}
