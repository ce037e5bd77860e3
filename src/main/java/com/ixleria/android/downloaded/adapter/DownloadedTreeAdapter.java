package com.ixleria.android.downloaded.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * What the trees of downloaded courses and of a course's downloaded lessons share: the items, the
 * edit mode whose checkboxes tell the select listener, the indent and no divider under a leaf.
 */
public abstract class DownloadedTreeAdapter<T> extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {
    protected List<T> items = new ArrayList<>();
    protected Context mContext;
    protected CheckChangeListener<T> selectListener;
    protected boolean editMode;
    protected int levelPadding;
    protected int basePadding;

    public DownloadedTreeAdapter(Context context, List items) {
        super(context, items, 10);
        this.items = items;
        this.mContext = context;
        basePadding = context.getResources().getDimensionPixelSize(R.dimen.x10);
        levelPadding = context.getResources().getDimensionPixelSize(R.dimen.x15);
    }

    public void setItems(List<T> items) {
        this.items = items;
        setDates(items);
        notifyDataSetChanged();
    }

    public void setSelectListener(CheckChangeListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * Indents the row by its depth; a leaf has no arrow, a grey ground under a parent and a bottom
     * line; then the name, and the checkbox that shows in edit mode and tells the select listener.
     */
    protected void bindRow(TreeNode node, final DownloadedRowHolder holder, final T data) {
        holder.parentLayout.setPadding(basePadding + levelPadding * Math.min(node.getDepth(), 1), 0, 0, 0);
        if (node.isLeaf()) {
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, node.isRoot() ? R.color.white : R.color.gray0));
            holder.bottomLine.setVisibility(node.isRoot() ? View.GONE : View.VISIBLE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
            holder.arrowView.setImageResource(node.isExpanded() ? R.drawable.icon_arrow_down_green : R.drawable.icon_arrow_right_green);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            holder.bottomLine.setVisibility(View.GONE);
        }
        holder.nameView.setText(node.getName());
        holder.checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (selectListener != null) {
                    selectListener.onCheckChanged(holder.checkBox.isChecked(), data);
                }
            }
        });
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        TreeNode node = nodeTree.get(position);
        return node != null && node.isLeaf();
    }
}
