/*
 * Binds each row of the downloaded-course tree. The checkbox mirrors the node's
 * selectModel.isSelect, non-leaf rows show an option label and leaf rows show a type label.
 */
package com.ixleria.android.download.downloaded.cgbj.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.downloaded.adapter.node.DownloadedCourseNodeAdapter;
import com.ixleria.android.downloaded.adapter.node.NodeViewHolder;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.treeadapter.TreeNode;

import java.util.List;

public class DownloadedChuGuoBanJiaoNodeAdapter extends DownloadedCourseNodeAdapter<GeneralNode> {

    public DownloadedChuGuoBanJiaoNodeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public void bindNode(TreeNode treeNode, NodeViewHolder holder, int position) {
        super.bindNode(treeNode, holder, position);
        GeneralNode node = (GeneralNode) treeNode.getData();
        holder.checkBox.setChecked(node.selectModel.isSelect);
        if (!treeNode.isLeaf()) {
            if (holder.optionLayout != null) {
                // The option row is hidden only when both names are empty. Otherwise optionName is
                // shown, and currentSelectOptionName replaces it when it is non-empty and
                // getIsCurrentSelectOption is true.
                if (TextUtils.isEmpty(node.getOptionName()) && TextUtils.isEmpty(node.getCurrentSelectOptionName())) {
                    holder.optionLayout.setVisibility(View.GONE);
                } else {
                    holder.optionLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(node.getOptionName())) {
                        holder.optionText.setText(node.getOptionName());
                    } else {
                        holder.optionText.setText("");
                    }
                    if (!TextUtils.isEmpty(node.getCurrentSelectOptionName()) && node.getIsCurrentSelectOption()) {
                        holder.optionLayout.setVisibility(View.VISIBLE);
                        holder.optionText.setText(node.getCurrentSelectOptionName());
                    }
                }
            }
        } else {
            // Leaves are labelled either live or video, and every non-live type gets the video
            // label.
            if (node.getType() == CourseNodeTypeEnum.LIVE.value) {
                holder.typeText.setText(mContext.getString(R.string.course_type_zhibo));
            } else {
                holder.typeText.setText(mContext.getString(R.string.course_type_video));
            }
        }
    }
}
