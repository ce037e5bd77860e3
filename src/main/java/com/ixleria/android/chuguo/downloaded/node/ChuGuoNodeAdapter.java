/*
 * Binds rows of the downloaded-node tree by first applying the shared node binding. It then syncs
 * the checkbox with the node's selection flag and, on non-leaf rows that have an option area,
 * shows the option name or hides that area.
 */
package com.ixleria.android.chuguo.downloaded.node;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.downloaded.adapter.node.DownloadedCourseNodeAdapter;
import com.ixleria.android.downloaded.adapter.node.NodeViewHolder;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;

import java.util.List;

public class ChuGuoNodeAdapter extends DownloadedCourseNodeAdapter {
  public ChuGuoNodeAdapter(Context context, List items) {
    super(context, items);
  }

  @Override
  public void bindNode(final TreeNode item, final NodeViewHolder holder, int position) {
    // The base binding runs first, so the checkbox and option settings below override whatever it
    // set.
    super.bindNode(item, holder, position);

    // The tree items must carry ChuGuoNode data, or this cast throws.
    ChuGuoNode node = (ChuGuoNode) item.getData();

    holder.checkBox.setChecked(node.selectModel.isSelect);

    // Non-leaf nodes show their option name when one is set
    if (!item.isLeaf() && holder.optionLayout != null) {
      if (!TextUtils.isEmpty(node.getOptionName())) {
        holder.optionLayout.setVisibility(View.VISIBLE);
        holder.optionText.setText(node.getOptionName());
      } else {
        // The area is hidden explicitly because a recycled holder may still be visible from an
        // earlier row.
        holder.optionLayout.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onBindViewHolder(TreeNode item, TreeNodeViewHolder viewHolder, int position) {
    // Every bind is routed through bindNode, which requires the holder to be a NodeViewHolder.
    bindNode(item, (NodeViewHolder) viewHolder, position);
  }
}
