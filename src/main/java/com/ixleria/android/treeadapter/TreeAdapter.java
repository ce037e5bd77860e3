package com.ixleria.android.treeadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.ixleria.android.treeadapter.util.TreeNodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter over a tree: the data items become TreeNodes (see TreeNodeUtils), the
 * rows are the visible nodes (nodeTree), a click on a branch expands or collapses it and a click
 * on a leaf goes to the OnLeafNodeClickListener.
 */
public abstract class TreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements TreeNodeViewHolder.OnTreeItemListener {

    public interface OnLeafNodeClickListener {
        void onLeafNodeClick(View view, TreeNode node, int position);

        void onLeafNodeLongClick(View view, TreeNode node, int position);
    }

    protected Context mContext;
    protected LayoutInflater mInflater;
    /** The roots of the tree. */
    protected List<TreeNode> rootNodes = new ArrayList<>();
    /** The rows shown, in order: every root and the descendants of expanded nodes. */
    protected List<TreeNode> nodeTree = new ArrayList<>();
    /** Nodes less deep than this start expanded. */
    protected int defaultExpandLevel;
    protected OnLeafNodeClickListener onLeafNodeClickListener;

    public TreeAdapter(Context context, List<?> datas) {
        this(context, datas, 0);
    }

    public TreeAdapter(Context context, List<?> datas, int defaultExpandLevel) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.defaultExpandLevel = defaultExpandLevel;
        setDates(datas);
    }

    /**
     * Rebuilds the tree from new data; the caller notifies the change.
     */
    public void setDates(List<?> datas) {
        rootNodes = TreeNodeUtils.buildTree(datas, defaultExpandLevel);
        nodeTree = TreeNodeUtils.visibleNodes(rootNodes);
    }

    public List<TreeNode> getNodeTree() {
        return nodeTree;
    }

    public void setOnLeafNodeClickListener(OnLeafNodeClickListener listener) {
        this.onLeafNodeClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return nodeTree.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TreeNodeViewHolder treeHolder = (TreeNodeViewHolder) holder;
        treeHolder.setListener(this);
        onBindViewHolder(nodeTree.get(position), treeHolder, position);
    }

    /**
     * Binds the row of the node; the holders the subclass creates are TreeNodeViewHolders.
     */
    public abstract void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position);

    /**
     * Whether a click on the node does anything.
     */
    protected boolean clickIsEnable(TreeNode node) {
        return true;
    }

    @Override
    public void onItemClick(View view, int position) {
        if (position < 0 || position >= nodeTree.size()) {
            return;
        }
        TreeNode node = nodeTree.get(position);
        if (!clickIsEnable(node)) {
            return;
        }
        if (node.isLeaf()) {
            if (onLeafNodeClickListener != null) {
                onLeafNodeClickListener.onLeafNodeClick(view, node, position);
            }
        } else if (node.isExpanded()) {
            collapse(node, position);
        } else {
            expand(node, position);
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
        if (position < 0 || position >= nodeTree.size()) {
            return;
        }
        TreeNode node = nodeTree.get(position);
        if (node.isLeaf() && clickIsEnable(node) && onLeafNodeClickListener != null) {
            onLeafNodeClickListener.onLeafNodeLongClick(view, node, position);
        }
    }

    /**
     * Opens the node shown at position: its visible descendants are inserted below it.
     */
    public void expand(TreeNode node, int position) {
        if (node.isExpanded()) {
            return;
        }
        node.setExpanded(true);
        List<TreeNode> shown = node.getVisibleNodes();
        nodeTree.addAll(position + 1, shown);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, shown.size());
    }

    /**
     * Closes the node shown at position: the rows below it are removed.
     */
    public void collapse(TreeNode node, int position) {
        if (!node.isExpanded()) {
            return;
        }
        int count = node.getVisibleNodes().size();
        node.setExpanded(false);
        nodeTree.subList(position + 1, position + 1 + count).clear();
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
    }
}
