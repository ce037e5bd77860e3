/*
 * Hosts the node-picking screen for one course. onCreate attaches a ChuGuoBanJiaoPresenter, builds
 * the adapter over courseNodes, shows the loading state and asks the presenter for the course's
 * nodes. The other methods answer the base activity's tree and selection queries by reading
 * GeneralNode fields. getSelectedNodes stamps season and product line onto the chosen nodes before
 * handing them on.
 */
package com.ixleria.android.download.batchdownload.cgbj.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.cgbj.ChuGuoBanJiaoPresenter;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

/**
 * Maps the base activity's node callbacks onto GeneralNode.
 */
public class ChuGuoBanJiaoCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before loadNodes is called, so the loaded nodes have a view to
        // return to.
        presenter = new ChuGuoBanJiaoPresenter();
        presenter.attachView(this);
        initViews();
        showLoading();
        presenter.loadNodes(course);
    }

    private void initViews() {
        // The adapter works on the inherited courseNodes list rather than its own copy, and this
        // activity is its select listener.
        adapter = new ChuGuoBanJiaoNodeAdapter(this, courseNodes);
        adapter.setSelectListener(this);
        initRecyclerView();
    }

    public long getNodeId(GeneralNode node) {
        return node.getNodeId();
    }

    public List<GeneralNode> getLinkedNodes(GeneralNode node) {
        return node.getJuniors();
    }

    public List<GeneralNode> getSiblingNodes(GeneralNode node) {
        return node.getElders();
    }

    public void setNodeSelected(GeneralNode node, boolean isSelect) {
        // Only nodes with a negative download state can change selection; for any other state the
        // flag stays as it was.
        if (node.downLoadState < 0) {
            node.selectModel.isSelect = isSelect;
        }
    }

    public boolean isNodeSelected(GeneralNode node) {
        return node.selectModel.isSelect;
    }

    public int getNodeType(GeneralNode node) {
        return node.getType();
    }

    public long getNodeSize(GeneralNode node) {
        return node.getVideoSize();
    }

    public List<GeneralNode> getChildNodes(GeneralNode node) {
        return node.getChildren();
    }

    public GeneralNode getParentNode(GeneralNode node) {
        return node.getParent();
    }

    public int getDownLoadState(GeneralNode node) {
        return node.downLoadState;
    }

    // Tags each selected node with the current season and product line
    @Override
    protected List<GeneralNode> getSelectedNodes() {
        for (GeneralNode node : selectedNodes) {
            node.seasonId = seasonId;
            node.productLine = productLine;
        }
        return selectedNodes;
    }


}
