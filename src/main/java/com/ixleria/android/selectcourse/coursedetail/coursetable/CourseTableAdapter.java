package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.treehelp.adapter.TreeItemListener;
import com.ixleria.android.selectcourse.modle.SearchCourseTable;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The courses of a product's course table, one row each (name and lesson count); a tap goes to
 * the listener with the course as the node's data.
 */
public class CourseTableAdapter extends TreeAdapter implements TreeAdapter.OnLeafNodeClickListener {

    private final TreeItemListener listener;

    public CourseTableAdapter(Context context, List<SearchCourseTable.ChildrenEntity> courses, TreeItemListener listener) {
        super(context, courses);
        this.listener = listener;
        setOnLeafNodeClickListener(this);
    }

    public void setData(List<SearchCourseTable.ChildrenEntity> courses) {
        setDates(courses);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeNodeViewHolder(mInflater.inflate(R.layout.item_product_course, parent, false));
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        SearchCourseTable.ChildrenEntity course = (SearchCourseTable.ChildrenEntity) node.getData();
        ((TextView) holder.itemView.findViewById(R.id.txt_name)).setText(course.getName());
        ((TextView) holder.itemView.findViewById(R.id.txt_info)).setText("课时:" + course.getLessonNum());
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        listener.onItemClick(view, node, position);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
        listener.onItemLongClick(view, node, position);
    }
}
