/*
 * Drives full-screen playback for an old-class course list. It takes the node list from
 * BaseApplication.playLists and the starting knowledge id from the launching intent, finds the
 * current node and fills the play-index list with an OldClassPlayAdapter. Each play request takes
 * one of two paths depending on the node's download state: a completed download plays from a
 * locally built m3u8 path, and anything else asks NodePresenter for a play URL. currentNodeId is
 * the shared cursor: findCurrentNode reads it, and leaf clicks and playNext move it. The
 * Object-typed overrides cast to IxleriaNode and delegate to typed helpers.
 */
package com.ixleria.android.oldclass.play;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.node.NodePresenter;
import com.ixleria.android.oldclass.node.VideoProgressSaver;
import com.ixleria.android.player.AbsFullScreenPlayActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;
import java.util.Map;

/**
 * 类  名：全屏播放 Activity
 * 功  能：老课程播放列表
 */
public class OldClassFullPlayActivity extends AbsFullScreenPlayActivity {

    @Override
    public void fillDataToPlayList(RecyclerView playIndexList) {
        // The adapter gets this activity's nodeList, and this activity is registered for both leaf
        // clicks and download-icon clicks.
        mAdapter = new OldClassPlayAdapter(this, nodeList);
        mAdapter.setOnLeafNodeClickListener(this);
        mAdapter.setOnPlayDownLoadListener(this);
        IxleriaNode node  = findCurrentNode();
        // The highlighted row is keyed by cu_id, while currentNodeId is matched against knowledge
        // ids.
        mAdapter.currentPlayNodeId = node.getCu_id();
        playIndexList.setAdapter(mAdapter);
    }

    @Override
    protected void getIntentValue() {

        Bundle bundle = this.getIntent().getExtras();

        // Sharing is turned off for this player whatever the extras contain.
        showSharePacket = false;
        if (bundle != null) {
            isAllow3G4G = bundle.getBoolean("is_allow_3g4g", false);
            // The play list is read from the application-wide playLists, not from the intent, so
            // it has to be set before this activity reads its intent values.
            nodeList = (List) BaseApplication.playLists;
            // leafNodeUrlDefs is only replaced when the extra is present; otherwise the existing
            // value stays.
            if (bundle.getSerializable("leafNodeUrlDefs") != null) {
                leafNodeUrlDefs = (Map) bundle.getSerializable("leafNodeUrlDefs");
            }

            currentNodeId =  bundle.getLong("node_select_id");//播放的开始id,用于判断开始播放的当前位置
        }

        // This is the value that holds: node_select_id with a default of 0 when extras exist, and
        // 0 when there are none.
        currentNodeId = bundle != null ? bundle.getLong("node_select_id", 0) : 0;
    }

    @Override
    protected void initPresenter() {
        // Both presenters are attached to this activity; NodePresenter is the one asked for play
        // URLs through prsenter.
        prsenter = new NodePresenter();
        prsenter.attachView(this);
        mPresenter = new VideoProgressSaver();
        mPresenter.attachView(this);
    }

