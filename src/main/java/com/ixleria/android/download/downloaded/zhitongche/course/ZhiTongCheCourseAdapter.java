/*
 * Narrows the Object-typed hooks of DownloadedCourseAdapter to GeneralCourse by casting, reading
 * the selection state and downloaded count from the course's fields. Leaf rows get a course icon
 * to the left of their name, and other rows get none.
 */
package com.ixleria.android.download.downloaded.zhitongche.course;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.course.CourseNodeViewHolder;
import com.ixleria.android.downloaded.adapter.course.DownloadedCourseAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ZhiTongCheCourseAdapter extends DownloadedCourseAdapter {
    public ZhiTongCheCourseAdapter(Context context, List roots) {
        super(context,roots);
    }

    @Override
    public int getDownloadedCount(Object data) {
        return getDownloadedCount((GeneralCourse) data);
    }

    @Override
    public SelectModel getSelectModel(Object data) {
        return getSelectModel((GeneralCourse) data);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // The holder must be a CourseNodeViewHolder, or the cast throws ClassCastException.
        bindNode(node, (CourseNodeViewHolder) holder, position);
    }

    @Override
    public void bindNode(TreeNode node, CourseNodeViewHolder holder, int position) {
        super.bindNode(node,holder,position);
        if (node.isLeaf()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_course);
            // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
            // minimum size first. Without bounds the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.nameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // Clearing the icon on non-leaf rows means a reused holder that last showed a leaf
            // does not keep the icon.
            holder.nameView.setCompoundDrawables(null, null, null, null);
        }

    }

    public SelectModel getSelectModel(GeneralCourse data){
        return data.selectModel;
    }

    public int getDownloadedCount(GeneralCourse data){
        return data.downLoadedCount;
    }


}
