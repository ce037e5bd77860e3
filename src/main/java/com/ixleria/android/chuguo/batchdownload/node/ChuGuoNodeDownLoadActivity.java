/*
 * Screen for choosing ChuGuo course nodes to download. On creation it wires a ChuGuoNodePresenter
 * to itself, restores earlier selections, builds the node adapter over the base class's
 * courseNodes list and asks the presenter to load nodes for the course. The other overrides let
 * the generic base class walk the node tree (children, parent, juniors, elders) and read ids,
 * sizes, types and download states without knowing ChuGuoNode.
 */
package com.ixleria.android.chuguo.batchdownload.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;

import java.util.List;

public class ChuGuoNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<ChuGuoModule, ChuGuoNode> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ChuGuoNodePresenter();
        presenter.attachView(this);

        initViews();
        // Loading is shown before the request because loadNodes returns at once and the nodes
        // arrive later on the main thread.
        showLoading();
        presenter.loadNodes(course);
    }

    private void initViews() {
        restoreSelectedNodes();

        adapter = new ChuGuoNodeAdapter(this, courseNodes);
        adapter.setSelectListener(this);

        initRecyclerView();
    }

    @Override
    public long getNodeId(ChuGuoNode node) {
        return node.getNodeId();
    }

    @Override
    public List<ChuGuoNode> getLinkedNodes(ChuGuoNode node) {
        return node.getJuniors();
    }

    @Override
    public List<ChuGuoNode> getSiblingNodes(ChuGuoNode node) {
        return node.getElders();
    }

    @Override
    public void setNodeSelected(ChuGuoNode node, boolean isSelect) {
        // Only a node whose download state is negative changes selection; any other node keeps its
        // current flag.
        if (node.downLoadState < 0) {
            node.selectModel.isSelect = isSelect;
        }
    }

    @Override
    public boolean isNodeSelected(ChuGuoNode node) {
        return node.selectModel.isSelect;
    }

    @Override
    public int getNodeType(ChuGuoNode node) {
        return node.getType();
    }

    @Override
    public long getNodeSize(ChuGuoNode node) {
        return node.getVideoSize();
    }

    @Override
    public List<ChuGuoNode> getChildNodes(ChuGuoNode node) {
        return node.getChildren();
    }

    @Override
    public ChuGuoNode getParentNode(ChuGuoNode node) {
        return node.getParent();
    }

    @Override
    public int getDownLoadState(ChuGuoNode node) {
        return node.downLoadState;
    }
}
