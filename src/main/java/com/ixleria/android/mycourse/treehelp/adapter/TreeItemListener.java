package com.ixleria.android.mycourse.treehelp.adapter;

import android.view.View;

import com.ixleria.android.treeadapter.TreeNode;

/**
 * The page behind a tree list: a leaf row was tapped or long-pressed.
 */
public interface TreeItemListener {

    void onItemClick(View view, TreeNode node, int position);

    void onItemLongClick(View view, TreeNode node, int position);
}
