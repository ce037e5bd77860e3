/*
 * Binds the rows of the KaoYan 2018 node tree for batch download on top of CourseNodeAdapter,
 * taking each node's selection, download state and type straight from fields of KaoYanNode2018. A
 * node whose download state is 0 or more is treated as already queued: its row is dimmed, its
 * check box hidden and its state shown as text.
 */
package com.ixleria.android.download.batchdownload.koayan;

import android.content.Context;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.batchdownload.node.adapter.NodeViewHolder;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.List;

/**
 * The node tree of the KaoYan 2018 batch download: a node already downloading or downloaded shows
 * its state instead of a check box.
 */
public class KaoYanNode2018DownLoadPresenter extends CourseNodeAdapter<KaoYanNode2018> {

    public KaoYanNode2018DownLoadPresenter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // Sends the generic tree callback on to bindNode; every holder of this adapter must be a
        // NodeViewHolder.
        bindNode(node, (NodeViewHolder) holder, position);
    }

    @Override
    public void bindNode(TreeNode node, NodeViewHolder holder, int position) {
        super.bindNode(node, holder, position);
        KaoYanNode2018 item = (KaoYanNode2018) node.getData();
        // Any state of 0 or more counts as queued; only COMPLETE's code reads as downloaded, and
        // every other such value as downloading.
        if (getDownloadState(item) >= 0) {
            holder.parentLayout.setAlpha(0.5f);
            holder.checkBox.setVisibility(View.GONE);
            holder.downloadStateView.setVisibility(View.VISIBLE);
            holder.downloadStateView.setText(getDownloadState(item) == DownLoadTaskState.COMPLETE.code
                    ? R.string.downloaded : R.string.downloading);
        } else {
            // Alpha and the state view are reset because a recycled holder may still carry a
            // queued row's look.
            holder.parentLayout.setAlpha(1f);
            holder.downloadStateView.setVisibility(View.GONE);
        }
    }

    @Override
    public SelectModel getSelectModel(KaoYanNode2018 item) {
        return item.selectModel;
    }

    @Override
    public int getDownloadState(KaoYanNode2018 item) {
        return item.downLoadState;
    }

    @Override
    public int getNodeType(KaoYanNode2018 item) {
        return item.getType();
    }
}
