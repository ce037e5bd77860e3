/*
 * Binds a tree of IxleriaCourse nodes into CourseViewHolder rows. Indentation grows with depth but
 * stops after depth 1. One highlighted course id shows its name in green. Leaves get a gray
 * background and no arrow, while expandable nodes show an arrow for their expanded state. The
 * adapter is also the divider's visibility provider and hides the divider under leaves that are
 * not roots.
 */
package com.ixleria.android.oldclass.course;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.oldclass.CourseViewHolder;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

import java.util.List;

public class IxleriaCourseAdapter extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {

    /**
     * 0 means no highlight, since bindNode requires a nonzero id to match.
     */
    private long highlightedCourseId;
    private int basePadding;
    private int indentStep;

    public void setHighlightedCourseId(long highlightedCourseId) {
        this.highlightedCourseId = highlightedCourseId;
    }

    public IxleriaCourseAdapter(Context context, List dates) {
        super(context, dates);
        // Both pixel sizes are read once here and reused by every bindNode call.
        basePadding = context.getResources().getDimensionPixelSize(R.dimen.x10);
        indentStep = context.getResources().getDimensionPixelSize(R.dimen.x15);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder viewHolder, int position) {
        bindNode(node, (CourseViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNodeViewHolder(parent, viewType);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // nodeTree is indexed by adapter position. A root leaf keeps its divider, which matches
        // its white, line-less styling in bindNode.
        TreeNode node = nodeTree.get(position);
        if(node.isLeaf() && !node.isRoot()){
            return true;
        }

        return false;
    }

    public void bindNode(TreeNode treeNode, CourseViewHolder viewHolder, int position) {

        // Depth 0 gets basePadding; depth 1 and deeper get basePadding + indentStep. For example,
        // with base 10 and step 15 px, a depth-3 node is padded 25 px, the same as depth 1.
        if (treeNode.getDepth() < 2) {
            viewHolder.parentLayout.setPadding(basePadding + indentStep * treeNode.getDepth(), 0, 0, 0);
        } else {
            viewHolder.parentLayout.setPadding(basePadding + indentStep * 1, 0, 0, 0);
        }

        IxleriaCourse course = (IxleriaCourse) treeNode.getData();

        // Without the nonzero check, a course with service id 0 would match the default unset
        // value.
        if (course.getServiceId() == highlightedCourseId && highlightedCourseId != 0) {
            viewHolder.courseNameView.setTextColor(ContextCompat.getColor(mContext, R.color.green2));
        } else {
            viewHolder.courseNameView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        }
        // Rows are recycled, so each branch resets the background and bottom line that the other
        // branch sets.
        if (treeNode.isLeaf()) {
            viewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.gray0));
            viewHolder.imgArrow.setVisibility(View.INVISIBLE);
            viewHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            viewHolder.imgArrow.setVisibility(View.VISIBLE);
            if (treeNode.isExpanded()) {
                viewHolder.imgArrow.setImageResource(R.drawable.icon_arrow_down_green);
            } else {
                viewHolder.imgArrow.setImageResource(R.drawable.icon_arrow_right_green);
            }
            viewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
            viewHolder.bottomLine.setVisibility(View.GONE);
            // Expandable nodes at depth 2 or more hide the arrow; INVISIBLE keeps its space so
            // names stay aligned.
            if (treeNode.getDepth() >= 2) {
                viewHolder.imgArrow.setVisibility(View.INVISIBLE);
            }
        }

        viewHolder.courseNameView.setText(course.getName());
        // A root leaf overrides the leaf styling above: white background and no bottom line.
        if (treeNode.isLeaf() && treeNode.isRoot()) {
            viewHolder.bottomLine.setVisibility(View.GONE);
            viewHolder.parentLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
    }

    public CourseViewHolder createNodeViewHolder(ViewGroup parent, int viewType) {

        // Inflating with a null parent means the XML root's layout params are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.koolean_course_item_layout, null);
        return new CourseViewHolder(view);
    }
}
