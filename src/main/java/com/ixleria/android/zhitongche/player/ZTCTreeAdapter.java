/*
 * RecyclerView tree adapter that shows ZTCWeekLuBoCourse nodes in the player's course list. Each
 * generic hook of PlayNodeAdapter casts the node and reads or writes fields of the course.
 * Download state is kept in the course's own downLoadState field. The remark is always empty.
 * After the base binding, each row's title is replaced with the course name. Leaf rows get view
 * type 1 and other rows 0. Dividers are hidden for positions past the end and for leaf rows whose
 * type is not JIEDIAN.
 */
package com.ixleria.android.zhitongche.player;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.player.ui.adapter.NodeViewHolder;
import com.ixleria.android.player.ui.adapter.PlayNodeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.zhitongche.model.ZTCWeekLuBoCourse;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.List;

public class ZTCTreeAdapter extends PlayNodeAdapter {


    public ZTCTreeAdapter(Context context, List nodes) {
        super(context, nodes);
    }

    public int getCourseDownLoadState(ZTCWeekLuBoCourse currentCourse) {
        return currentCourse.downLoadState;
    }

    protected void setCourseDownLoadState(ZTCWeekLuBoCourse node, IxleriaDownLoadInfo downloadInfo) {
        // The state code is read from getPriority() of the download info, matching the activity's
        // setter.
        node.downLoadState = downloadInfo.getPriority();
    }

    //获取课件类型
    protected int getCourseType(ZTCWeekLuBoCourse node) {
        return node.getType();
    }

    //获取课件名字
    protected String getCourseName(ZTCWeekLuBoCourse node) {
        return node.getName();
    }

    //获取课件nodeId
    protected long getCourseNodeId(ZTCWeekLuBoCourse node) {
        return node.getNodeId();
    }

    //获取课件备注
    protected String getCourseRemark(ZTCWeekLuBoCourse node) {
        // No remark is shown for this course type, whatever the node holds.
        return "";
    }

    public void setCourseNodeDownloadState(ZTCWeekLuBoCourse node, int state) {
        // Writes straight into the course, so any other holder of the same object sees the new
        // state.
        node.downLoadState = state;
    }

    //获取课件附件
    protected Attachment getCourseAttachment(ZTCWeekLuBoCourse node) {
        return node.getAttachments();
    }

    @Override
    protected Attachment getAttachment(Object node) {
        return getCourseAttachment((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected String getRemark(Object node) {
        return getCourseRemark((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected int getType(Object node) {
        return getCourseType((ZTCWeekLuBoCourse) node);
    }

    @Override
    public int getDownLoadState(Object node) {
        return getCourseDownLoadState((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected void setDownLoadState(Object node, IxleriaDownLoadInfo downLoadState) {
        setCourseDownLoadState((ZTCWeekLuBoCourse) node, downLoadState);
    }

    @Override
    protected String getName(Object node) {
        return getCourseName((ZTCWeekLuBoCourse) node);
    }

    @Override
    protected long getNodeId(Object node) {
        return getCourseNodeId((ZTCWeekLuBoCourse) node);
    }

    @Override
    public void setNodeDownloadState(Object node, int state) {
        setCourseNodeDownloadState((ZTCWeekLuBoCourse) node, state);
    }

    @Override
    protected long getProductId(Object node) {
        return getCourseProductId((ZTCWeekLuBoCourse) node);
    }

    protected long getCourseProductId(ZTCWeekLuBoCourse node) {
        return node.getUserProductId();
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // The base class binds first. The title set on the next line then overrides whatever title
        // text the base set.
        super.onBindViewHolder(node, holder, position);
        ZTCWeekLuBoCourse ztcCourse = (ZTCWeekLuBoCourse) node.getData();
        ((NodeViewHolder) holder).titleView.setText(ztcCourse.getName());

    }

    @Override
    public int getItemViewType(int position) {
        // Leaf rows (view type 1) and rows with children (view type 0) can use different layouts.
        return nodeTree.get(position).isLeaf()?1:0 ;
    }

    /**
     * 判断当前条目是不是含子节点，不包含子节点的则是叶子节点
     *
     * @param position
     * @return
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // A position at or past the end hides the divider and avoids reading nodeTree out of
        // range.
        if (position >= nodeTree.size()) {
            return true;
        }
        boolean shouldHideDivider = false;
        TreeNode node = nodeTree.get(position);
        ZTCWeekLuBoCourse currentData = (ZTCWeekLuBoCourse) node.getData();
        // For example, a leaf whose type equals JIEDIAN.value keeps its divider, while a leaf of
        // any other type hides it. A non-leaf row always keeps its divider.
        if (node.isLeaf() && currentData.getType() != CourseNodeTypeEnum.JIEDIAN.value) {
            shouldHideDivider = true;
        }
        return shouldHideDivider;
    }
}
