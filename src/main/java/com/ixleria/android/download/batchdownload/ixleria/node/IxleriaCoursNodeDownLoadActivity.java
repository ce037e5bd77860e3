/*
 * Shows the node tree of one IxleriaCourse so the user can pick nodes to download. onCreate
 * creates the presenter and attaches this view before anything loads. It restores earlier
 * selections, builds the adapter over courseNodes, shows a loading state and asks the presenter
 * for the course's nodes. The remaining overrides give the base activity each IxleriaNode's id,
 * type, video size, download state and selection flag, and its links to children, parent, juniors
 * and elders.
 */
package com.ixleria.android.download.batchdownload.ixleria.node;

import android.os.Bundle;

import com.ixleria.android.batchdownload.CourseNodeDownLoadBaseActivity;
import com.ixleria.android.download.batchdownload.ixleria.IxleriaDownLoadPresenter;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;

import java.util.List;

public class IxleriaCoursNodeDownLoadActivity extends CourseNodeDownLoadBaseActivity<IxleriaCourse, IxleriaNode> {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The presenter is attached before loadNodes is called, so its view is already set when
    // loading starts.
    presenter = new IxleriaDownLoadPresenter();
    presenter.attachView(this);
    initViews();
    // 加载树形节点
    showLoading();
    presenter.loadNodes(course);
  }

  private void initViews() {
    restoreSelectedNodes();
    adapter = new IxleriaNodeAdapter(this, courseNodes);
    adapter.setSelectListener(this);
    initRecyclerView();
  }

  @Override public long getNodeId(IxleriaNode node) {
    return node.getCu_id();
  }

  @Override public List<IxleriaNode> getLinkedNodes(IxleriaNode node) {
    return node.getJuniors();
  }

  @Override public List<IxleriaNode> getSiblingNodes(IxleriaNode node) {
    return node.getElders();
  }

  @Override public void setNodeSelected(IxleriaNode node, boolean isSelected) {
    // Only a negative download state lets the flag change; a node with a task already (state 0 or
    // more) keeps its flag.
    if (node.downLoadState < 0) {
      node.selectModel.isSelect = isSelected;
    }
  }

  @Override public boolean isNodeSelected(IxleriaNode node) {
    return node.selectModel.isSelect;
  }

  @Override public int getNodeType(IxleriaNode node) {
    return node.getCu_type();
  }

  @Override public long getNodeSize(IxleriaNode node) {
    return node.getVideoSize();
  }

  @Override public List<IxleriaNode> getChildNodes(IxleriaNode node) {
    return node.getCourseUnitChildren();
  }

  @Override public IxleriaNode getParentNode(IxleriaNode node) {
    return node.getParent();
  }

  @Override public int getDownLoadState(IxleriaNode node) {
    return node.downLoadState;
  }

  /**
   * Type 0 matches the adapter's rule: a leaf keeps its checkbox only when cu_type is 0.
   */
  @Override protected int getDefaultNodeType() {
    return 0;
  }
}
