/*
 * Shows general courses as a flat tree in the download screen, reading each row's selection state
 * from the course's selectModel. Leaf courses with no downloadable nodes lose their checkbox,
 * leaves get a course icon, and non-root leaves hide their divider.
 */
package com.ixleria.android.download.general.course;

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

public class GeneralCourseAdapter extends CourseTreeAdapter {

    @Override
    public SelectModel getSelectModel(Object item) {
        // Every item must be a GeneralCourse, or the cast throws.
        return getSelectModel((GeneralCourse) item);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // Holders must be ChapterViewHolder instances for this cast to succeed.
        bindNode(node, (ChapterViewHolder) holder, position);
    }

    public GeneralCourseAdapter(Context context, List courses) {
        super(context, courses);
    }

    @Override
    public void bindNode(TreeNode node, ChapterViewHolder holder, int position) {
        super.bindNode(node, holder, position);
        GeneralCourse model = (GeneralCourse) node.getData();
        // The checkbox is hidden only for a leaf with no nodes, which has nothing to download;
        // non-leaf rows always show it.
        if (node.isLeaf() && (model.getNodes() == null || model.getNodes().size()==0)) {
            holder.checkBox.setVisibility(View.GONE);

        } else {
            holder.checkBox.setVisibility(View.VISIBLE);
        }
        if (node.isLeaf()) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_course);
            // setCompoundDrawables uses the drawable's bounds as given, so they must be set or the
            // icon is drawn at zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clears any icon left over when a recycled holder showed a leaf row before.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        TreeNode node = nodeTree.get(position);
        // A position with no node keeps its divider.
        return node == null ? false : (node.isLeaf() && !node.isRoot());
    }

    @Override
    protected boolean shouldIndent() {
        return false;
    }

    public SelectModel getSelectModel(GeneralCourse result) {
        // Returns the course's model as is, which is null for a course that never got one.
        return result.selectModel;
    }
}
