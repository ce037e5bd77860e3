/*
 * Binds IxleriaNode rows in the download tree. After the base binding, each row's checkbox, alpha
 * and download-state label are set from the node's own cu_type and downLoadState.
 */
package com.ixleria.android.download.batchdownload.ixleria.node;

import android.content.Context;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.batchdownload.node.adapter.CourseNodeAdapter;
import com.ixleria.android.batchdownload.node.adapter.NodeViewHolder;
import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.DownLoadTaskState;

import java.util.List;

public class IxleriaNodeAdapter extends CourseNodeAdapter<IxleriaNode> {
  public IxleriaNodeAdapter(Context context, List dataList) {
    super(context, dataList);
  }

  @Override public void onBindViewHolder(TreeNode node, TreeNodeViewHolder holder, int position) {
    bindNode(node, (NodeViewHolder) holder, position);
  }

  @Override public void bindNode(TreeNode node, NodeViewHolder holder, int position) {
    super.bindNode(node, holder, position);
    IxleriaNode bean = (IxleriaNode) node.getData();
    // A leaf whose cu_type is not 0 gets no checkbox and no state label, so it cannot be picked
    // here; every branch and every type-0 leaf goes to the else branch.
    if (node.isLeaf() && bean.getCu_type() != 0) {
      holder.checkBox.setVisibility(View.GONE);
      holder.parentLayout.setAlpha(1f);
      holder.downloadStateView.setVisibility(View.GONE);
    } else {
      holder.checkBox.setVisibility(View.VISIBLE);
      // A state of 0 or more means a task exists. The row is dimmed to half alpha and its checkbox
      // hidden. The label reads downloaded when the state equals COMPLETE's code and downloading
      // for any other non-negative state.
      if (getDownloadState(bean) >= 0) {
        holder.parentLayout.setAlpha(0.5f);
        holder.checkBox.setVisibility(View.GONE);
        holder.downloadStateView.setVisibility(View.VISIBLE);
        if (getDownloadState(bean) == DownLoadTaskState.COMPLETE.code) {
          holder.downloadStateView.setText(R.string.downloaded);
        } else {
          holder.downloadStateView.setText(R.string.downloading);
        }
      } else {
        // A negative state means no task exists. Alpha and label are reset because a reused holder
        // may still carry the dimmed settings from the branch above.
        holder.parentLayout.setAlpha(1f);
        holder.downloadStateView.setVisibility(View.GONE);
      }
    }
  }

  @Override public SelectModel getSelectModel(IxleriaNode bean) {
    return bean.selectModel;
  }

  @Override public int getDownloadState(IxleriaNode node) {
    return node.downLoadState;
  }

  @Override public int getNodeType(IxleriaNode node) {
    return node.getCu_type();
  }
}
