/*
 * Flattens groups and their children into the rows list, which maps each adapter position to a
 * group index and a child index. rows is rebuilt by buildRows after every change to the group list
 * or to a group's open state, followed by notifyDataSetChanged. The expanded list runs parallel to
 * parentList. The created holders get a reference back to the adapter, so child holders can turn
 * flat positions into group and child indices. Parent holders report expand or collapse by flat
 * position, which is mapped to a group index here.
 */
package com.ixleria.android.view.expandablerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.ixleria.android.view.expandablerecycleview.model.Parent;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter of groups (P) and their children (C): the rows are each group followed,
 * while it is open, by its children. Groups start open when isInitiallyExpanded says so.
 */
public abstract class ExpandableRecyclerAdapter<P extends Parent<C>, C, PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ParentViewHolder.ExpandCollapseListener {

    /**
     * A row's type comes only from childIndex < 0; these values are also what the create hooks
     * receive as viewType.
     */
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /** One row: a group (childIndex -1) or one of its children. */
    private static class Row {
        final int parentIndex;
        final int childIndex;

        Row(int parentIndex, int childIndex) {
            this.parentIndex = parentIndex;
            this.childIndex = childIndex;
        }
    }

    private List<P> parentList;
    /**
     * One open flag per group at the same index as parentList; setParentList refills it to keep
     * both the same length.
     */
    private final List<Boolean> expanded = new ArrayList<>();
    /**
     * Index is the adapter position. For example, group 0 open with 2 children and group 1 closed
     * give (0,-1), (0,0), (0,1), (1,-1), so position 3 is group 1.
     */
    private final List<Row> rows = new ArrayList<>();

    public ExpandableRecyclerAdapter(@NonNull List<P> parentList) {
        setParentList(parentList, false);
    }

    @NonNull
    public abstract PVH onCreateParentViewHolder(@NonNull ViewGroup parentViewGroup, int viewType);

    @NonNull
    public abstract CVH onCreateChildViewHolder(@NonNull ViewGroup childViewGroup, int viewType);

    public abstract void onBindParentViewHolder(@NonNull PVH parentViewHolder, int parentPosition, @NonNull P parent);

    public abstract void onBindChildViewHolder(@NonNull CVH childViewHolder, int parentPosition, int childPosition, @NonNull C child);

    @NonNull
    public List<P> getParentList() {
        return parentList;
    }

    /**
     * Shows a new list of groups; with preserveExpansionState a group open before (by index)
     * stays open.
     */
    public void setParentList(@NonNull List<P> parentList, boolean preserveExpansionState) {
        // A copy is taken first, because expanded is cleared just below.
        List<Boolean> before = new ArrayList<>(expanded);
        this.parentList = parentList;
        expanded.clear();
        for (int i = 0; i < parentList.size(); i++) {
            // With preserveExpansionState, an old state [true, false] and 3 new groups give [true,
            // false, the third group's isInitiallyExpanded].
            boolean open = preserveExpansionState && i < before.size() ? before.get(i) : parentList.get(i).isInitiallyExpanded();
            expanded.add(open);
        }
        buildRows();
        notifyDataSetChanged();
    }

    private void buildRows() {
        rows.clear();
        for (int p = 0; p < parentList.size(); p++) {
            rows.add(new Row(p, -1));
            List<C> children = parentList.get(p).getChildList();
            // An open group whose child list is null shows only its own row.
            if (expanded.get(p) && children != null) {
                for (int c = 0; c < children.size(); c++) {
                    rows.add(new Row(p, c));
                }
            }
        }
    }

    /**
     * Positions outside rows give -1, which setExpanded then ignores.
     */
    int getParentPosition(int flatPosition) {
        return flatPosition < 0 || flatPosition >= rows.size() ? -1 : rows.get(flatPosition).parentIndex;
    }

    int getChildPosition(int flatPosition) {
        return flatPosition < 0 || flatPosition >= rows.size() ? -1 : rows.get(flatPosition).childIndex;
    }

    public void expandParent(int parentPosition) {
        setExpanded(parentPosition, true);
    }

    public void expandAllParents() {
        for (int i = 0; i < parentList.size(); i++) {
            expanded.set(i, true);
        }
        buildRows();
        notifyDataSetChanged();
    }

    public void collapseParent(int parentPosition) {
        setExpanded(parentPosition, false);
    }

    private void setExpanded(int parentPosition, boolean open) {
        // Returns early on a bad index or an unchanged state, so there is no rebuild and no notify
        // in those cases.
        if (parentPosition < 0 || parentPosition >= parentList.size() || expanded.get(parentPosition) == open) {
            return;
        }
        expanded.set(parentPosition, open);
        buildRows();
        notifyDataSetChanged();
    }

    @Override
    public void onParentExpanded(int flatPosition) {
        // The holder knows only its flat position; this maps it to the group index before
        // expanding.
        expandParent(getParentPosition(flatPosition));
    }

    @Override
    public void onParentCollapsed(int flatPosition) {
        collapseParent(getParentPosition(flatPosition));
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position).childIndex < 0 ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only parent holders get the expand/collapse listener; both kinds get the adapter so they
        // can map their position.
        if (viewType == TYPE_PARENT) {
            PVH holder = onCreateParentViewHolder(parent, viewType);
            holder.expandCollapseListener = this;
            holder.adapter = this;
            return holder;
        }
        CVH holder = onCreateChildViewHolder(parent, viewType);
        holder.adapter = this;
        return holder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Row row = rows.get(position);
        P parent = parentList.get(row.parentIndex);
        if (row.childIndex < 0) {
            PVH parentHolder = (PVH) holder;
            // The holder's open state is set before the subclass binds it, so the subclass's bind
            // can rely on it.
            parentHolder.setExpanded(expanded.get(row.parentIndex));
            onBindParentViewHolder(parentHolder, row.parentIndex, parent);
        } else {
            // The child is read by index from the group's current list; rows reflect the child
            // lists as they were at the last buildRows, so changing a child list needs
            // setParentList to rebuild them.
            onBindChildViewHolder((CVH) holder, row.parentIndex, row.childIndex, parent.getChildList().get(row.childIndex));
        }
    }
}
