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

/**
 * Adds per-node checkbox state, the option row for inner nodes, and the type label for leaves.
 */
public class ZhiTongCheNodeAdapter extends DownloadedCourseNodeAdapter {

    public ZhiTongCheNodeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        onBindNodeViewHolder(node, (NodeViewHolder) holder, position);
    }

    @Override
    public void onBindNodeViewHolder(TreeNode node, NodeViewHolder holder, int position) {
        super.onBindNodeViewHolder(node, holder, position);
        GeneralNode generalNode = ((GeneralNode) node.getData());
        // This is set on every bind so a reused holder never keeps another node's check state.
        holder.checkBox.setChecked(generalNode.selectModel.isSelect);
        if (!node.isLeaf()) {
            if (holder.layoutOption != null) {
                // The option row is hidden only when both option names are empty.
                if (TextUtils.isEmpty(generalNode.getOptionName())
                        && TextUtils.isEmpty(generalNode.getCurrentSelectOptionName())) {
                    holder.layoutOption.setVisibility(View.GONE);
                } else {
                    holder.layoutOption.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(generalNode.getOptionName())) {
                        holder.tvOptionName.setText(generalNode.getOptionName());
                    }
                    // The current-select name replaces the option name only when
                    // getIsCurrentSelectOption() is true.
                    if (!TextUtils.isEmpty(generalNode.getCurrentSelectOptionName()) && generalNode.getIsCurrentSelectOption()) {
                        holder.layoutOption.setVisibility(View.VISIBLE);
                        holder.tvOptionName.setText(generalNode.getCurrentSelectOptionName());
                    }
                }
            }
        } else {
            // Leaves other than LIVE are all labelled as video.
            if (generalNode.getType() == (CourseNodeTypeEnum.LIVE.value)) {
                holder.tvCourseType.setText(mContext.getString(R.string.course_type_zhibo));
            } else {
                holder.tvCourseType.setText(mContext.getString(R.string.course_type_video));
            }
        }
    }
}
