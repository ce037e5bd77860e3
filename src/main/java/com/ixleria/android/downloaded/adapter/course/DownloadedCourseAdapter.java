package com.ixleria.android.downloaded.adapter.course;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.DownloadedTreeAdapter;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The tree of courses that have downloads (DownloadedCourseBaseActivity). Each row shows how many
 * lessons of the course are downloaded; in edit mode rows get a checkbox for deleting. Subclasses
 * give each item's count and selection.
 */
public abstract class DownloadedCourseAdapter<T> extends DownloadedTreeAdapter<T> {
    public DownloadedCourseAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindNode(node, (CourseNodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.course_down_item_layout, null);
        return new CourseNodeViewHolder(view);
    }

    public void bindNode(TreeNode node, final CourseNodeViewHolder holder, int position) {
        final T data = (T) node.getData();
        bindRow(node, holder, data);
        holder.countView.setText(mContext.getString(R.string.downloaded_count, String.valueOf(getDownloadedCount(data))));
        holder.checkBox.setChecked(getSelectModel(data).isSelect);
    }

    public abstract int getDownloadedCount(T item);

    public abstract SelectModel getSelectModel(T item);
}
