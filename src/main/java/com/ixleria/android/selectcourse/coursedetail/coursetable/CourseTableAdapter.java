package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.content.Context;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.treehelp.adapter.TreeItemListener;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The courses of a product's course table, one row each (name and lesson count); a tap goes to
 * the listener with the course as the node's data.
 */
public class CourseTableAdapter extends CourseTreeAdapter<SearchCourseTable.ChildrenEntity> {

    public CourseTableAdapter(Context context, List<SearchCourseTable.ChildrenEntity> courses, TreeItemListener listener) {
        super(context, courses, 0, listener);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        SearchCourseTable.ChildrenEntity course = (SearchCourseTable.ChildrenEntity) node.getData();
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(course.getName());
        ((TextView) holder.itemView.findViewById(R.id.txt_info)).setText("课时:" + course.getLessonNum());
    }
}
