package com.ixleria.android.mycourse.treehelp.listener;

import android.view.View;

import com.ixleria.android.mycourse.adapter.CourseListView;
import com.ixleria.android.treeadapter.TreeNode;

/**
 * A course tree's rows as a download list sees them: a row opened (CourseListView.onItemClick) or
 * its delete button tapped. The list has no edit mode, so selection changes are not reported.
 */
public interface TreeItemListener extends CourseListView {

    void onItemDelete(View v, TreeNode node, int position);

    @Override
    default void onItemSelected(int position, boolean allSelected) {
    }
}
