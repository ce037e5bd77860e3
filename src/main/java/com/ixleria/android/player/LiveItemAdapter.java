/*
 * Shows live items in a RecyclerView, inflating every row from one layout into a NodeViewHolder
 * and styling each one as a video entry. The row whose video ID equals the selected ID gets a teal
 * title and the others stay white. Tapping a row hands its LiveItem to the registered listener, if
 * one is set. setSelectedVideoId only stores the ID, so the highlight moves only on rows bound
 * after the change.
 */
package com.ixleria.android.player;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.player.ui.adapter.NodeViewHolder;

import java.util.List;

public class LiveItemAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<LiveItem> liveItems;
    private long courseId = 0;
    OnItemClickListener itemClickListener = null;
    /**
     * Starts at 0, so until a selection is set, any item whose video ID is 0 is the one
     * highlighted.
     */
    private long selectedVideoId;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createItemViewHolder is the only place holders are made, and it
        // always returns a NodeViewHolder.
        bindItem((NodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public interface OnItemClickListener {
        void onItemClick(LiveItem liveItem);
    }

    public LiveItemAdapter(Context context, List<LiveItem> liveItems, long courseId) {
        this.liveItems = liveItems;
        this.context = context;
        this.courseId = courseId;
    }

    public void bindItem(NodeViewHolder holder, int position) {
        final LiveItem liveItem = liveItems.get(position);
        // Rows are recycled, so the title is reset to white before the highlight check. Without
        // this, a row that once showed the selected item would stay teal after being rebound.
        holder.titleView.setTextColor(Color.WHITE);
        holder.tagView.setText(context.getString(R.string.course_type_video));
        holder.tagView.setTextColor(ContextCompat.getColor(context, R.color.green3));
        holder.tagView.setBackgroundResource(R.drawable.bg__course_type_video);
        // Highlight the currently selected video
        if (liveItem.getVideoID() == selectedVideoId) {
            holder.titleView.setTextColor(0xff2ec4b6);
        }
        // The right-hand area is hidden on every row.
        holder.rightLayout.setVisibility(View.GONE);
        holder.titleView.setText(liveItem.getName());
        // A new listener is attached on each bind and captures this position's item, so a recycled
        // row reports the item it now shows.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is passed to the analytics agent before the listener runs.
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(liveItem);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a crash.
        return liveItems == null ? 0 : liveItems.size();
    }

    public NodeViewHolder createItemViewHolder
            (ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; passing parent
        // still gives the row its layout params.
        View view = LayoutInflater.from(context)
                .inflate(R.layout.player_list_course, parent, false);
        NodeViewHolder holder = new NodeViewHolder(view);
        return holder;
    }

    public void setSelectedVideoId(long selectedVideoId) {
        this.selectedVideoId = selectedVideoId;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
