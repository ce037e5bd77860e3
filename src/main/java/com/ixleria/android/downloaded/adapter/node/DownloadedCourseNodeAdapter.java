package com.ixleria.android.downloaded.adapter.node;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.DownloadedTreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The tree of downloaded lessons of one course (DownloadedCourseNodeBaseActivity): chapters open
 * and close, a lesson click plays it; in edit mode rows get a checkbox for deleting. Subclasses set
 * each row's check state and labels.
 */
public abstract class DownloadedCourseNodeAdapter<T> extends DownloadedTreeAdapter<T> {
    public DownloadedCourseNodeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindNode(node, (NodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.downloaded_node_item_layout, null);
        return new NodeViewHolder(view);
    }

    public void bindNode(TreeNode node, final NodeViewHolder holder, int position) {
        final T data = (T) node.getData();
        bindRow(node, holder, data);
        if (node.isLeaf()) {
            holder.typeText.setVisibility(View.VISIBLE);
            holder.optionLayout.setVisibility(View.GONE);
        } else {
            holder.typeText.setVisibility(View.GONE);
        }
    }
}
