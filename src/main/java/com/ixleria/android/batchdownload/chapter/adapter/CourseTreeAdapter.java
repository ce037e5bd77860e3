/*
 * Renders a tree of course chapters as a RecyclerView list with a checkbox on each row. Each row
 * is styled by its depth and by whether it is a root, a leaf or a branch. Subclasses map a node's
 * data object to a SelectModel, which supplies the checked state and the selected and total counts
 * shown on the row. A tap on a checkbox is forwarded, with the node's data, to the listener given
 * to setSelectListener. That listener must be set before the user can tap, because the click
 * handler calls it directly. The adapter also tells the divider decoration to hide dividers under
 * leaf rows.
 */
package com.ixleria.android.batchdownload.chapter.adapter;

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
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.treeadapter.TreeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.treeadapter.divider.FlexibleDividerDecoration;

import java.util.ArrayList;
import java.util.List;

public abstract class CourseTreeAdapter<T> extends TreeAdapter implements FlexibleDividerDecoration.VisibilityProvider {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected CheckChangeListener selectListener;
    /**
     * Pixel paddings are read from dimension resources once, in the constructor. bindNode indents
     * each row by basePadding plus levelPadding for each level of depth.
     */
    protected int levelPadding;
    protected int basePadding;

    public CourseTreeAdapter(Context context, List items) {
        super(context, items, 10);
        this.items = items;
        this.context = context;
        basePadding = context.getResources().getDimensionPixelSize(R.dimen.x10);
        levelPadding = context.getResources().getDimensionPixelSize(R.dimen.x15);
    }

    /**
     * Swaps only the local list reference and redraws. The list is not handed to the base tree
     * adapter here.
     */
    public void setItems(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // Casts without a check, so any override of createItemHolder must return a
        // ChapterViewHolder or a subclass of it.
        bindNode(node, (ChapterViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public void bindNode(final TreeNode node, final ChapterViewHolder holder, int position) {
        // Indentation grows with depth but stops after one level. Depth 0 gives basePadding, depth
        // 1 gives basePadding + levelPadding, and depth 2 or deeper also gives basePadding +
        // levelPadding.
        if (shouldIndent()) {
            if (node.getDepth() < 2) {
                holder.parentLayout.setPadding(basePadding + levelPadding * node.getDepth(), 0, 0, 0);
            } else {
                holder.parentLayout.setPadding(basePadding + levelPadding * 1, 0, 0, 0);
            }
        }
        // A root with no children is a standalone row: white background, no arrow and no bottom
        // line.
        if (node.isLeaf() && node.isRoot()) {
            holder.bottomLine.setVisibility(View.GONE);
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.arrowView.setVisibility(View.INVISIBLE);
        } else if (node.isLeaf()) {
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.gray0));
            holder.arrowView.setVisibility(View.INVISIBLE);
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.selectCountView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            // A branch shows an arrow pointing down when expanded and right when collapsed. From
            // depth 2 on the arrow is hidden, which matches the capped indentation.
            holder.arrowView.setVisibility(View.VISIBLE);
            if (node.isExpanded()) {
                holder.arrowView.setImageResource(R.drawable.icon_arrow_down_green);
            } else {
                holder.arrowView.setImageResource(R.drawable.icon_arrow_right_green);
            }
            holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.bottomLine.setVisibility(View.GONE);
            if (node.getDepth() >= 2) {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
        }

        holder.nameView.setText(node.getName());
        // Unchecked cast: T must match the type of the data stored in the nodes.
        final T data = (T) node.getData();
        SelectModel selectModel = getSelectModel(data);
        if (selectModel.isSelect) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }
        // Fills the format string with the selected count first, then the total count.
        holder.selectCountView.setText(String.format(context.getString(R.string.select_download_count), selectModel.selectCount, selectModel.allCount));
        // A new listener is attached on every bind, so a recycled row reports the data of the node
        // it currently shows. isChecked is read after the tap has toggled the box, so the listener
        // receives the new state.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                selectListener.onCheckChanged(holder.checkBox.isChecked(), data);
            }
        });

    }

    public abstract SelectModel getSelectModel(T item);

    /**
     * Inflates without a parent view, so the layout params on the item layout's root are not
     * resolved against the RecyclerView.
     */
    public ChapterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.course_down_item_layout, null);
        return new ChapterViewHolder(view);
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // Hides the divider under leaf rows. A null entry keeps its divider.
        TreeNode node = nodeTree.get(position);
        return node != null && node.isLeaf() ? true : false;
    }

    public void setSelectListener(CheckChangeListener listener) {
        this.selectListener = listener;
    }

    /**
     * 是否生成缩进
     */
    protected boolean shouldIndent() {
        return true;
    }
}
