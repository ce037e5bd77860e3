/*
 * Backs a RecyclerView tree of course rows that can open every branch, switch into an edit mode
 * with per-row check boxes, and report the selected items. setDates builds the root nodes from the
 * data and recomputes nodeTree, the visible rows that adapter positions index. Expanding,
 * selecting and clicking work on the full node list from a depth-first walk. Leaf taps and
 * selection changes go through openLeaf and selectionChanged, which a subclass can override in
 * place of the CourseListView.
 */
package com.ixleria.android.mycourse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.mycourse.treehelp.TreeHelper;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.util.TreeNodeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree list of the old course entities (a row per course or unit). A click on a leaf goes to the
 * CourseListView; in edit mode a click selects the row (a branch with all its rows) instead.
 */
public abstract class BaseCourseListAdapter<T> extends TreeAdapter {

    protected final CourseListView listView;
    /** 1: the all-courses tab, 2: the downloaded tab. */
    protected final int type;
    /**
     * Kept so that a later setDates opens the newly built nodes too, not only the ones present
     * when setExpanded was called.
     */
    private boolean expandAll;
    private boolean editMode;
    private List<?> items;

    public BaseCourseListAdapter(Context context, List<T> items, CourseListView listView, int type) {
        super(context, items);
        this.listView = listView;
        this.type = type;
    }

    @Override
    public void setDates(List<?> datas) {
        items = datas;
        rootNodes = TreeHelper.buildRoots(datas);
        // The expand flag is applied after the roots are built and before nodeTree is taken, so
        // the visible rows include the opened children.
        if (expandAll) {
            for (TreeNode node : allNodes()) {
                node.setExpanded(true);
            }
        }
        nodeTree = TreeNodeUtils.visibleNodes(rootNodes);
    }

    public void setData(List<T> items) {
        setDates(items);
        notifyDataSetChanged();
    }

    /** The items the list was last built from. */
    @SuppressWarnings("unchecked")
    public List<T> getItems() {
        return (List<T>) items;
    }

    /** Opens (or closes) every branch. */
    public void setExpanded(boolean expandAll) {
        this.expandAll = expandAll;
        for (TreeNode node : allNodes()) {
            node.setExpanded(expandAll);
        }
        nodeTree = TreeNodeUtils.visibleNodes(rootNodes);
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Leaving edit mode drops every selection, so the next edit session starts with nothing
        // checked.
        if (!editMode) {
            clearSelection();
        }
        notifyDataSetChanged();
    }

    public void selectAll() {
        for (TreeNode node : allNodes()) {
            node.setSelected(true);
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        for (TreeNode node : allNodes()) {
            node.setSelected(false);
        }
        notifyDataSetChanged();
    }

    /** The items of the selected rows, in tree order. */
    @SuppressWarnings("unchecked")
    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<>();
        for (TreeNode node : allNodes()) {
            if (node.isSelected()) {
                selected.add((T) node.getData());
            }
        }
        return selected;
    }

    /**
     * An empty tree counts as all selected, since no node fails the check.
     */
    protected boolean isAllSelected() {
        for (TreeNode node : allNodes()) {
            if (!node.isSelected()) {
                return false;
            }
        }
        return true;
    }

    private List<TreeNode> allNodes() {
        List<TreeNode> nodes = new ArrayList<>();
        collect(nodes, rootNodes);
        return nodes;
    }

    /**
     * Pre-order walk: a node is added before its children, which gives getSelectedItems its tree
     * order; roots A (children B, C) and D yield A, B, C, D.
     */
    private static void collect(List<TreeNode> nodes, List<TreeNode> from) {
        for (TreeNode node : from) {
            nodes.add(node);
            collect(nodes, node.getChildren());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // A position outside the visible rows, such as -1, does nothing.
        if (position < 0 || position >= nodeTree.size()) {
            return;
        }
        TreeNode node = nodeTree.get(position);
        if (editMode) {
            // The tapped row's new state goes to it and every row below it: tapping an unchecked
            // branch whose two children are one checked, one not checks all three; tapping again
            // unchecks all three.
            boolean selected = !node.isSelected();
            List<TreeNode> nodes = new ArrayList<>();
            collect(nodes, java.util.Collections.singletonList(node));
            for (TreeNode n : nodes) {
                n.setSelected(selected);
            }
            notifyDataSetChanged();
            // Reports whether every node, hidden ones included, is now selected.
            selectionChanged(position, isAllSelected());
        } else if (node.isLeaf()) {
            openLeaf(view, node, position);
        } else {
            // A branch tap outside edit mode is left to TreeAdapter's own handling.
            super.onItemClick(view, position);
        }
    }

    protected void openLeaf(View view, TreeNode node, int position) {
        listView.onItemClick(view, node, position);
    }

    protected void selectionChanged(int position, boolean allSelected) {
        listView.onItemSelected(position, allSelected);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TreeNodeViewHolder(mInflater.inflate(R.layout.mycourse_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        TextView nameView = (TextView) holder.itemView.findViewById(R.id.tv_name);
        CheckBox checkBox = (CheckBox) holder.itemView.findViewById(R.id.check_box);
        nameView.setText(node.getName());
        // Indents by 40 pixels per depth level, e.g. 80 for a depth-2 row.
        nameView.setPadding(node.getDepth() * 40, 0, 0, 0);
        // The check box reflects the stored selection but is visible only in edit mode.
        checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
        checkBox.setChecked(node.isSelected());
    }
}
