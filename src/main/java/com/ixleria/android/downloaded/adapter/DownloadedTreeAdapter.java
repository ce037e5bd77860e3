package com.ixleria.android.downloaded.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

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

    /** The row's checkbox shows in edit mode; a tap tells the select listener the row's data and check state. */
    protected void bindCheckBox(final CheckBox checkBox, final T data) {
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (selectListener != null) {
                    selectListener.onCheckChanged(checkBox.isChecked(), data);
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
