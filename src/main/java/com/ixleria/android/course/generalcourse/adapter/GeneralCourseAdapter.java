/*
 * Renders the course rows of a tree list, where each TreeNode wraps a GeneralCourse. The base
 * adapter binds each title first. This class then colours it green when the row's learning subject
 * matches the base class's courseId and black otherwise, and hides the bottom line for some root
 * rows. Clickability and view type both come from whether the course has child courses (getCNode)
 * or its own lesson nodes (getNodes).
 */
package com.ixleria.android.course.generalcourse.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.adapter.CourseTreeAdapter;
import com.ixleria.android.course.adapter.viewholder.BottomLineViewHolder;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * 课程列表适配器
 */
public class GeneralCourseAdapter extends CourseTreeAdapter {
    public GeneralCourseAdapter(Context context, List nodeTree) {
        super(context, nodeTree);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindTitle(node, (BottomLineViewHolder) holder, position);
    }

    @Override
    protected boolean isNodeClickable(TreeNode node) {
        GeneralCourse course = (GeneralCourse) node.getData();
        // A root with no child courses is always clickable, whatever its nodes.
        if (node.isRoot() && (course.getCNode() == null || course.getCNode().size() == 0)) {
            return true;
        }

        // Otherwise non-root rows are clickable, and a root that has child courses is clickable
        // only when it also has nodes of its own.
        return !node.isRoot() || (course.getNodes() != null && course.getNodes().size() != 0);
    }

    @Override
    public void bindTitle(TreeNode node, BottomLineViewHolder holder, int position) {
        super.bindTitle(node, holder, position);
        GeneralCourse course = (GeneralCourse) node.getData();

        // A courseId of 0 never highlights, so a subject whose id is 0 stays black when no course
        // is selected.
        if (course.getLearningSubjectId() == courseId && courseId != 0) {
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
        } else {
            holder.txtCourseName.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }

        // INVISIBLE keeps the line's space in the layout while hiding it, so the row height does
        // not change.
        if (node.isRoot() && node.isLeaf() && course.getNodes() != null && course.getNodes().size() > 0) {
            if (holder.bottomLine != null) {
                holder.bottomLine.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the flattened list fall back to type 0 instead of throwing.
        if (position >= nodeTree.size()) return 0;
        TreeNode currentNode = nodeTree.get(position);
        GeneralCourse course = (GeneralCourse) currentNode.getData();

        // Type 1 goes to rows with nodes or with a positive parent id, that is, child courses.
        // Top-level rows without nodes get type 0.
        if ((course.getNodes() != null && course.getNodes().size() > 0) || course.getPId() > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}
