/*
 * Play-list adapter for the full-screen player. The base PlayNodeAdapter binds each tree row, and
 * this subclass supplies node accessors and overrides the title. For live nodes it also redraws
 * the tag, title colour and state icon from the live status and, during replay, from the download
 * state. Download info is copied into a node the same way as in CGBJFullPlayActivity. Tapping the
 * state icon of an undownloaded replay forwards the node to onPlayDownLoadListener. Row type and
 * divider rules separate leaf rows from group rows.
 */
package com.ixleria.android.chuguobj.player;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.player.ui.adapter.NodeViewHolder;
import com.ixleria.android.player.ui.adapter.PlayNodeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.treeadapter.TreeNodeViewHolder;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;

public class CGBJNodePlayListAdapter extends PlayNodeAdapter<CGBJNode> {
    public CGBJNodePlayListAdapter(Context context, List<CGBJNode> nodeList) {
        super(context, nodeList);
    }

    @Override
    protected void setDownLoadState(CGBJNode cgbjNode, IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // State comes from the info's priority value, and progress is the percent of downloaded
        // over total amount.
        cgbjNode.downLoadState = ixleriaDownLoadInfo.getPriority();
        cgbjNode.downloadProcess = DownloadUtils.getPercent(ixleriaDownLoadInfo.getDownloadedAmount(), ixleriaDownLoadInfo.getTotalAmount());
    }

    @Override
    protected long getProductId(CGBJNode cgbjNode) {
        return cgbjNode.getUserProductId();
    }

    @Override
    public void onBindViewHolder(TreeNode node, TreeNodeViewHolder viewHolder, int position) {
        // The base binding runs first, so the title set here and the live styling below overwrite
        // what it drew.
        super.onBindViewHolder(node, viewHolder, position);
        NodeViewHolder holder = (NodeViewHolder) viewHolder;

        CGBJNode session = (CGBJNode) node.getData();
        holder.titleView.setText(session.getName());
        if (node.isLeaf() && session.getType() == CourseNodeTypeEnum.JIEDIAN.value) {

        }
        // Only live nodes are restyled; other types keep the base class's look.
        if (getType(session) == CourseNodeTypeEnum.LIVE.value) {
            getLiveStatus(holder, session);
        }
    }

