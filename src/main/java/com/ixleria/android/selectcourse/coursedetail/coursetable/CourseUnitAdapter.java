/*
 * Binds each unit node to item_product_course: the row's padding indents it by depth, txt_name
 * shows the unit's name and txt_info marks free units. Building the tree and handling taps are
 * left to CourseTreeAdapter.
 */
package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.content.Context;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.treehelp.adapter.TreeItemListener;
import com.ixleria.android.selectcourse.modle.SearchCourseTable$CourseUnitChildrenEntity;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The course units as a tree (from the flattened list, by cu_id and parent_id), chapters
 * expandable, each row indented by its depth; free units are marked 试听.
 */
public class CourseUnitAdapter extends CourseTreeAdapter<SearchCourseTable$CourseUnitChildrenEntity> {

    /**
     * Passes 1 as the default expand level, where CourseTableAdapter passes 0.
     */
    public CourseUnitAdapter(Context context, List<SearchCourseTable$CourseUnitChildrenEntity> units, TreeItemListener listener) {
        super(context, units, 1, listener);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        SearchCourseTable$CourseUnitChildrenEntity unit = (SearchCourseTable$CourseUnitChildrenEntity) node.getData();
        // 16 dp converted to pixels: at density 2.0 this is 32.
        int indent = (int) (16 * mContext.getResources().getDisplayMetrics().density);
        // Left padding is one indent per level plus one: at density 2.0, depth 0 gets 32 px and
        // depth 2 gets 96 px; right padding is a single indent.
        holder.itemView.setPadding(indent * (node.getDepth() + 1), 0, indent, 0);
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(unit.getCu_name());
        ((TextView) holder.itemView.findViewById(R.id.txt_info)).setText(unit.getCu_isFree() == 1 ? "试听" : "");
    }
}
