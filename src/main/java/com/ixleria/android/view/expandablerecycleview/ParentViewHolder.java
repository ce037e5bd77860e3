package com.ixleria.android.view.expandablerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a group row: a tap on the row opens or closes the group.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    interface ExpandCollapseListener {
        void onParentExpanded(int flatPosition);

        void onParentCollapsed(int flatPosition);
    }

    ExpandCollapseListener expandCollapseListener;
    ExpandableRecyclerAdapter adapter;
    private boolean expanded;

    public ParentViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Called after a tap changed the group; expanded is the state before the tap.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    /** The group's index in the adapter's parent list, or -1. */
    public int getParentAdapterPosition() {
        int flat = getAdapterPosition();
        return adapter == null || flat == RecyclerView.NO_POSITION ? -1 : adapter.getParentPosition(flat);
    }

    @Override
    public void onClick(View v) {
        if (expanded) {
            setExpanded(false);
            onExpansionToggled(true);
            if (expandCollapseListener != null) {
                expandCollapseListener.onParentCollapsed(getAdapterPosition());
            }
        } else {
            setExpanded(true);
            onExpansionToggled(false);
            if (expandCollapseListener != null) {
                expandCollapseListener.onParentExpanded(getAdapterPosition());
            }
        }
    }
}
