/*
 * Base RecyclerView adapter for a course tree, built on TreeAdapter. Each row gets one of two
 * layouts: non-root leaves use the leaf layout, and every other node uses the parent layout. Only
 * the node name is bound, and the divider is hidden below those same non-root leaf rows.
 * Subclasses decide which nodes respond to clicks through isNodeClickable, which clickIsEnable
 * forwards to.
 */
package com.ixleria.android.course.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.course.adapter.viewholder.BottomLineViewHolder;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

import java.util.List;

public abstract class CourseTreeAdapter<T> extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {

    protected long courseId;

    public CourseTreeAdapter(Context context, List mDatas) {
        super(context, mDatas, 5);
    }

    public void refreshData(List<T> mDatas) {
        // The data is replaced first, then every row is redrawn, because notifyDataSetChanged does
        // not report which items changed.
        setDates(mDatas);
        notifyDataSetChanged();
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }
    @Override
    public void onBindViewHolder(TreeNode treeNode, TreeNodeViewHolder holder, int pos) {

        // The cast relies on every holder coming from createItemViewHolder, which only builds
        // BottomLineViewHolder.
        bindTitle(treeNode, (BottomLineViewHolder) holder, pos);
    }

    public void bindTitle(TreeNode treeNode, BottomLineViewHolder holderView, int pos) {
        holderView.txtCourseName.setText(treeNode.getName());
    }

    public BottomLineViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // 0: node with children, 1: leaf node
        if (viewType == 0) {
            // Any viewType other than 0 or 1 leaves view null, and that null is passed to the
            // holder.
            view = mInflater.inflate(R.layout.course_item_layout, null);
        } else if (viewType == 1) {
            view = mInflater.inflate(R.layout.course_leaf_item_layout, null);
        }
        return new BottomLineViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        int viewtype = 0;
        // Positions past the end of nodeTree get type 0 (the parent layout) instead of indexing
        // out of range.
        if (position >= nodeTree.size()) {
            return 0;
        } else {
            TreeNode node = nodeTree.get(position);
            // For example, a child leaf gives 1, a root with no children gives 0, and any node
            // with children gives 0.
            viewtype = node.isLeaf() && (!node.isRoot()) ? 1 : 0;
            return viewtype;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    protected abstract boolean isNodeClickable(TreeNode node);

    @Override
    protected boolean clickIsEnable(TreeNode node) {
        return isNodeClickable(node);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // This uses the same test as view type 1, so leaf rows show no divider. Unlike
        // getItemViewType, there is no bounds check here, so position must lie inside nodeTree.
        TreeNode node = nodeTree.get(position);
        return node.isLeaf() && (!node.isRoot());
    }
}
