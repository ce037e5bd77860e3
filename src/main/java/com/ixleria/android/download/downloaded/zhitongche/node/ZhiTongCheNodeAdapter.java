/*
 * Binds one row of the downloaded node tree. On top of the base binding it shows the selection
 * checkbox and either an option label for branch nodes or a type label for leaf nodes. The option
 * label is hidden when the node has neither option name. The current-selection name replaces the
 * plain option name only when that node is flagged as the current selection.
 */
package com.ixleria.android.download.downloaded.zhitongche.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.node.DownloadedCourseNodeAdapter;
import com.ixleria.android.downloaded.adapter.node.NodeViewHolder;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ZhiTongCheNodeAdapter extends DownloadedCourseNodeAdapter {

    public ZhiTongCheNodeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // Assumes every holder is a NodeViewHolder; any other holder type fails at this cast.
        bindNode(node, (NodeViewHolder) holder, position);
    }

    @Override
    public void bindNode(TreeNode node, NodeViewHolder holder, int position) {
        super.bindNode(node, holder, position);
        GeneralNode generalNode = ((GeneralNode) node.getData());
        holder.checkBox.setChecked(generalNode.selectModel.isSelect);
        if (!node.isLeaf()) {
            if (holder.optionLayout != null) {
                if (TextUtils.isEmpty(generalNode.getOptionName())
                        && TextUtils.isEmpty(generalNode.getCurrentSelectOptionName())) {
                    holder.optionLayout.setVisibility(View.GONE);
                } else {
                    holder.optionLayout.setVisibility(View.VISIBLE);
                    // For example, with option "A" and current selection "B", the row shows "B"
                    // when getIsCurrentSelectOption is true and "A" otherwise. If only the
                    // current-selection name is set and the flag is false, the label is visible
                    // but blank.
                    if (!TextUtils.isEmpty(generalNode.getOptionName())) {
                        holder.optionText.setText(generalNode.getOptionName());
                    } else {
                        holder.optionText.setText("");
                    }
                    if (!TextUtils.isEmpty(generalNode.getCurrentSelectOptionName()) && generalNode.getIsCurrentSelectOption()) {
                        holder.optionLayout.setVisibility(View.VISIBLE);
                        holder.optionText.setText(generalNode.getCurrentSelectOptionName());
                    }
                }
            }
        } else {
            // Any leaf that is not a live node, whatever its type, is labelled as a video.
            if (generalNode.getType() == (CourseNodeTypeEnum.LIVE.value)) {
                holder.typeText.setText(mContext.getString(R.string.course_type_zhibo));
            } else {
                holder.typeText.setText(mContext.getString(R.string.course_type_video));
            }
        }
    }
}
