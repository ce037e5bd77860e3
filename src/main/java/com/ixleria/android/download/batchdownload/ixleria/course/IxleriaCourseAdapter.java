/*
 * Binds IxleriaCourse entries to the shared tree adapter. It exposes each course's selectModel for
 * the checkboxes and hides the row dividers under nested leaf courses.
 */
package com.ixleria.android.download.batchdownload.ixleria.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.batchdownload.chapter.adapter.CourseTreeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.treeadapter.TreeNode;

import java.util.List;

public class IxleriaCourseAdapter extends CourseTreeAdapter<IxleriaCourse> {
    public IxleriaCourseAdapter(Context context, List<IxleriaCourse> courseList) {
        super(context, courseList);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // A leaf that is not a root hides its divider, and a missing tree node keeps it.
        TreeNode treeNode = nodeTree.get(position);
        return treeNode == null ? false : treeNode.isLeaf() && !treeNode.isRoot();
    }

    @Override
    public SelectModel getSelectModel(IxleriaCourse course) {
        return course.selectModel;
    }

}
