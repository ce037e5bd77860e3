/*
 * Fills the shared CourseNodeAdapter rows from KaoYanNode2018 entries by answering each per-node
 * question the base class asks: id, type, download state, remark, progress, duration and
 * attachment. Binding itself goes to the base class's bindItem, and this adapter's click check
 * turns away chapters that have no lessons.
 */
package com.ixleria.android.course.kaoyan.kaoyan2018;

import android.content.Context;
import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.adapter.CourseNodeAdapter;
import com.ixleria.android.course.adapter.viewholder.CourseViewHolder;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.KaoYanNode2018;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

/**
 * The node tree of a KaoYan 2018 course, in the rows of the course node list (as the general
 * course's GeneralNodeAdapter shows its nodes).
 */
public class KaoYan2018NodeAdapter extends CourseNodeAdapter<KaoYanNode2018> {

    public KaoYan2018NodeAdapter(Context context, List<KaoYanNode2018> nodes) {
        super(context, nodes);
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
        // The cast to CourseViewHolder throws ClassCastException if any other holder type reaches
        // this adapter.
        bindItem(node, (CourseViewHolder) holder, position);
    }

    /**
     * Only a leaf whose type is JIEDIAN is blocked: the user sees a toast and the click is
     * refused. Leaves of other types, and every node that has children, stay clickable.
     */
    @Override
    protected boolean isNodeClickable(TreeNode node) {
        // a chapter without lessons opens nothing
        if (node.isLeaf() && ((KaoYanNode2018) node.getData()).getType() == CourseNodeTypeEnum.JIEDIAN.value) {
            BaseApplication.toast(R.string.course_no_refresh);
            return false;
        }
        return true;
    }

    @Override
    protected long getNodeId(KaoYanNode2018 node) {
        return node.getNodeId();
    }

    @Override
    public int getDownloadState(KaoYanNode2018 node) {
        // This is the value that KaoYan2018NodePresenter.loadDownloadState writes. It is -1 when
        // no download record matches the node, otherwise the record's priority.
        return node.downLoadState;
    }

    @Override
    protected String getDynamicContent(KaoYanNode2018 node) {
        return node.getRemark();
    }

    @Override
    protected String getProgress(KaoYanNode2018 node) {
        // A null or empty studyProcess is shown as progress "0".
        return TextUtils.isEmpty(node.studyProcess) ? "0" : node.studyProcess;
    }

    @Override
    protected int getNodeType(KaoYanNode2018 node) {
        return node.getType();
    }

    @Override
    protected String getDurationText(KaoYanNode2018 node) {
        // A node without attachments shows a blank duration rather than null.
        return node.getAttachments() != null ? node.getAttachments().getVideoLength() : "";
    }

    @Override
    protected Attachment getAttachment(KaoYanNode2018 node) {
        return node.getAttachments();
    }
}
