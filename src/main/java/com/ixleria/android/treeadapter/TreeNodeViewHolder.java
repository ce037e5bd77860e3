/*
 * Registers itself on the item view for clicks and long clicks and forwards both, with the current
 * adapter position, to an optional OnTreeItemListener.
 */
package com.ixleria.android.treeadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class TreeNodeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

    private OnTreeItemListener listener;

    public TreeNodeViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
    }

    public void setListener(OnTreeItemListener listener) {
        this.listener = listener;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        // Passes the click to VdsAgent before the listener is called.
        VdsAgent.onClick(this, v);
        if (null != listener) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being
            // removed or before layout.
            listener.onItemClick(v, getAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (null != listener) {
            listener.onItemLongClick(v, getAdapterPosition());
        }
        // Returning true consumes the long press even with no listener, so no click follows it.
        return true;
    }

    public interface OnTreeItemListener {
        void onItemClick(View view, int position);

        void onItemLongClick(View view, int position);

    }

}
