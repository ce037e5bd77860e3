/*
 * Sets up the batch-download node picker for a GeneralCourse and maps GeneralNode onto the base
 * class's generic tree operations. onCreate creates the presenter and attaches this view. It then
 * builds the adapter and RecyclerView, shows loading and asks the presenter to load the nodes of
 * course. The overrides read node id, linked and sibling lists, children, parent, type, video
 * size, download state and the selection flag straight from each GeneralNode.
 */
package com.ixleria.android.download.batchdownload.qiujiban.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.qiujiban.QiuJiBanCoursDownLoadPresenter;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

public class QiuJiBanCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<GeneralCourse, GeneralNode> {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new QiuJiBanCoursDownLoadPresenter();
        presenter.attachView(this);
        initPresenter();
        showLoading();
        presenter.loadNodes(course);
    }

    /**
     * Creates the adapter over courseNodes and registers this activity as its select listener
     * before initRecyclerView runs.
     */
    private void initPresenter() {
        adapter = new QiuJiBanNodePresenter(this, courseNodes);
        adapter.setSelectListener(this);
        initRecyclerView();
    }

    @Override
    public long getNodeId(GeneralNode node) {
        return node.getNodeId();
    }

    @Override
    public List<GeneralNode> getLinkedNodes(GeneralNode node) {
        return node.getJuniors();
    }

    @Override
    public List<GeneralNode> getSiblingNodes(GeneralNode node) {
        return node.getElders();
    }

    @Override
    public void setNodeSelected(GeneralNode node, boolean isSelect) {
        // Selection only changes while downLoadState is negative. A node with a zero or positive
        // state keeps whatever flag it already had.
        if (node.downLoadState < 0) {
            node.selectModel.isSelect = isSelect;
        }
    }

    @Override
    public boolean isNodeSelected(GeneralNode node) {
        return node.selectModel.isSelect;
    }

    @Override
    public int getNodeType(GeneralNode node) {
        return node.getType();
    }

    @Override
    public long getNodeSize(GeneralNode node) {
        return node.getVideoSize();
    }

    @Override
    public List<GeneralNode> getChildNodes(GeneralNode node) {
        return node.getChildren();
    }

    @Override
    public GeneralNode getParentNode(GeneralNode node) {
        return node.getParent();
    }

    @Override
    public int getDownLoadState(GeneralNode gn) {
        return gn.downLoadState;
    }

    @Override
    protected List<GeneralNode> getSelectedNodes() {
        // Stamps every selected node with this screen's seasonId and productLine, then returns the
        // same list, so those values travel with the nodes.
        for (GeneralNode n : selectedNodes) {
            n.seasonId = seasonId;
            n.productLine = productLine;
        }
        return selectedNodes;
    }
}