    private void getLiveStatus(NodeViewHolder holder, CGBJNode session) {
        // Codes are 1 not started, 2 live now, 3 replay available and 4 ended. The independent ifs
        // test one value, so at most one runs. Each branch resets stateImage visibility and keeps
        // stateText GONE, which matters because RecyclerView reuses holders across rows.
        int state = LiveStatusUtils.getLiveStatus(Long.valueOf(session.getStartTime()), Long.valueOf(session.getEndTime()), session.isSupportReplay());
        if (state == 1) {//未开始
            // INVISIBLE keeps the icon's space in the row, unlike GONE.
            holder.stateImage.setVisibility(View.INVISIBLE);
            holder.stateText.setVisibility(View.GONE);
            holder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            holder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
            holder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
        }
        if (state == 2) {//正在直播
            holder.stateImage.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
            holder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            holder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.tagView.setBackgroundResource(R.drawable.bg__course_type_test);

            holder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.orange1));
            holder.stateImage.setImageResource(R.drawable.zhibo_gif);
            // The cast requires zhibo_gif to load as an AnimationDrawable, and the frame animation
            // restarts on every bind.
            AnimationDrawable frameAnim = (AnimationDrawable) holder.stateImage.getDrawable();
            frameAnim.start();
        }
        if (state == 3) {//支持回放
            // Captured at bind time, so the click handler sees the state from the last bind until
            // the row is bound again.
            final int downloadState = session.getDownLoadState();
            holder.stateImage.setVisibility(View.VISIBLE);
            holder.stateText.setVisibility(View.GONE);
            holder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            holder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            holder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.green1));
            holder.tagView.setBackgroundResource(R.drawable.bg__course_type_video);
            holder.stateImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 5 is the finished-download case below, so tapping a downloaded replay
                    // does nothing. Any other state forwards the node to the listener, if one is
                    // set.
                    if (downloadState != 5) {
                        if (onPlayDownLoadListener != null) {
                            onPlayDownLoadListener.onDownLoadClick(session);
                        }
                    }
                }
            });
            // Icon per download state: 1 is animated downloading, 2 paused, 3 waiting, 4 and the
            // listed codes failure, 5 finished, and anything else the plain download icon.
            if (downloadState == 1) {
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.stateText.setText(mContext.getString(R.string.downloading));
                holder.stateImage.setImageResource(R.drawable.downloading_gif);
                AnimationDrawable frameAnima = (AnimationDrawable) holder.stateImage.getDrawable();
                frameAnima.start();
            } else if (downloadState == 2) {
                holder.stateImage.setImageResource(R.drawable.icon_zanting);
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
            } else if (downloadState == 3) {
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.stateText.setText(mContext.getString(R.string.waitting1));
                holder.stateImage.setImageResource(R.drawable.icon_download_wait);
            } else if (downloadState == 4 || downloadState == 1008
                    || downloadState == 2004 || downloadState == 2005
                    || downloadState == 1003 || downloadState == 1009
                    || downloadState == 1002 || downloadState == 1006
                    || downloadState == 1007) {//下载失败
                // Code 4 and all the extra codes share the one failure icon.
                holder.stateImage.setImageResource(R.drawable.icon_xiazaishibai);
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
            } else if (downloadState == 5) {
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.stateText.setText(mContext.getString(R.string.downloaded));
                holder.stateImage.setImageResource(R.drawable.icon_download_finish);
            } else {
                holder.stateImage.setVisibility(View.VISIBLE);
                holder.stateText.setVisibility(View.GONE);
                holder.stateImage.setImageResource(R.drawable.icon_xiazai);
            }
        }
        if (state == 4) {//已结束
            // An ended live row is greyed out and its icon hidden, with its space kept.
            holder.stateImage.setVisibility(View.INVISIBLE);
            holder.stateText.setVisibility(View.GONE);
            holder.tagView.setText(mContext.getString(R.string.course_type_zhibo));
            holder.titleView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.tagView.setTextColor(ContextCompat.getColor(mContext, R.color.gray4));
            holder.tagView.setBackgroundResource(R.drawable.bg__course_type_unsupport_gray);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Leaf rows use view type 1 and group rows use 0.
        TreeNode node = nodeTree.get(position);
        boolean isLeaf = node.isLeaf();
        return isLeaf ? 1 : 0;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        boolean hidden = false;
        // Positions past the end of nodeTree hide the divider rather than index out of range.
        if (position >= nodeTree.size()) {
            hidden = true;
        } else {
            TreeNode node = nodeTree.get(position);
            CGBJNode session = (CGBJNode) node.getData();
            // Dividers show under group rows and under JIEDIAN leaves. For example, a VIDEO leaf
            // returns true and hides its divider.
            hidden = node.isLeaf() && session.getType() != CourseNodeTypeEnum.JIEDIAN.value;
        }
        return hidden;
    }

    @Override
    protected int getType(CGBJNode node) {
        return node.getType();
    }

    @Override
    protected long getNodeId(CGBJNode node) {
        return node.getNodeId();
    }

    @Override
    protected String getName(CGBJNode node) {
        return node.getName();
    }

    @Override
    protected String getRemark(CGBJNode node) {
        // Rows carry no remark text.
        return "";
    }

    @Override
    public int getDownLoadState(CGBJNode node) {
        return node.downLoadState;
    }

    @Override
    protected Attachment getAttachment(CGBJNode node) {
        // Copies the node's string start and end times and its live id onto the attachment before
        // returning it. The live id is narrowed to int, keeping only its low 32 bits.
        try {
            node.getAttachments().setEndTime(Long.valueOf(node.getEndTime()));
            node.getAttachments().setStartTime(Long.valueOf(node.getStartTime()));
            node.getAttachments().setId((int)node.getLiveId());
        } catch (Exception e) {
        }
        // Any failure is swallowed and the attachment is returned partly filled. The end time is
        // set first, so a bad start time leaves the end updated but the start and id unset. If the
        // node has no attachment, the result is null.
        return node.getAttachments();
    }

    @Override
    public void setNodeDownloadState(CGBJNode node, int updateStatus) {
        node.setDownLoadState(updateStatus);
    }
}
