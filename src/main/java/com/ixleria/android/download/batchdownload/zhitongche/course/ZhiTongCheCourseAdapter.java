/*
 * Tree adapter for the course list on the course download screen. It exposes each course's
 * SelectModel to the base adapter and shows a checkbox on every row except leaf courses with no
 * nodes. Leaves get the course icon, dividers are hidden under non-root leaves, and indentation is
 * turned off.
 */
package com.ixleria.android.download.batchdownload.zhitongche.course;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.batchdownload.chapter.adapter.ChapterViewHolder;
import com.ixleria.android.batchdownload.chapter.adapter.CourseTreeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ZhiTongCheCourseAdapter extends CourseTreeAdapter<GeneralCourse> {

  @Override public SelectModel getSelectModel(GeneralCourse course) {
    return course.selectModel;
  }

  public ZhiTongCheCourseAdapter(Context context, List dataList) {
    super(context, dataList);
  }

  @Override public void bindNode(TreeNode node, ChapterViewHolder holder, int position) {
    super.bindNode(node, holder, position);
    GeneralCourse course = (GeneralCourse) node.getData();
    // A leaf course without nodes has nothing to download, so it gets no checkbox. Every branch
    // row keeps one, because checking it selects its juniors.
    if (node.isLeaf() && (course.getNodes() == null || course.getNodes().size() == 0)) {
      holder.checkBox.setVisibility(View.GONE);
    } else {
      holder.checkBox.setVisibility(View.VISIBLE);
    }
    if (node.isLeaf()) {
      // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size here.
      // The else branch clears the icon from a reused holder.
      Drawable drawable = context.getResources().getDrawable(R.drawable.icon_course);
      drawable.setBounds(0, 0, drawable.getMinimumWidth(),
          drawable.getMinimumHeight());
      holder.nameView.setCompoundDrawables(drawable, null, null, null);
    } else {
      holder.nameView.setCompoundDrawables(null, null, null, null);
    }
  }

  @Override public boolean shouldHideDivider(int position, RecyclerView parent) {
    TreeNode curNode = nodeTree.get(position);
    // When no node exists at the position, the divider stays shown.
    if (curNode == null) {
      return false;
    }
    if (curNode.isLeaf() && !curNode.isRoot()) {
      return true;
    }
    return false;
  }

  @Override protected boolean shouldIndent() {
    return false;
  }

  @Override public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
    bindNode(node, (ChapterViewHolder) holder, position);
  }
}
