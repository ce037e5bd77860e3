package com.ixleria.android.view.expandablerecycleview;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder of a child row of an ExpandableRecyclerAdapter.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {
    ExpandableRecyclerAdapter adapter;

    public ChildViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /** The index of the row's group in the parent list, or -1. */
    public int getParentAdapterPosition() {
        int flat = getAdapterPosition();
        return adapter == null || flat == RecyclerView.NO_POSITION ? -1 : adapter.getParentPosition(flat);
    }

    /** The row's index within its group, or -1. */
    public int getChildAdapterPosition() {
        int flat = getAdapterPosition();
        return adapter == null || flat == RecyclerView.NO_POSITION ? -1 : adapter.getChildPosition(flat);
    }
}
