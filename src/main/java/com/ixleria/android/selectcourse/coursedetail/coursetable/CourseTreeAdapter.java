package com.ixleria.android.selectcourse.coursedetail.coursetable;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.treehelp.adapter.TreeItemListener;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * A product's course table as a tree of rows (item_product_course: name and info, bound by the
 * subclass); a tap on a leaf goes to the listener with the item as the node's data.
 */
public abstract class CourseTreeAdapter<T> extends TreeAdapter implements TreeAdapter.OnLeafNodeClickListener {

    private final TreeItemListener listener;

    CourseTreeAdapter(Context context, List<T> items, int defaultExpandLevel, TreeItemListener listener) {
        super(context, items, defaultExpandLevel);
        this.listener = listener;
        setOnLeafNodeClickListener(this);
    }

    public void setData(List<T> items) {
        setDates(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeNodeViewHolder(mInflater.inflate(R.layout.item_product_course, parent, false));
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
