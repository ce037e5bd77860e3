/*
 * Adapts the shared course-tree adapter to ChuGuoNode data. The base class calls the Object-typed
 * hooks; each one casts to ChuGuoNode and forwards to a typed overload that reads a field of the
 * node. bindItem adds option-group labels and a recommended marker on top of the base binding.
 * getItemViewType, isNodeClickable and shouldHideDivider choose the row layout, tap handling and
 * dividers from whether a tree node is a leaf and whether its type equals the JIEDIAN value. Every
 * tree node's data must be a ChuGuoNode, or the casts fail.
 */
package com.ixleria.android.chuguo.adapter;

import android.content.Context;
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
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ChuGuoNodeAdapter extends CourseNodeAdapter  {


    /**
     * Each Object overload below casts its argument and calls the ChuGuoNode overload. Java picks
     * the more specific parameter type, so these calls do not recurse into themselves.
     */
    @Override
    protected long getNodeId(Object data) {
        return getNodeId((ChuGuoNode) data);
    }

    @Override
    protected int getNodeType(Object data) {
        return getNodeType((ChuGuoNode) data);
    }

    @Override
    protected String getDynamicContent(Object data) {
        return getDynamicContent((ChuGuoNode) data);
    }

    @Override
    public int getDownloadState(Object data) {
        return getDownloadState((ChuGuoNode) data);
    }

    @Override
    protected String getProgress(Object data) {
        return getProgress((ChuGuoNode) data);
    }


    @Override
    protected String getDurationText(Object data) {
        return getDurationText((ChuGuoNode) data);
    }

    @Override
    protected Attachment getAttachment(Object data) {
        return getAttachment((ChuGuoNode) data);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        bindItem(node, (CourseViewHolder) holder, position);
    }

    public ChuGuoNodeAdapter(Context context, List data) {
        super(context, data);
    }

    /**
     * The base binding runs first, so the option label and arrow settings below override whatever
     * the base set.
     */
    @Override
    public void bindItem(TreeNode node, CourseViewHolder holder, int position) {
        super.bindItem(node, holder, position);
        ChuGuoNode courseNode = (ChuGuoNode) node.getData();
        if (courseNode.getOptionGroup() != null) {
            // The holder's option view may be null, so each use of it is guarded.
            if (holder.txtOption != null) {
                holder.txtOption.setVisibility(View.VISIBLE);
                if (courseNode.getOptionGroup().getOptions() != null) {
                    OptionGroupModel<ChuGuoNode> optionGroup = courseNode.getOptionGroup();
                    // The label starts as the type name, or the group name when the type name is
                    // empty, and is then replaced by the first selected option's name. For
                    // example, options A, B selected and C selected show B.
                    holder.txtOption.setText(TextUtils.isEmpty(optionGroup.getTypeName()) ? optionGroup.getGroupName() : optionGroup.getTypeName());
                    for (OptionGroupModel.OptionsBean bean : optionGroup.getOptions()) {
                        if (bean.isSelected()) {
                            holder.txtOption.setText(bean.getOptionName());
                            break;
                        }
                    }
                }
            }
        } else {
            if (holder.txtOption != null)
                holder.txtOption.setVisibility(View.GONE);
        }
        // Recommended branch nodes switch the arrow to a different drawable; leaves and
        // non-recommended nodes keep what the base binding set.
        if (!node.isLeaf() && courseNode.isRecommend()) {
            holder.imgArrow.setVisibility(View.VISIBLE);
            holder.imgArrow.setImageResource(R.drawable.icon_zhixin);
        }
    }

    public int getDownloadState(ChuGuoNode data) {
        return data.downLoadState;
    }

    /**
     * Returns view type 1 only for a non-root leaf that has no option group and whose type differs
     * from JIEDIAN. Every other case, including a position past the end of nodeTree, returns 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (position >= nodeTree.size()) return 0;
        TreeNode curTreeNode = nodeTree.get(position);
        ChuGuoNode curNode = (ChuGuoNode) curTreeNode.getData();
        if (curNode.getOptionGroup() != null) return 0;
        if (curTreeNode.isRoot() && curTreeNode.isLeaf()) {
            return 0;
        } else if (curTreeNode.isLeaf() && curNode.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
            return 1;
        }
        return 0;
    }

    protected int getNodeType(ChuGuoNode courseNode) {
        return courseNode.getType();
    }

    protected long getNodeId(ChuGuoNode courseNode) {
        return courseNode.getNodeId();
    }

    protected String getDynamicContent(ChuGuoNode courseNode) {
        return courseNode.getRemark();
    }

    /**
     * Leaves of JIEDIAN type never respond to taps, and the toast appears only when such a leaf
     * has no option group. Branches and other leaves are clickable.
     */
    @Override
    protected boolean isNodeClickable(TreeNode node) {
        ChuGuoNode courseNode = (ChuGuoNode) node.getData();
        if (node.isLeaf() && courseNode.getType() == CourseNodeTypeEnum.JIEDIAN.value) {
            if (courseNode.getOptionGroup() == null) {
                BaseApplication.toast(R.string.course_no_refresh);
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // A position past the end of nodeTree hides the divider instead of reading out of range.
        if (position >= nodeTree.size()) return true;
        TreeNode curTreeNode = nodeTree.get(position);
        ChuGuoNode curNode = (ChuGuoNode) curTreeNode.getData();
        // Leaves of any type other than JIEDIAN hide their divider, root leaves included. This
        // differs from getItemViewType, which gives root leaves type 0.
        if (curTreeNode.isLeaf() && curNode.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
            return true;
        }
        return false;
    }

    protected String getProgress(ChuGuoNode data) {
        String process = data.studyProcess;
        // Null or empty progress is reported as "0", so callers always get a string.
        if (TextUtils.isEmpty(process)) return "0";
        return process;
    }

    protected String getDurationText(ChuGuoNode courseNodeModel) {
        // Nodes without an attachment get an empty duration text.
        if (null == courseNodeModel.getAttachments()) {
            return "";
        }
        return courseNodeModel.getAttachments().getVideoLength();
    }

    protected Attachment getAttachment(ChuGuoNode courseNodeModel) {
        return courseNodeModel.getAttachments();
    }
}
