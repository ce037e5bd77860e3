/*
 * Lets the shared course tree adapter work on GeneralNode items. Each abstract accessor of the
 * base adapter forwards to a read or write helper that uses the node's own fields, so the base
 * class can bind rows and apply download events without knowing the item type. The adapter also
 * sets each row's title and picks one of two row layouts for each position, using the node's
 * option group, its leaf status and its type.
 */
package com.ixleria.android.player.ui.adapter;

import android.content.Context;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;

public class GeneralNodeAdapter extends PlayNodeAdapter<GeneralNode> {
    /**
     * The same list goes to the base class, which keeps it for the tree and walks it to find the
     * node a download event belongs to.
     */
    public GeneralNodeAdapter( Context context,  List<GeneralNode> nodeList) {
        super(context, nodeList);
    }

    @Override
    protected Attachment getAttachment(GeneralNode object) {
        return readAttachment(object);
    }

    @Override
    public int getDownLoadState(GeneralNode object) {
        return readDownLoadState(object);
    }

    @Override
    protected String getName(GeneralNode object) {
        return readName(object);
    }

    @Override
    protected long getNodeId(GeneralNode object) {
        return readNodeId(object);
    }

    @Override
    protected long getProductId(GeneralNode object) {
        return readProductId(object);
    }

    @Override
    protected String getRemark(GeneralNode object) {
        return readRemark(object);
    }

    @Override
    protected int getType(GeneralNode object) {
        return readType(object);
    }

    @Override
    protected void setDownLoadState(GeneralNode object, IxleriaDownLoadInfo info) {
        applyDownLoadInfo(object, info);
    }

    @Override
    public void setNodeDownloadState(GeneralNode object, int state) {
        writeDownLoadState(object, state);
    }

    protected int readType(GeneralNode object) {
        return  object.getType();
    }
    /**
     * The node id is what the base adapter compares with a download task id, with
     * currentPlayNodeId and with a pending clicked node.
     */
    protected long readNodeId(GeneralNode object) {
        return  object.getNodeId();
    }
    protected String readName(GeneralNode object) {
        return object.getName();
    }

    protected String readRemark(GeneralNode object) {
        return  object.getRemark();
    }

    /**
     * The product id comes from the user product id, and update() in the base adapter must match
     * it for an event to reach this node.
     */
    protected long readProductId(GeneralNode object) {
        return  object.getUserProductId();
    }
    /**
     * The state is a plain field, so the code the base adapter stores is the code that rows show
     * on the next bind.
     */
    public int readDownLoadState(GeneralNode object) {
        return  object.downLoadState;
    }

    public void writeDownLoadState(GeneralNode object,int downLoadState) {
         object.downLoadState = downLoadState;
    }
    protected Attachment readAttachment(GeneralNode object) {
        return  object.getAttachments();
    }

    /**
     * The download state comes from the info's priority, where the base listener stores the state
     * code. Progress is derived from getDownloadedAmount() and getTotalAmount() as passed.
     */
    protected void applyDownLoadInfo(GeneralNode object, IxleriaDownLoadInfo info) {
        // Both fields are overwritten on every applied event, and the base adapter redraws the
        // list right after this call.
        object.downLoadState = info.getPriority();
        object.downloadProcess = DownloadUtils.getPercent(info.getDownloadedAmount(), info.getTotalAmount());
    }

    @Override
    public void onBindViewHolder(TreeNode treeNode, TreeNodeViewHolder holder, int position) {
       // Base binding runs first and sets tags, colours and status icons, so the title text set
       // here is always the node's name.
       super.onBindViewHolder(treeNode, holder, position);
       NodeViewHolder viewHolder = (NodeViewHolder) holder;
       GeneralNode node=(GeneralNode) treeNode.getData();
       viewHolder.titleView.setText(node.getName());
       if (treeNode.isLeaf() && node.getType() == CourseNodeTypeEnum.JIEDIAN.value) {

       }
    }





    @Override
    public int getItemViewType(int position) {

        // A position past the end of the flattened tree gets the title layout instead of reading
        // out of range.
        if (position >= nodeTree.size()) {
            return VIEW_TYPE_1;
        }

        TreeNode node = nodeTree.get(position);
        GeneralNode generalNode = (GeneralNode) node.getData();

        // A node with an option group always uses the title layout, even when it is a leaf.
        if (generalNode.getOptionGroup() != null)
            return VIEW_TYPE_1;

        // Example: a leaf of type VIDEO gets VIEW_TYPE_2, the course row; a leaf of type JIEDIAN,
        // or any node with children, gets VIEW_TYPE_1.
        if (node.isLeaf() && generalNode.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
            return VIEW_TYPE_2;
        }

        return VIEW_TYPE_1;

    }
}
