/*
 * Tree adapter for the course selection list, built on CourseTreeAdapter. Rows are bound by the
 * base class first and then adjusted: leaves without nodes lose their check box, leaves get a
 * course icon, and the tree is drawn without indentation. Dividers are hidden under non-root
 * leaves, and each row's selection state is read from its GeneralCourse's SelectModel.
 */
package com.ixleria.android.download.batchdownload.cgbj.course;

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

public class ChuGuoBanJiaoCourseAdapter extends CourseTreeAdapter {

    public ChuGuoBanJiaoCourseAdapter(Context context, List dataList) {
        super(context, dataList);
    }


    @Override
    public void bindNode(TreeNode courseNode, ChapterViewHolder chapterViewHolder, int position) {
        super.bindNode(courseNode, chapterViewHolder, position);
        GeneralCourse coursenode = (GeneralCourse) courseNode.getData();
        // A leaf that holds nodes keeps its check box; only leaves with nothing to download hide
        // it.
        if (courseNode.isLeaf() && (coursenode.getNodes() == null || coursenode.getNodes().size() == 0)) {
            chapterViewHolder.checkBox.setVisibility(View.GONE);
        } else {
            chapterViewHolder.checkBox.setVisibility(View.VISIBLE);
        }
        if (courseNode.isLeaf()) {
            Drawable coursedrawable = context.getResources().getDrawable(R.drawable.icon_course);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // minimum size first.
            coursedrawable.setBounds(0,0,coursedrawable.getMinimumWidth(), coursedrawable.getMinimumHeight());
            chapterViewHolder.nameView.setCompoundDrawables(coursedrawable, null, null, null);

        } else {
            // The icon is cleared explicitly because RecyclerView reuses holders, and a recycled
            // leaf row would otherwise keep it.
            chapterViewHolder.nameView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected boolean shouldIndent() {
        return false;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView recyclerView) {
        TreeNode tree = this.nodeTree.get(position);
        if (tree == null) return false;
        return tree.isLeaf() && !tree.isRoot();
    }

    public SelectModel getSelectModel(GeneralCourse data) {
        return data.selectModel;
    }

    @Override
    public SelectModel getSelectModel(Object data) {
        // Casts to GeneralCourse; data of any other type throws ClassCastException.
        return getSelectModel((GeneralCourse)data);
    }

    @Override
    public void onBindViewHolder(TreeNode curNode, TreeNodeViewHolder holder, int position) {
        bindNode(curNode, (ChapterViewHolder)holder, position);
    }

}
