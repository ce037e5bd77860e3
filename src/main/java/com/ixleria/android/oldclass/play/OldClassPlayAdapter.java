/*
 * Renders an old-class course tree in the player's play list, reading IxleriaNode data from each
 * TreeNode. Leaf nodes of type 0 get a download-state icon chosen from the node's downLoadState,
 * and a tap on that icon is forwarded to onPlayDownLoadListener. View type and divider hiding come
 * from the same test: a leaf whose cu_type is not JIEDIAN. The Object-typed overrides required by
 * PlayNodeAdapter cast to IxleriaNode and delegate to typed helpers that read or write node fields
 * directly.
 */
package com.ixleria.android.oldclass.play;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.player.ui.adapter.NodeViewHolder;
import com.ixleria.android.player.ui.adapter.PlayNodeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;

/**
 * 类  名：老课程栏目适配器
 * 功  能：课程树的适配器
 */
public class OldClassPlayAdapter extends PlayNodeAdapter {

    /**
     * 构造函数
     */
    public OldClassPlayAdapter(Context context, List list) {
        super(context, list);
    }

    /**
     * 更新下载状态
     */
    protected void updateDownloadState(IxleriaNode node, IxleriaDownLoadInfo downLoadInfo) {
        // The download info's priority becomes the node's state, and progress is the downloaded
        // amount over the total as a percentage.
        node.downLoadState = downLoadInfo.getPriority();
        node.downloadProcess = DownloadUtils.getPercent(downLoadInfo.getDownloadedAmount(), downLoadInfo.getTotalAmount());
    }

    protected long getNodeProductId(IxleriaNode node) {
        // In this adapter the product id is the node's user product id.
        return node.getUserProductId();
    }

    /**
     * 绑定viewholder
     */
    public void onBindViewHolder(final TreeNode treeNode, final NodeViewHolder viewHolder, int position) {
        // The base bind runs first, so the title and state views set below are applied after it.
        super.onBindViewHolder(treeNode, viewHolder, position);

        final IxleriaNode node = (IxleriaNode) treeNode.getData();

        //设置标题
        viewHolder.titleView.setText(node.getCu_name());

        // Only type 0 leaves get a state icon; all other rows are left untouched here.
        if (treeNode.isLeaf()) {
            if (getNodeType(node) == 0) {
                viewHolder.stateImage.setVisibility(View.VISIBLE);
                viewHolder.stateText.setVisibility(View.GONE);

                // Each known state has its own drawable. Any other value only swaps in the
                // download icon and keeps the visibility set above.
                Integer downLoadState = getNodeDownLoadState(node);

                if (downLoadState.intValue() == DownLoadTaskState.COMPLETE.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_download_finish);

                } else if (downLoadState.intValue() == DownLoadTaskState.STARTED.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);

                    // The downloading drawable is cast to AnimationDrawable and started as soon as
                    // it is bound.
                    viewHolder.stateImage.setImageResource(R.drawable.downloading_gif);
                    ((AnimationDrawable) viewHolder.stateImage.getDrawable()).start();

                } else if (downLoadState.intValue() == DownLoadTaskState.PAUSED.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_zanting);

                } else if (downLoadState.intValue() == DownLoadTaskState.ERROR.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);

