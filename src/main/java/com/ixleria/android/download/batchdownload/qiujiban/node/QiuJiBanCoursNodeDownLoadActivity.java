package com.ixleria.android.download.batchdownload.qiujiban.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.qiujiban.QiuJiBanCoursDownLoadPresenter;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

/**
 * Batch-download node screen for QiuJiBan courses; the overrides give the base class GeneralNode's
 * tree links, selection and download state.
 */
public class QiuJiBanCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is attached before loading starts, and showLoading runs before loadNodes
        // so the spinner is already up when a result arrives.
        presenter = new QiuJiBanCoursDownLoadPresenter();
        presenter.attachView(this);
        initPresenter();
        showLoading();
        presenter.loadNodes(courseId);
    }

    private void initPresenter() {
        nodePresenter = new QiuJiBanNodePresenter(this, productId);
        nodePresenter.setListener(this);
        initList();
    }

    @Override
    public long nodeIdOf(GeneralNode node) {
        return node.getNodeId();
    }

    @Override
    public List<GeneralNode> juniorsOf(GeneralNode node) {
        return node.getJuniors();
    }

    @Override
    public List<GeneralNode> eldersOf(GeneralNode node) {
        return node.getElders();
    }

    @Override
    public void setSelected(GeneralNode node, boolean isSelect) {
        // Only nodes with a negative downLoadState can change selection; any other state keeps its
        // current flag.
        if (node.downLoadState < 0) {
            node.selectModel.isSelect = isSelect;
        }
    }

    @Override
    public boolean isSelected(GeneralNode node) {
        return node.selectModel.isSelect;
    }

    @Override
    public int typeOf(GeneralNode node) {
        return node.getType();
    }

    @Override
    public long videoSizeOf(GeneralNode node) {
        return node.getVideoSize();
    }

    @Override
    public List<GeneralNode> childrenOf(GeneralNode node) {
        return node.getChildren();
    }

    @Override
    public GeneralNode parentOf(GeneralNode node) {
        return node.getParent();
    }

    @Override
    public int downLoadStateOf(GeneralNode gn) {
        return gn.downLoadState;
    }

    @Override
    protected List<GeneralNode> getDownloadNodes() {
        // Writes seasonId and productLine onto every node in place and returns the same list, not
        // a copy.
        for (GeneralNode n : nodes) {
            n.seasonId = seasonId;
            n.productLine = productLine;
        }
        return nodes;
    }
}
