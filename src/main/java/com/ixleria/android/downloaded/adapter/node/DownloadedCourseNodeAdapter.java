package com.ixleria.android.downloaded.adapter.node;

import android.content.Context;
import android.support.v4.content.ContextCompat;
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
        holder.parentLayout.setPadding(basePadding + levelPadding * Math.min(node.getDepth(), 1), 0, 0, 0);
        if (node.isLeaf()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.typeText.setVisibility(View.VISIBLE);
            holder.optionLayout.setVisibility(View.GONE);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, node.isRoot() ? R.color.white : R.color.gray0));
            holder.bottomLine.setVisibility(node.isRoot() ? View.GONE : View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(node.isExpanded() ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
            holder.typeText.setVisibility(View.GONE);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.bottomLine.setVisibility(View.GONE);
        }
        holder.nameView.setText(node.getName());
        final T data = (T) node.getData();
        bindCheckBox(holder.checkBox, data);
    }
}
