/*
 * Tree adapter for the downloaded-courses list. It puts a course icon before the name on leaf rows
 * and clears it on other rows, and gives the base adapter each course's selectModel and downloaded
 * count.
 */
package com.ixleria.android.download.downloaded.cgbj.course;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.course.CourseNodeViewHolder;
import com.ixleria.android.downloaded.adapter.course.DownloadedCourseAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeNode;

import java.util.List;

public class DownloadedChuGuoBanJiaoCourseAdapter extends DownloadedCourseAdapter<GeneralCourse> {

    public DownloadedChuGuoBanJiaoCourseAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindNode(TreeNode node, CourseNodeViewHolder holder, int level) {
        super.bindNode(node, holder, level);

        if (node.isLeaf()){
            // Rows are recycled, so the else branch clears the icon, or a non-leaf row could keep
            // one left from a leaf. setBounds is needed because setCompoundDrawables draws within
            // bounds already set on the drawable.
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_course);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()); //设置边界
            holder.nameView.setCompoundDrawables(drawable,null,null,null);
        }else {
            holder.nameView.setCompoundDrawables(null,null,null,null);
        }
    }

    @Override
    public SelectModel getSelectModel(GeneralCourse courseNode) {
        return courseNode.selectModel;
    }

    @Override
    public int getDownloadedCount(GeneralCourse courseNode) {
        return courseNode.downLoadedCount;
    }
}
