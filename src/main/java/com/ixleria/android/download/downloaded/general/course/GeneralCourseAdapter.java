/*
 * Binds downloaded general-course rows. After the base binding, leaf rows get a course icon beside
 * the name, and other rows have their compound drawables cleared, so a reused view holder never
 * keeps a leaf's icon on a parent row.
 */
package com.ixleria.android.download.downloaded.general.course;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.course.CourseNodeViewHolder;
import com.ixleria.android.downloaded.adapter.course.DownloadedCourseAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.treeadapter.TreeNode;

import java.util.List;

public class GeneralCourseAdapter extends DownloadedCourseAdapter<GeneralCourse> {
    public GeneralCourseAdapter(Context context, List<GeneralCourse> courses) {
        super(context, courses);
    }

    @Override
    public void bindNode(TreeNode node, CourseNodeViewHolder vh, int checkBoxState) {
        super.bindNode(node, vh, checkBoxState);
        if (node.isLeaf()) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.icon_course);
            // setCompoundDrawables draws nothing without bounds, so the drawable is first sized to
            // its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            vh.nameView.setCompoundDrawables(drawable, null, null, null);
        } else {
            vh.nameView.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public SelectModel getSelectModel(GeneralCourse generalCourse) {
        return generalCourse.selectModel;
    }

    @Override
    public int getDownloadedCount(GeneralCourse generalCourse) {
        // This is the value GeneralCoursePresenter.loadCourses stored when it built the list.
        return generalCourse.downLoadedCount;
    }
}
