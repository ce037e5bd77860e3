/*
 * Shows a download list as a course tree with every branch open; each row gives the download's
 * name, its state text and a delete button. The data list is shared with the base adapter.
 * Removals change it in place and hand it back through setData, so the list the caller passed in
 * shrinks too. setProgress and removeItem find rows by a linear search of the shown nodes by id,
 * and name overrides are keyed by the same id.
 */
package com.ixleria.android.downloading.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.downloading.DownloadingItem;
import com.ixleria.android.mycourse.adapter.BaseCourseListAdapter;
import com.ixleria.android.mycourse.treehelp.listener.TreeItemListener;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rows of a download list: a course tree (BaseCourseListAdapter, every branch open) whose rows
 * show the download's state and progress and a delete button. A row is found by its node id.
 */
public class DownloadingAdapter<T extends DownloadingItem> extends BaseCourseListAdapter<T> {

    private final List<T> data;
    /**
     * Names that replace a node's own name in its row, keyed by node id; this class never removes
     * entries.
     */
    private final Map<Long, String> names = new HashMap<>();

    public DownloadingAdapter(Context context, TreeItemListener listener, List<T> data, int expandLevel, long id) {
        super(context, data, listener, 1);
        this.data = data;
        // Every branch opens, so each download row shows without a tap.
        setExpanded(true);
    }

    public List<T> getData() {
        return data;
    }

    /** The rows in the order they are shown. */
    public List<TreeNode> getNodes() {
        return getNodeTree();
    }

    /**
     * Returns the first node in shown order with this id, or null; each lookup scans the whole
     * list.
     */
    private TreeNode findNode(long id) {
        for (TreeNode node : getNodeTree()) {
            if (node.getId() == id) return node;
        }
        return null;
    }

    public void setCourseName(long id, String name) {
        names.put(id, name);
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    public void setProgress(long id, long total, long done, int state) {
        // Updates the row's item in place and redraws; an id with no shown row is ignored.
        // Example: total 10 and done 4 with the STARTED code make the row read
        // downloading_progress formatted with 4 and 10.
        TreeNode node = findNode(id);
        if (node == null) return;
        T item = (T) node.getData();
        item.setAllProgressNums(total);
        item.setProgressCurrent(done);
        item.setDownloadState(state);
        notifyDataSetChanged();
    }

    public void removeItem(long id) {
        TreeNode node = findNode(id);
        // Removal goes through updateNode, which drops the node's data from the list.
        if (node != null) updateNode(node);
    }

    /** Empties the list (all cleared). */
    public void refresh() {
        // Clears the shared list itself, not a copy, so the caller's list empties as well.
        data.clear();
        setData(data);
    }

    /** Takes the node's row out of the list. */
    public void updateNode(TreeNode node) {
        if (node != null) {
            // Removes by equals on the node's data; when items are equal, only the first one goes.
            data.remove(node.getData());
            setData(data);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's layout params apply.
        return new TreeNodeViewHolder(mInflater.inflate(R.layout.downloading_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final TreeNode node, TreeNodeViewHolder holder, final int position) {
        DownloadingItem item = (DownloadingItem) node.getData();
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
        TextView stateView = (TextView) holder.itemView.findViewById(R.id.tv_state);
        // A name set through setCourseName wins over the node's own.
        String name = names.get(node.getId());
        nameView.setText(name != null ? name : node.getName());
        stateView.setText(stateText(item));
        // Delete clicks go to listView, which must implement TreeItemListener, carrying the node
        // and the position bound at this time.
        holder.itemView.findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TreeItemListener) listView).onItemDelete(v, node, position);
            }
        });
    }

    /**
     * WAIT, STARTED and ERROR each have their own text; every other code, PAUSED and COMPLETE
     * included, reads as paused.
     */
    private String stateText(DownloadingItem item) {
        int state = item.getDownloadState();
        if (state == DownLoadTaskState.WAIT.code) return mContext.getString(R.string.downloading_wait);
        if (state == DownLoadTaskState.STARTED.code) {
            return mContext.getString(R.string.downloading_progress, item.getProgressCurrent(), item.getAllProgressNums());
        }
        if (state == DownLoadTaskState.ERROR.code) return mContext.getString(R.string.downloading_error);
        return mContext.getString(R.string.downloading_paused);
    }
}
