/*
 * Shows a subject's downloaded nodes as a selectable tree, supplying the base activity's tree
 * hooks from ChuGuoNode's own accessors. On creation it sets up the adapter, then attaches a
 * ChuGuoNodeDownloadPresenter and loads the nodes. Clicking a leaf outside edit mode asks the
 * presenter for a playlist. The delete button turns the selected nodes into download records and,
 * once confirmed, passes them to showDownloads. Event 10008 and result code 100001 each reload the
 * list through removeDownload.
 */
package com.ixleria.android.chuguo.downloaded.node;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.batchdownload.node.ChuGuoNodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.entry.ChuGuoModule;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadedChuGuoNodeActivity
    extends DownloadedCourseNodeBaseActivity<ChuGuoNode> {

  @Override
  public List<ChuGuoNode> getElders(ChuGuoNode node) {
    return getElderNodes(node);
  }

  @Override
  public ChuGuoNode getParent(ChuGuoNode node) {
    return getParentNode(node);
  }

  @Override
  public long getItemId(ChuGuoNode node) {
    return getNodeIdOf(node);
  }

  @Override
  public List<ChuGuoNode> getChildren(ChuGuoNode node) {
    return getChildNodes(node);
  }

  @Override
  public List<ChuGuoNode> getJuniors(ChuGuoNode node) {
    return getJuniorNodes(node);
  }

  @Override
  public boolean isSelected(ChuGuoNode node) {
    return isNodeSelected(node);
  }

  @Override
  public void setSelected(ChuGuoNode node, boolean b) {
    setNodeSelected(node, b);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The adapter and its leaf listener are assigned before super.onCreate, so they already exist
    // during the base setup.
    adapter = new ChuGuoNodeAdapter(this, items);
    adapter.setOnLeafNodeClickListener(this);
    super.onCreate(savedInstanceState);
    initViews();
  }

  private void initViews() {
    presenter = new ChuGuoNodeDownloadPresenter();
    presenter.attachView(this);
    // removeDownload does not read its courseId argument, so 0 is passed.
    presenter.removeDownload(AppPrefs.getUserId(), userProductId, subjectId, 0);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result code 100001 asks for a reload of the downloaded nodes
    switch (resultCode) {
      // The reload depends only on the result code; the request code is ignored.
      case 100001:
        presenter.removeDownload(AppPrefs.getUserId(), userProductId, subjectId, 0);
        break;
    }
  }

  /**
   * Finds the index of currentItem in the playlist by node id. With node ids 11, 12 and 13 and a
   * current id of 12, this returns 1. If there is no match or no list, the previous videoPosition
   * is returned.
   */
  @Override
  protected int getVideoPosition() {
    if (videoList != null && videoList.getVideoList() != null) {
      for (int i = 0; i < videoList.getVideoList().size(); i++) {
        if (currentItem.getNodeId() == videoList.getVideoList().get(i).nodeId) {
          videoPosition = i;
          break;
        }
      }
      return videoPosition;
    } else {
      return videoPosition;
    }
  }

  @Override
  public void playVideo(Bundle data) {
    // The product name is added only when the local course list has a model for userProductId.
    LocalCourseListSource source = new LocalCourseListSource(AppPrefs.getUserId());
    SharkModel model = source.findSharkByProductId(userProductId);
    if (model != null) {
      data.putString("product_name", model.getName());
    }

    getCommonPperation().startActivityForResultWithBundle(DownloadedFullScreenActivity.class, 0, data);
  }

  public List<ChuGuoNode> getChildNodes(ChuGuoNode node) {
    return node.getChildren();
  }

  public ChuGuoNode getParentNode(ChuGuoNode node) {
    return node.getParent();
  }

  public long getNodeIdOf(ChuGuoNode node) {
    return node.getNodeId();
  }

  public List<ChuGuoNode> getJuniorNodes(ChuGuoNode node) {
    return node.getJuniors();
  }

  public List<ChuGuoNode> getElderNodes(ChuGuoNode node) {
    return node.getElders();
  }

  public void setNodeSelected(ChuGuoNode node, boolean isSelected) {
    // This is the same selectModel flag that ChuGuoNodeAdapter reads to check the row's box.
    node.selectModel.isSelect = isSelected;
  }

  public boolean isNodeSelected(ChuGuoNode node) {
    return node.selectModel.isSelect;
  }

  @Override
  public void onLeafNodeClick(View view, TreeNode treeNode, int i) {
    // In edit mode, leaf clicks do not load a playlist.
    if (!adapter.isEditMode()) {
      this.currentItem = (ChuGuoNode) treeNode.getData();
      presenter.loadItem(currentItem);
    }
  }

  @Override
  public void onLeafNodeLongClick(View view, TreeNode treeNode, int i) {

  }

  @Override
  @Instrumented
  public void onClick(View view) {

    VdsAgent.onClick(this, view);

    super.onClick(view);
    if (view.getId() == R.id.layout_download_more) {

      if (!adapter.isEditMode()) {
        Bundle data = new Bundle();
        // The batch download screen receives a ChuGuoModule that carries only the user, product
        // and course ids.
        ChuGuoModule item = new ChuGuoModule();
        item.setUserId(AppPrefs.getUserId());
        item.setUserProductId(userProductId);
        item.setCourseId(courseId);
        data.putSerializable("current_select_course", item);
        getCommonPperation().startActivityWithBundle(ChuGuoNodeDownLoadActivity.class, data);
      }
    } else if (view.getId() == R.id.btnDel) {
      List<IxleriaDownLoadInfo> list = new ArrayList<IxleriaDownLoadInfo>();
      for (ChuGuoNode node : items) {
        if (isSelected(node)) {
          // Each record carries the subjectId in startTime and the node id in taskId, which is the
          // field the presenter's filter matches against node ids.
          IxleriaDownLoadInfo item = new IxleriaDownLoadInfo(AppPrefs.getUserId(), userProductId,
              courseId);
          item.setStartTime(subjectId);
          item.setTaskId(getNodeIdOf(node));
          list.add(item);
          selectedIds.add(getNodeIdOf(node));
        }
      }

      // With nothing selected, a toast is shown and no dialog opens.
      if (list.size() == 0) {
        toast("请选择要删除的课件");
        return;
      }

      final List<IxleriaDownLoadInfo> infos = list;
      NormalDialog dialog = new NormalDialog.Builder()
          .setMessage("确认要删除所选文件？")
          .setMode(0)
          .setPositiveClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {

              VdsAgent.onClick(this, view);

              // Deletion is asynchronous, so showEmptyState runs before the 10008 result arrives.
              // The reload triggered by that event then rebuilds the list.
              showLoading();
              presenter.showDownloads(infos);
              showEmptyState();
            }
          })
          .setNegativeClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {

              VdsAgent.onClick(this, view);

            }
          }).build(getContext());
      // When the built NormalDialog is a Dialog, it is shown through VdsAgent.showDialog;
      // otherwise show is called directly.
      if (!(dialog instanceof Dialog)) {
        dialog.show();
      } else {
        VdsAgent.showDialog((Dialog) dialog);
      }
    }
  }

  @Override
  public void handleMessage(EventMessage msg) {
    super.handleMessage(msg);
    switch (msg.what) {
      // Event 10008 comes from the presenter's showDownloads, and the reload rebuilds the tree
      // from the remaining download records.
      case 10008:
        presenter.removeDownload(AppPrefs.getUserId(), userProductId, subjectId, 0);
        break;
    }
  }
}
