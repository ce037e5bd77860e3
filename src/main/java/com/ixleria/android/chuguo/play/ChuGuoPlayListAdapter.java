/*
 * Play-list adapter for ChuGuoNode trees. PlayNodeAdapter passes rows as plain Objects, and each
 * override casts to ChuGuoNode and reads or writes that node's fields through a typed helper, so
 * any download state changed here lives on the shared node objects. getItemViewType picks the row
 * layout from whether a node has an option group and whether it is a leaf. shouldHideDivider hides
 * the divider under leaf rows that are not of type JIEDIAN and under any position past the end of
 * the tree.
 */
package com.ixleria.android.chuguo.play;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.ui.adapter.NodeViewHolder;
import com.ixleria.android.player.ui.adapter.PlayNodeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;

/**
 * Description:播放列表的适配器
 */
public class ChuGuoPlayListAdapter extends PlayNodeAdapter{

    /**
     * nodeTree is a raw List handed to the superclass. Its elements must be ChuGuoNode, because
     * every accessor below casts to that type.
     */
    public ChuGuoPlayListAdapter(Context context, List nodeTree) {
        super(context, nodeTree);
    }

    @Override
    protected String getRemark(Object data) {
        return nodeRemark((ChuGuoNode) data);
    }

    @Override
    protected void setDownLoadState(Object data, IxleriaDownLoadInfo info) {
        applyDownloadInfo((ChuGuoNode) data, info);
    }

    @Override
    public int getDownLoadState(Object data) {
        return nodeDownloadState((ChuGuoNode) data);
    }

    @Override
    public void setNodeDownloadState(Object node, int downLoadState) {
        assignDownloadState((ChuGuoNode) node, downLoadState);
    }

    @Override
    protected String getName(Object data) {
        return nodeName((ChuGuoNode) data);
    }

    @Override
    protected long getProductId(Object data) {
        return nodeProductId((ChuGuoNode) data);
    }

    @Override
    protected int getType(Object data) {
        return nodeType((ChuGuoNode)data);
    }

    @Override
    protected long getNodeId(Object data) {
        return nodeId((ChuGuoNode) data);
    }

    @Override
    protected Attachment getAttachment(Object data) {
        return nodeAttachment((ChuGuoNode) data);
    }

    protected void applyDownloadInfo(ChuGuoNode data, IxleriaDownLoadInfo info) {
        // Uses the same mapping as the activity: state from the info's priority, progress as a
        // percentage of downloaded over total.
        data.downLoadState = info.getPriority();
        data.downloadProcess = DownloadUtils.getPercent(info.getDownloadedAmount(), info.getTotalAmount());
    }

    protected long nodeProductId(ChuGuoNode data) {
        return data.getUserProductId();
    }

    protected int nodeType(ChuGuoNode data) {
        return data.getType();
    }

    protected long nodeId(ChuGuoNode data) {
        return data.getNodeId();
    }

    /**
     * Overwrites only the state and leaves downloadProcess unchanged.
     */
    public void assignDownloadState(ChuGuoNode data, int downLoadState) {
        data.downLoadState = downLoadState;
    }

    protected String nodeName(ChuGuoNode data) {
        return data.getName();
    }

    protected String nodeRemark(ChuGuoNode data) {
        return data.getRemark();
    }

    public int nodeDownloadState(ChuGuoNode data) {
        return data.downLoadState;
    }

    protected Attachment nodeAttachment(ChuGuoNode data) {
        return data.getAttachments();
    }

    @Override
    public void onBindViewHolder(final TreeNode treeNode, final TreeNodeViewHolder holder,
                                 final int position) {
        // The superclass binds the row first, and then the title is overwritten with the node's
        // own name.
        super.onBindViewHolder(treeNode,holder,position);
        ChuGuoNode tmp = (ChuGuoNode) treeNode.getData();
        ((NodeViewHolder) holder).titleView.setText(tmp.getName());
        if (treeNode.isLeaf() && tmp.getType() == CourseNodeTypeEnum.JIEDIAN.value) {

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a position past the end gives 0; a node with a non-null option group gives 0
        // even if it is a leaf; a leaf without options gives 1; any other non-leaf gives 0.
        int type = 0;
        if (position >= nodeTree.size()){
            type = 0;
        } else {
            TreeNode treeNode = nodeTree.get(position);
            ChuGuoNode tmp = (ChuGuoNode) treeNode.getData();
            if (tmp.getOptionGroup() != null) {// 题目
                type = 0;
            } else if (treeNode.isLeaf()) { // 资源
                type = 1;
            }
        }
        return type;
    }

    @Override
    public boolean shouldHideDivider(int position,RecyclerView parent) {
        // Positions beyond the tree, such as extra rows, always hide the divider.
        if (position >= nodeTree.size()){
            return true;

        }
        TreeNode treeNode = nodeTree.get(position);
        ChuGuoNode tmp = (ChuGuoNode) treeNode.getData();
        // Example: a leaf of type JIEDIAN keeps its divider, a leaf of any other type hides it,
        // and a non-leaf always keeps it.
        return treeNode.isLeaf() && tmp.getType() != CourseNodeTypeEnum.JIEDIAN.value;
    }
}
