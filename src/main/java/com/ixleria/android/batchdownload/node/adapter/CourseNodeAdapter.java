/*
 * Renders the course nodes of a download selection tree. Each row has a checkbox, a lesson-type
 * label and a download status. Subclasses supply three lookups on a node's data: its type code,
 * its SelectModel and its download state. bindNode uses them to decide whether a row can be
 * selected, whether it is dimmed as queued or downloaded, and which label it carries. setItems
 * hands a new list to the base tree through setDates before redrawing. Binding marks non-root
 * leaves as selected and branches as not selected, and shouldHideDivider reads that flag, so a
 * row's divider depends on the row having been bound first.
 */
package com.ixleria.android.batchdownload.node.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.listener.CheckChangeListener;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.ArrayList;
import java.util.List;

public abstract class CourseNodeAdapter<T> extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected CheckChangeListener<T> selectListener;
    protected int levelPadding;
    protected int basePadding;
    public CourseNodeAdapter(Context context, List items) {
        super(context, items, 10);
        this.items = items;
        this.context = context;
        basePadding = context.getResources().getDimensionPixelSize(R.dimen.x10);
        levelPadding = context.getResources().getDimensionPixelSize(R.dimen.x15);
    }

    /**
     * Optional: checkbox taps are ignored while the listener is null.
     */
    public void setSelectListener(CheckChangeListener<T> selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Keeps the list here, passes it to the base adapter through setDates, then redraws.
     */
    public void setItems(List<T> items) {
        this.items = items;
        setDates(items);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindNode(node, (NodeViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindNode(final TreeNode node, final NodeViewHolder holder, int position) {
        // Indentation is capped at one level. Depth 0 gives basePadding; depth 1 or deeper gives
        // basePadding + levelPadding.
        if (node.getDepth() < 2) {
            holder.parentLayout.setPadding(basePadding + levelPadding * node.getDepth(), 0, 0, 0);
        } else {
            holder.parentLayout.setPadding(basePadding + levelPadding * 1, 0, 0, 0);
        }
        // A standalone root leaf shows its type label. Its selected flag is left unchanged here.
        if (node.isLeaf() && node.isRoot()) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.courseTypeView.setVisibility(View.VISIBLE);
        } else if (node.isLeaf()) {
            holder.bottomLine.setVisibility(View.VISIBLE);
            // The selected flag on a node drives the divider, not the checkbox. Non-root leaves
            // are flagged so that shouldHideDivider hides the divider under them.
            node.setSelected(true);
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.courseTypeView.setVisibility(View.VISIBLE);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray0));
        } else {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            if (node.isExpanded()) {
                holder.arrowView.setImageResource(R.drawable.icon_arrow_down_green);
            } else {
                holder.arrowView.setImageResource(R.drawable.icon_arrow_right_green);
            }
            holder.courseTypeView.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            // Branch rows clear the flag, so a divider is drawn under them.
            node.setSelected(false);
            holder.arrowView.setVisibility(View.VISIBLE);
            if (node.getDepth() >= 2) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
        }

        holder.nameView.setText(node.getName());
        final T data = (T) node.getData();
        // The listener is attached before setChecked below. The programmatic check does not fire
        // it, because an OnClickListener reacts only to clicks.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (selectListener != null) {
                    selectListener.onCheckChanged(holder.checkBox.isChecked(), data);
                }
            }
        });
        SelectModel selectModel = getSelectModel(data);
        if (selectModel.isSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Branch rows are always selectable. A leaf is selectable only when its type is video or
        // live; other leaf types get no checkbox and full opacity.
        if (!node.isLeaf() || getNodeType(data) == CourseNodeTypeEnum.VIDEO.value || getNodeType(data) == CourseNodeTypeEnum.LIVE.value) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // a non-negative state means the item is already queued or downloaded
            if (getDownloadState(data) >= 0) {
                // Rows that are queued or downloaded are dimmed to half opacity, and their
                // checkbox is replaced by a status label.
                holder.parentLayout.setAlpha(0.5f);
                holder.checkBox.setVisibility(View.GONE);
                holder.downloadStateView.setVisibility(View.VISIBLE);
                // A state equal to COMPLETE's code, or equal to 5, shows the downloaded text. Any
                // other non-negative state shows the downloading text.
                if (getDownloadState(data) == DownLoadTaskState.COMPLETE.code || getDownloadState(data) == 5) {
                    holder.downloadStateView.setText(R.string.downloaded);
                } else {
                    holder.downloadStateView.setText(R.string.downloading);
                }
            } else {
                // Alpha and label visibility are reset in every branch because holders are
                // recycled between rows.
                holder.parentLayout.setAlpha(1);
                holder.downloadStateView.setVisibility(View.GONE);
            }
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.parentLayout.setAlpha(1);
            holder.downloadStateView.setVisibility(View.GONE);
        }
        // Sets the type label text: one string for video, another for live, and an empty string
        // for any other type.
        if (getNodeType(data) == CourseNodeTypeEnum.VIDEO.value) {
            holder.courseTypeView.setText("视频");
        } else if (getNodeType(data) == CourseNodeTypeEnum.LIVE.value) {
            holder.courseTypeView.setText("直播");
        } else {
            holder.courseTypeView.setText("");
        }

    }

    /**
     * Returns a code that bindNode compares against CourseNodeTypeEnum values.
     */
    public abstract int getNodeType(T item);

    public abstract SelectModel getSelectModel(T item);

    /**
     * A negative value means the item is neither queued nor downloaded. bindNode treats 0 and
     * above as queued or downloaded.
     */
    public abstract int getDownloadState(T item);

    public NodeViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // Inflates without a parent view, so the item root's layout params are not resolved
        // against the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.course_node_down_item_layout, null);
        return new NodeViewHolder(view);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        TreeNode node = nodeTree.get(position);
        // Hides the divider under a null entry and under any node that bindNode flagged as
        // selected.
        return node == null ? true : node.isSelected();
    }

}
