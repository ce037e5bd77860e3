/*
 * Binds the lesson-node rows of a course tree, where each TreeNode wraps a GeneralNode. The base
 * adapter calls the Object-typed hooks for type, id, remark, progress, duration, attachment and
 * download state. Each hook casts to GeneralNode and forwards to a typed overload that subclasses
 * can override. Option-group rows show the selected option's name or a group label. Leaf nodes of
 * type JIEDIAN are drawn as white rows with no arrow and report themselves as not clickable. View
 * type and divider visibility both depend on whether a row is a leaf and whether its type is
 * JIEDIAN.
 */
package com.ixleria.android.course.generalcourse.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.adapter.viewholder.CourseViewHolder;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.OptionGroupModel;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * 课程节点适配器
 */
public class GeneralNodeAdapter extends CourseNodeAdapter {

    public GeneralNodeAdapter(Context context, List nodeTree) {
        super(context, nodeTree);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindItem(node, (CourseViewHolder) holder, position);
    }

    @Override
    protected boolean isNodeClickable(TreeNode node) {
        GeneralNode data = (GeneralNode) node.getData();

        // A JIEDIAN leaf always returns false; the inner branch only decides whether a toast is
        // shown first.
        if (node.isLeaf() && data.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
            if (data.getOptionGroup() != null && data.getChildren() != null && data.getChildren().size() != 0) {
                return false;
            } else {
                // The toast appears when the node lacks an option group or has no children.
                BaseApplication.toast(R.string.course_no_refresh);
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView rvCourse) {
        // Out-of-range positions hide the divider.
        if (position >= nodeTree.size())
            return true;

        boolean isHideBottom = false;

        TreeNode selectedNode = nodeTree.get(position);
        GeneralNode gn = (GeneralNode) selectedNode.getData();
        // The divider is hidden under leaf rows that are not JIEDIAN. These are the same rows that
        // getItemViewType marks as type 1 when they have no option group.
        if (selectedNode.isLeaf() && gn.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
            isHideBottom = true;
        }

        return isHideBottom;
    }

    @Override
    public void bindItem(TreeNode node, CourseViewHolder holder, int position) {
        super.bindItem(node, holder, position);

        GeneralNode item = (GeneralNode) node.getData();
        if (item.getOptionGroup() != null) {
            if (holder.txtOption != null) {
                holder.txtOption.setVisibility(View.VISIBLE);
            }

            if (item.getOptionGroup().getOptions() != null) {
                OptionGroupModel<GeneralNode> optionGroup = item.getOptionGroup();
                // The default text is the type name, or the group name when the type name is
                // empty. The first selected option, if any, overrides it: options [A unselected, B
                // selected] show B.
                holder.txtOption.setText(TextUtils.isEmpty(optionGroup.getTypeName()) ? optionGroup.getGroupName() : optionGroup.getTypeName());
                for (OptionGroupModel.OptionsBean optionsBean : optionGroup.getOptions()) {
                    if (optionsBean.isSelected()) {
                        holder.txtOption.setText(optionsBean.getOptionName());
                        break;
                    }
                }
            }
        } else {
            // GONE rather than INVISIBLE, so rows without an option group reserve no space for the
            // label.
            if (holder.txtOption != null) {
                holder.txtOption.setVisibility(View.GONE);
            }
        }

        // JIEDIAN leaves override the base styling with a white background and an invisible arrow,
        // matching their non-clickable state.
        if (node.isLeaf() && item.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
            holder.layoutParent.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            holder.imgArrow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Each Object-typed hook casts to GeneralNode, so the tree must hold only GeneralNode data;
     * the typed overload below does the work.
     */
    @Override
    protected int getNodeType(Object nodeData) {
        return getNodeType((GeneralNode) nodeData);
    }

    @Override
    protected long getNodeId(Object nodeData) {
        return getNodeId((GeneralNode) nodeData);
    }

    @Override
    protected String getDynamicContent(Object nodeData) {
        return getRemark((GeneralNode) nodeData);
    }

    @Override
    protected String getProgress(Object nodeData) {
        return getProgress((GeneralNode) nodeData);
    }

    @Override
    protected String getDurationText(Object nodeData) {
        return getDurationText((GeneralNode) nodeData);
    }

    @Override
    protected Attachment getAttachment(Object nodeData) {
        return getAttachment((GeneralNode) nodeData);
    }

    @Override
    public int getDownloadState(Object nodeData) {
        return getDownloadState((GeneralNode) nodeData);
    }


    protected int getNodeType(GeneralNode nodeData) {
        return nodeData.getType();
    }

    protected long getNodeId(GeneralNode nodeData) {
        return nodeData.getNodeId();
    }

    protected String getRemark(GeneralNode nodeData) {
        return nodeData.getRemark();
    }

    protected String getProgress(GeneralNode nodeData) {
        // Null or empty progress becomes "0", so the base adapter always gets a value.
        String progress = nodeData.studyProcess;
        if (TextUtils.isEmpty(progress)) {
            progress = "0";
        }
        return progress;
    }

    protected String getDurationText(GeneralNode nodeData) {
        // Without attachments the duration is an empty string, not null.
        return nodeData.getAttachments() != null ? nodeData.getAttachments().getVideoLength() : "";
    }

    protected Attachment getAttachment(GeneralNode nodeData) {
        return nodeData.getAttachments();
    }

    public int getDownloadState(GeneralNode nodeData) {
        return nodeData.downLoadState;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= nodeTree.size()) return 0;
        TreeNode node = nodeTree.get(position);

        GeneralNode gn = (GeneralNode) node.getData();
        // Option-group rows are always type 0, even when they are leaves.
        if (gn.getOptionGroup() != null) {
            return 0;
        }
        // Type 1 goes to non-JIEDIAN leaves and type 0 to every other row.
        if ((node.isLeaf() && gn.getType() != CourseNodeTypeEnum.JIEDIAN.value)) {
            return 1;
        } else {
            return 0;
        }
    }
}
