/*
 * Binds downloaded course nodes for the tree list on top of the shared node adapter. After the
 * base binding it sets the checkbox from the node's selection flag. Branch rows get an option
 * label, and leaf rows get a live or video type label.
 */
package com.ixleria.android.download.downloaded.general.node;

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

public class DownloadedGeneralNodeAdapter extends DownloadedCourseNodeAdapter {
    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindNode(node, ((NodeViewHolder) holder), position);
    }

    public DownloadedGeneralNodeAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void bindNode(TreeNode node, NodeViewHolder viewHolder, int position) {
        // The base binding runs first, and the fields set below overwrite whatever it set.
        super.bindNode(node, viewHolder, position);
        GeneralNode generalNode = (GeneralNode) node.getData();
        viewHolder.checkBox.setChecked(generalNode.selectModel.isSelect);
        if (!node.isLeaf()) {
            if (viewHolder.optionLayout != null) {
                // The option row is hidden only when both the option name and the current-select
                // name are empty. Otherwise the option name is shown, or blank text if it is
                // empty. If isCurrentSelectOption is true and a current-select name exists, that
                // name replaces it, so option "A" with current "B" shows "B".
                if (TextUtils.isEmpty(generalNode.getOptionName()) && TextUtils.isEmpty(generalNode.getCurrentSelectOptionName())) {
                    viewHolder.optionLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.optionLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(generalNode.getOptionName())) {
                        viewHolder.optionText.setText(generalNode.getOptionName());
                    } else {
                        viewHolder.optionText.setText("");
                    }
                    if (!TextUtils.isEmpty(generalNode.getCurrentSelectOptionName()) && generalNode.getIsCurrentSelectOption()) {
                        viewHolder.optionLayout.setVisibility(View.VISIBLE);
                        viewHolder.optionText.setText(generalNode.getCurrentSelectOptionName());
                    }
                }
            }
        } else {
            // Only the live type gets the live label; every other leaf type is labelled as video.
            if (generalNode.getType() == CourseNodeTypeEnum.LIVE.value) {
                viewHolder.typeText.setText(mContext.getString(R.string.course_type_zhibo));
            } else {
                viewHolder.typeText.setText(mContext.getString(R.string.course_type_video));
            }
        }
    }

}
