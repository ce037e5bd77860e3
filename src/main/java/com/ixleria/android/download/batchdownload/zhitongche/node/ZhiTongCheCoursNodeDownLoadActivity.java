/*
 * Screen for picking course nodes to batch-download: it wires a ZhiTongCheDownLoadConfig presenter
 * and a ZhiTongCheNodeAdapter over the inherited courseNodes list, then starts loading the
 * course's nodes. It answers the base class's tree hooks by reading GeneralNode fields directly.
 * Selection lives in each node's selectModel. The selected nodes are stamped with this screen's
 * season and product line before the base class takes them.
 */
package com.ixleria.android.download.batchdownload.zhitongche.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.zhitongche.ZhiTongCheDownLoadConfig;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

public class ZhiTongCheCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The presenter is attached before loadNodes is called, so it has this view to report to.
        presenter = new ZhiTongCheDownLoadConfig();
        presenter.attachView(this);

        initViews();

        showLoading();
        presenter.loadNodes(course);
    }

    private void initViews() {
        // The adapter works on the inherited courseNodes list, and this activity is its select
        // listener.
        adapter = new ZhiTongCheNodeAdapter(this, courseNodes);
        adapter.setSelectListener(this);

        initRecyclerView();
    }


    @Override
    public long getNodeId(GeneralNode node) {
        return node.getNodeId();
    }

    @Override
    public List<GeneralNode> getLinkedNodes(GeneralNode courseNode) {
        return courseNode.getJuniors();
    }

    @Override
    public List<GeneralNode> getSiblingNodes(GeneralNode courseNode) {
        return courseNode.getElders();
    }

    @Override
    public void setNodeSelected(GeneralNode courseNode, boolean selected) {
        // only nodes that are not downloaded yet can be selected
        if (courseNode.downLoadState < 0)
            courseNode.selectModel.isSelect = selected;
    }

    @Override
    public boolean isNodeSelected(GeneralNode courseNode) {
        return courseNode.selectModel.isSelect;
    }

    @Override
    public int getNodeType(GeneralNode courseNode) {
        return courseNode.getType();
    }

    @Override
    public long getNodeSize(GeneralNode courseNode) {
        return courseNode.getVideoSize();
    }

    @Override
    public List<GeneralNode> getChildNodes(GeneralNode courseNode) {
        return courseNode.getChildren();
    }

    @Override
    public GeneralNode getParentNode(GeneralNode courseNode) {
        return courseNode.getParent();
    }

    @Override
    public int getDownLoadState(GeneralNode courseNode) {
        return courseNode.downLoadState;
    }

    @Override
    protected List<GeneralNode> getSelectedNodes() {
        for (GeneralNode node : selectedNodes) {
            node.seasonId = seasonId;
            node.productLine = productLine;
        }
        return selectedNodes;
    }

}
