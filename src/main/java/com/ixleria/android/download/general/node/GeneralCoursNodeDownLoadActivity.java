/*
 * Shows a general course's node tree so nodes can be picked for batch download. onCreate attaches
 * a GeneralDownLoadManager presenter, builds a GeneralNodeAdapter over the base class's
 * courseNodes list, shows loading and asks the presenter to load the nodes of course. The base
 * activity reads each node's type, size, download state, tree links, id and selection only through
 * the overrides here, which read GeneralNode fields directly. Selected nodes get this page's
 * seasonId and productLine written into them before they are returned.
 */
package com.ixleria.android.download.general.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.general.GeneralDownLoadManager;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;

import java.util.List;

public class GeneralCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<GeneralCourse, GeneralNode> {

    @Override
    public int getNodeType(GeneralNode item)  {
        return item.getType();
    }

    @Override
    public void setNodeSelected(GeneralNode item, boolean isSelect) {
        //已下载之后不再可选
        if(item.downLoadState < 0){
            item.selectModel.isSelect = isSelect;
        }
    }

    @Override
    public long getNodeSize(GeneralNode item) {
        return item.getVideoSize();
    }

    @Override
    public int getDownLoadState(GeneralNode item) {
        return item.downLoadState;
    }
    
    @Override
    public List<GeneralNode> getChildNodes(GeneralNode item) {
        return item.getChildren();
    }

    @Override
    public GeneralNode getParentNode(GeneralNode item) {
        return item.getParent();
    }

    @Override
    public long getNodeId(GeneralNode item) {
        return item.getNodeId();
    }

    @Override
    public List<GeneralNode> getLinkedNodes(GeneralNode item) {
        return item.getJuniors();
    }

    @Override
    public List<GeneralNode> getSiblingNodes(GeneralNode item) {
        return item.getElders();
    }

    @Override
    public boolean isNodeSelected(GeneralNode item) {
        return item.selectModel.isSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before initViews and loadNodes, so this view is
        // already attached when loadNodes is called.
        presenter = new GeneralDownLoadManager();
        presenter.attachView(this);
        initViews();
        showLoading();
        presenter.loadNodes(course);
    }

    private void initViews() {
        // The adapter wraps the same courseNodes list the base class holds, so changes made to
        // that list are what the adapter displays.
        adapter = new GeneralNodeAdapter(this, courseNodes);
        adapter.setSelectListener(this);
        initRecyclerView();
    }

    @Override
    protected List<GeneralNode> getSelectedNodes() {
        // Writes seasonId and productLine into each selected node in place and returns that same
        // list, not a copy.
        for (GeneralNode courseNode : selectedNodes) {
            courseNode.seasonId = seasonId;
            courseNode.productLine = productLine;
        }
        return selectedNodes;
    }
}
