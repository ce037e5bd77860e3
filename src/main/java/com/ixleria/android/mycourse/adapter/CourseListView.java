package com.ixleria.android.mycourse.adapter;

import android.view.View;

import com.ixleria.android.treeadapter.TreeNode;

/**
 * The page behind a course list adapter: a leaf row was opened, or the selection changed in edit
 * mode (allSelected: every row is now selected).
 */
public interface CourseListView {

    void onItemClick(View view, TreeNode node, int position);

    void onItemSelected(int position, boolean allSelected);
}
