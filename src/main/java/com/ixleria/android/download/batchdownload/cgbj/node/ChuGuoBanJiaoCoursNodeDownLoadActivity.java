package com.ixleria.android.download.batchdownload.cgbj.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.cgbj.ChuGuoBanJiaoPresenter;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

/**
 * Bridges the untyped callbacks of the base activity to GeneralNode. Every Object passed in must
 * be a GeneralNode, or the cast throws ClassCastException.
 */
public class ChuGuoBanJiaoCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    @Override
    public long getNodeId(Object o) {
        return getNodeId((GeneralNode) o);
    }

    @Override
    public List getJuniors(Object o) {
        return getJuniors((GeneralNode) o);
    }

    @Override
    public List getElders(Object o) {
        return getElders((GeneralNode) o);
    }

    @Override
    public void setSelect(Object o, boolean isSelected) {
        setSelect((GeneralNode) o, isSelected);
    }

    @Override
    public boolean isSelect(Object o) {
        return isSelect((GeneralNode) o);
    }

    @Override
    public int getType(Object o) {
        return getType((GeneralNode) o);
    }

    @Override
    public long getVideoSize(Object o) {
        return getVideoSize((GeneralNode) o);
    }

    @Override
    public List getChildren(Object o) {
        return getChildren((GeneralNode) o);
    }

    @Override
    public Object getParent(Object o) {
        return getParent((GeneralNode) o);
    }

    @Override
    public int getDownLoadState(Object o) {
        return getDownLoadState((GeneralNode) o);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached to this view and the adapter is built by initViews before
        // loadNodes starts, so loaded nodes have an adapter to go into.
        presenter = new ChuGuoBanJiaoPresenter();
        presenter.attachView(this);
        initViews();
        showLoading();
        presenter.loadNodes(course);
    }

    private void initViews() {
        adapter = new ChuGuoBanJiaoNodeAdapter(this, courseNodes);
        adapter.setSelectListener(this);
        initRecyclerView();
    }

    public long getNodeId(GeneralNode node) {
        return node.getNodeId();
    }

    public List<GeneralNode> getJuniors(GeneralNode node) {
        return node.getJuniors();
    }

    public List<GeneralNode> getElders(GeneralNode node) {
        return node.getElders();
    }

    public void setSelect(GeneralNode node, boolean isSelect) {
        // Only nodes with a negative downLoadState can change selection. A node whose state is
        // zero or above keeps its current flag.
        if (node.downLoadState < 0) {
            node.selectModel.isSelect = isSelect;
        }
    }

    public boolean isSelect(GeneralNode node) {
        return node.selectModel.isSelect;
    }

    public int getType(GeneralNode node) {
        return node.getType();
    }

    public long getVideoSize(GeneralNode node) {
        return node.getVideoSize();
    }

    public List<GeneralNode> getChildren(GeneralNode node) {
        return node.getChildren();
    }

    public GeneralNode getParent(GeneralNode node) {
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
        // This returns the selectedNodes list itself, not a copy, so the callers and this activity
        // share one list.
        return selectedNodes;
    }


}