    @Override
    protected void firstPlay() {
        // Any exception while choosing or starting the first video shows the local-play error
        // toast and closes the activity.
        try {
            IxleriaNode node = findCurrentNode();
            if (node != null) {
                // A node that is not COMPLETE goes to the presenter for a URL; unlike
                // onLeafNodeClick, this path does no network check first.
                if (node.downLoadState != DownLoadTaskState.COMPLETE.code) {
                    prsenter.getPlayUrl(node);
                } else {
                    playLocalVideo(node);
                }
            }
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    /**
     * 点击播放的节点选择
     */
    @Override
    public void onLeafNodeClick(View view, TreeNode node, int indentation) {
        IxleriaNode ixleriaNode = (IxleriaNode) node.getData();

        // Types 3 and 4 only refresh the list. Other types move currentNodeId, but only type 0
        // nodes flagged as video start playback.
        if (ixleriaNode.getCu_type() != 3 && ixleriaNode.getCu_type() != 4
                ) {
            if (ixleriaNode.getCu_type() == 0 && ixleriaNode.getIsVideo()) {
                if (ixleriaNode.downLoadState != DownLoadTaskState.COMPLETE.code) {
                    // Without a network, a node that is not downloaded only shows a toast and
                    // returns, leaving currentNodeId and the list unchanged.
                    if (AppUtils.isNetworkConnected()) {
                        prsenter.getPlayUrl(ixleriaNode);
                    } else {
                        toast(getString(R.string.net_error));
                        return;
                    }
                } else
                    // 播放本地视频
                    playLocalVideo(ixleriaNode);

                mAdapter.notifyDataSetChanged();
            } else
                mAdapter.notifyDataSetChanged();


            // This is also set for non-video leaves, so findCurrentNode later resolves to the
            // clicked node.
            currentNodeId = getKnowledgeNodeId(ixleriaNode);
        } else
            mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {
    }

    /**
     * 查找当前播放的节点，找不到时返回列表第一个
     */
    protected IxleriaNode findCurrentNode() {
        // Each top-level node's children are checked before the node itself, and only to that one
        // level. If no knowledge id matches, the first list item is returned.
        IxleriaNode node = null;
        for (IxleriaNode playNode : (List<IxleriaNode>) nodeList) {
            if (playNode.getCourseUnitChildren() != null) {
                for (IxleriaNode node1 : playNode.getCourseUnitChildren()) {
                    if (node1.getKnowledgeId() == currentNodeId) {
                        return node1;
                    }
                }
            }
            if (playNode.getKnowledgeId() == currentNodeId) {
                return playNode;
            }
        }

        // An empty list falls through to null.
        if (nodeList != null && nodeList.size() > 0) {
            return (IxleriaNode) nodeList.get(0);
        }
        return node;
    }

    /**
     * 这个顺序逻辑是去找下一个节点
     */
    @Override
    public boolean playNext() {
        // The current entry is the one whose knowledge id, as text, equals mCurVideo.cwCode and
        // whose knowledge id or cu_id equals mCurVideo.nodeId. Only later entries in the flat
        // nodeList are tried, and children lists are not walked. Example: with the current entry
        // at index 2 of 5, j visits indices 3 and 4 and plays the first with cu_type 0.
        for (int i = 0; i < nodeList.size(); i++) {
            if (mCurVideo.cwCode.equals(((IxleriaNode) nodeList.get(i)).getKnowledgeId() + "") &&
                    (mCurVideo.nodeId == ((IxleriaNode) nodeList.get(i)).getKnowledgeId() || mCurVideo.nodeId == ((IxleriaNode) nodeList.get(i)).getCu_id())) {
                for (int j = 1; j + i < nodeList.size(); j++) {
                    IxleriaNode node = (IxleriaNode) nodeList.get(j + i);

                    if (node.getCu_type() == 0) {
                        if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
                            // 播放本地视频
                            currentNodeId = getKnowledgeNodeId(node);
                            playLocalVideo(node);
                        } else {
                            // A next node that is not downloaded needs isAllowNetPlay. When that
                            // fails, nothing plays, currentNodeId stays as it was and false is
                            // returned.
                            if (!isAllowNetPlay()) {
                                return false;
                            }

                            currentNodeId = getKnowledgeNodeId(node);
                            prsenter.getPlayUrl(node);
                        }

                        return true;
                    }
                }

                // Reached when no later entry has cu_type 0. The toast shows, the outer loop keeps
                // scanning and the method ends with false.
                toast(getString(R.string.player_play_end));
            }
        }
        return false;
    }

    @Override
    public void handleMessage (EventMessage massage){
        super.handleMessage(massage);
        switch (massage.what) {
            // For what 10004 the Video carried in obj is played directly; other codes are handled
            // only by the superclass call above.
            case 10004:
                Video video = (Video) massage.obj;
                playVideo(video);
                break;
            default:
                break;
        }
    }


    /**
     * 播放本地视频
     */
    protected void playLocalVideo(IxleriaNode ixleriaNode) {

        // The local path combines the download root, user id, account id, service id and knowledge
        // id. cwCode and nodeId are both set to the knowledge id, which is what playNext matches
        // against.
        String localUrl = PlayUrlBuilder.buildM3u8Path(ixleriaNode.downloadRootPath, ixleriaNode.getUserId(), ixleriaNode.getAccountId(),
                ixleriaNode.getService_id(), ixleriaNode.getKnowledgeId());
        Video video = new Video(ixleriaNode.getCu_name(), localUrl, ixleriaNode.getKnowledgeId());
        video.userId = ixleriaNode.getUserId();
        video.productId = ixleriaNode.getAccountId();
        video.courseId = ixleriaNode.getCu_course_id();
        video.cwCode = String.valueOf(ixleriaNode.getKnowledgeId());
        video.videoId =  String.valueOf(ixleriaNode.getVideoId());
        video.nodeId = ixleriaNode.getKnowledgeId();
        video.kurl = ixleriaNode.getUrl();
        video.isIxleria = true;
        playVideo(video);
    }

    /**
     * 请求网络播放地址
     */
    @Deprecated
    protected void requestPlayUrl(IxleriaNode ixleriaNode) {
        prsenter.getPlayUrl(ixleriaNode);
    }


    protected void updateDownloadState(IxleriaNode node, IxleriaDownLoadInfo downLoadInfo) {
        // The download info's priority is stored as the node's download state, and progress
        // becomes the downloaded amount as a percentage of the total.
        node.downLoadState = downLoadInfo.getPriority();
        node.downloadProcess = DownloadUtils.getPercent(downLoadInfo.getDownloadedAmount(), downLoadInfo.getTotalAmount());
    }

    protected long getNodeProductId(IxleriaNode node) {
        // Old-class downloads are kept under the node's account id (NodeDownloadPresenter).
        return node.getAccountId();
    }

    @Override
    protected long getProductId(Object node) {
        return this.getNodeProductId((IxleriaNode) node);
    }

    @Deprecated
    protected long getKnowledgeNodeId(IxleriaNode node) {
        return node.getKnowledgeId();
    }

    @Deprecated
    protected String getName(IxleriaNode node) {
        return node.getCu_name();
    }

    @Deprecated
    protected Attachment getNodeAttachment(IxleriaNode node) {
        // Old-class nodes carry no attachment, so null is returned for every node.
        return null;
    }

    @Deprecated
    protected int getType(IxleriaNode node) {
        return node.getCu_type();
    }

    @Deprecated
    protected int getDownloadState(IxleriaNode node) {
        return node.downLoadState;
    }

    @Override
    protected void playLocalNode(Object node) {
        playLocalVideo((IxleriaNode) node);
    }

    @Override
    @Deprecated
    protected void playNetNode(Object node) {
        requestPlayUrl((IxleriaNode) node);
    }

    @Override
    protected Object getCurrentPlayNode() {
        // The base class gets the current node through the same knowledge-id lookup, including its
        // first-item fallback.
        return this.findCurrentNode();
    }

    @Override
    protected void setDownLoadState(Object node, IxleriaDownLoadInfo downLoadInfo) {
        updateDownloadState((IxleriaNode) node, downLoadInfo);
    }

    @Override
    @Deprecated
    protected int getDownloadState(Object node) {
        return getDownloadState((IxleriaNode) node);
    }

    @Override
    @Deprecated
    protected Attachment getAttachment(Object node) {
        return getNodeAttachment((IxleriaNode) node);
    }

    @Override
    @Deprecated
    protected String getName(Object node) {
        return getName((IxleriaNode) node);
    }

    @Override
    @Deprecated
    protected int getType(Object node) {
        return getType((IxleriaNode) node);
    }

    @Override
    @Deprecated
    protected long getNodeId(Object node) {
        return getKnowledgeNodeId((IxleriaNode) node);
    }
}