                    viewHolder.stateImage.setImageResource(R.drawable.icon_xiazaishibai);

                } else if (downLoadState.intValue() == DownLoadTaskState.WAIT.code) {
                    viewHolder.stateImage.setVisibility(View.VISIBLE);
                    viewHolder.stateText.setVisibility(View.GONE);
                    viewHolder.stateImage.setImageResource(R.drawable.icon_download_wait);

                } else {
                    viewHolder.stateImage.setImageResource(R.drawable.icon_xiazai);

                }

                // A new listener is set on every bind and captures this row's node. The click is
                // first reported to the GrowingIO agent, and nothing else happens if no download
                // listener is registered.
                viewHolder.stateImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (onPlayDownLoadListener != null) {
                            onPlayDownLoadListener.onDownLoadClick(node);
                        }
                    }
                });
            }
        }
    }

    /**
     * 确定分割线的问题
     */
    @Override
    public int getItemViewType(int position) {
        // Group rows with optionGroup set are type 0 and non-JIEDIAN leaves are type 1; everything
        // else, including positions past the tree, is 0.
        int viewType = 0;

        if (position >= nodeTree.size()) {
            return viewType;
        }

        TreeNode curNode = nodeTree.get(position);
        IxleriaNode item = (IxleriaNode) curNode.getData();

        // 分组
        if (item.optionGroup != null) {
            viewType = 0;
        } else if (curNode.isLeaf() && item.getCu_type() != CourseNodeTypeEnum.JIEDIAN.value) {
            viewType = 1;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(TreeNode treeNode, TreeNodeViewHolder holder, int position) {
        // Bridges the TreeNodeViewHolder signature to the NodeViewHolder overload; the holder has
        // to be a NodeViewHolder, or the cast fails.
        onBindViewHolder(treeNode, (NodeViewHolder) holder, position);
    }

    /**
     * 是否隐藏分割线
     */
    @Override
    public boolean shouldHideDivider(int position, RecyclerView playIndexList) {
        boolean hide = false;
        // Positions past the tree hide the divider, and so do non-JIEDIAN leaves. Unlike
        // getItemViewType, group rows get no special case here.
        if (position >= nodeTree.size()) {
            return true;
        }
        TreeNode curNode = nodeTree.get(position);
        IxleriaNode item = (IxleriaNode) curNode.getData();
        if (curNode.isLeaf() && item.getCu_type() != CourseNodeTypeEnum.JIEDIAN.value) {

            hide = true;
        }

        return hide;
    }


    protected int getNodeType(IxleriaNode node) {
        return node.getCu_type();
    }

    @Override
    public int getDownLoadState(Object node) {
        return getNodeDownLoadState((IxleriaNode) node);
    }

    @Override
    public void setNodeDownloadState(Object node, int downLoadState) {
        setDownLoadStateValue((IxleriaNode) node, downLoadState);
    }

    @Override
    protected Attachment getAttachment(Object node) {
        return getNodeAttachment((IxleriaNode) node);
    }

    @Override
    protected String getName(Object node) {
        return getNodeName((IxleriaNode) node);
    }

    @Override
    protected int getVideoType() {
        // Old-class lists report video type 0.
        return 0;
    }

    @Override
    protected long getNodeId(Object node) {
        // Row ids use cu_id, the same key the activity puts in currentPlayNodeId.
        return getNodeCuId((IxleriaNode) node);
    }

    @Override
    protected int getType(Object node) {
        return getNodeType((IxleriaNode) node);
    }

    protected long getNodeCuId(IxleriaNode node) {
        return node.getCu_id();
    }

    protected String getNodeName(IxleriaNode node) {
        return node.getCu_name();
    }

    @Override
    protected String getRemark(Object node) {
        return getNodeRemark((IxleriaNode) node);
    }

    protected String getNodeRemark(IxleriaNode node) {
        return node.getRemark();
    }

    /**
     * 获取下载状态
     */
    public int getNodeDownLoadState(IxleriaNode node) {
        // Reads the node's field directly, with no lookup in the download store.
        return node.downLoadState;
    }

    /**
     * 设置下载状态
     */
    public void setDownLoadStateValue(IxleriaNode node, int downLoadState) {
        // Writes straight to the node, so the next bind of that row shows the new state.
        node.downLoadState = downLoadState;
    }

    protected Attachment getNodeAttachment(IxleriaNode node) {
        // Old-class nodes have no attachment, so null is returned for every node.
        return null;
    }

    @Override
    protected void setDownLoadState(Object node, IxleriaDownLoadInfo downLoadInfo) {
        updateDownloadState((IxleriaNode) node, downLoadInfo);
    }

    @Override
    protected long getProductId(Object node) {
        return getNodeProductId((IxleriaNode) node);
    }


}
