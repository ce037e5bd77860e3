/*
 * Connects 2018 course nodes to the generic batch-download node screen by mapping each base-class
 * accessor onto a KaoYanNode2018 field or getter. onCreate runs the base setup, creates and
 * attaches a presenter, builds the list adapter over courseNodes, shows a loading state and then
 * asks the presenter for the nodes of course. Selection lives in each node's selectModel.isSelect,
 * and a node's downLoadState decides whether that flag may change.
 */
package com.ixleria.android.download.batchdownload.koayan;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.entry.KaoYanNode2018;

import java.util.List;

/**
 * 批量下载 2018 考研课程的节点下载
 */
public class KaoYanNode2018NodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<KaoYanCourse, KaoYanNode2018> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached to this view before loadNodes runs, and showLoading is shown
        // before the request starts.
        presenter = new KaoYanNodeListPresenter();
        presenter.attachView(this);
        setupAdapter();
        showLoading();
        presenter.loadNodes(course);
    }


    private void setupAdapter() {
        // Selection is restored before the adapter is built, so the adapter starts from the
        // restored courseNodes.
        restoreSelectedNodes();
        adapter = new KaoYanNode2018DownLoadPresenter(this, courseNodes);
        adapter.setSelectListener(this);
        initRecyclerView();
    }


    @Override
    public long getNodeId(KaoYanNode2018 node) {
        return node.getNodeId();
    }

    @Override
    public List<KaoYanNode2018> getLinkedNodes(KaoYanNode2018 node) {
        // The base class's linked nodes are this node's juniors, and below its siblings are its
        // elders.
        return node.getJuniors();
    }

    @Override
    public List<KaoYanNode2018> getSiblingNodes(KaoYanNode2018 node) {
        return node.getElders();
    }

    //已在下载中的节点不改变选中状态
    @Override
    public void setNodeSelected(KaoYanNode2018 node, boolean select) {
        // Only a negative state lets the flag change: -1 applies the new value, while 0 or any
        // higher state keeps the old one.
        if (node.downLoadState < 0) {
            node.selectModel.isSelect = select;
        }
    }

    @Override
    public boolean isNodeSelected(KaoYanNode2018 node) {
        return node.selectModel.isSelect;
    }

    @Override
    public int getNodeType(KaoYanNode2018 node) {
        return node.getType();
    }

    @Override
    public long getNodeSize(KaoYanNode2018 node) {
        return node.getVideoSize();
    }

    @Override
    public List<KaoYanNode2018> getChildNodes(KaoYanNode2018 node) {
        return node.getChildren();
    }

    @Override
    public KaoYanNode2018 getParentNode(KaoYanNode2018 node) {
        return node.getParent();
    }

    @Override
    public int getDownLoadState(KaoYanNode2018 node) {
        return node.downLoadState;
    }

}
