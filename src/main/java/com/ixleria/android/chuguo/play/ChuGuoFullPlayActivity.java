/*
 * Full-screen player for ChuGuoNode items. The abstract base works on plain Objects, and each
 * override here casts to ChuGuoNode and delegates to a typed helper that reads or writes the
 * node's fields. getIntentValue stores the node list from BaseApplication.playLists, the optional
 * leafNodeUrlDefs map, two flags and the id of the node to play; firstPlay relies on those values.
 * A node whose download is complete plays from its local m3u8 path, and any other node asks
 * ChuGuoPresenter for a play URL. An event of type 10004 carrying a Video starts playback, and
 * download progress reported for a node is written back onto the node object itself.
 */
package com.ixleria.android.chuguo.play;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.chuguo.ChuGuoPresenter;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.entry.ChuGuoNode;
import com.ixleria.android.player.AbsFullScreenPlayActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;
import java.util.Map;

/**
 * Description:全屏播放
 */
public class ChuGuoFullPlayActivity extends AbsFullScreenPlayActivity {

    /**
     * Unlike playCurrentNode, this lookup also searches the children of each top-level node.
     */
    @Override
    protected Object getCurrentPlayNode() {
        return findCurrentNode();
    }

    /**
     * Each override casts its argument, so anything other than a ChuGuoNode throws
     * ClassCastException.
     */
    @Override
    protected int getType(Object data) {
        return nodeType((ChuGuoNode) data);
    }

    @Override
    protected String getName(Object data) {
        return nodeName((ChuGuoNode) data);
    }

    @Override
    protected long getProductId(Object data) {
        return nodeProductId((ChuGuoNode) data);
    }

    @Override
    protected long getNodeId(Object data) {
        return nodeId((ChuGuoNode) data);
    }

    @Override
    protected Attachment getAttachment(Object data) {
        return nodeAttachment((ChuGuoNode) data);
    }

    @Override
    protected int getDownloadState(Object data) {
        return nodeDownloadState((ChuGuoNode) data);
    }

    @Override
    protected void playLocalNode(Object data) {
        playLocalVideo((ChuGuoNode) data);
    }

    @Override
    protected void playNetNode(Object data) {
        playOnlineNode((ChuGuoNode)data);
    }

    @Override
    protected void setDownLoadState(Object data, IxleriaDownLoadInfo info) {
        applyDownloadInfo((ChuGuoNode) data, info);
    }

    @Override
    protected void getIntentValue() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            //初始化节点
            isAllow3G4G = bundle.getBoolean("is_allow_3g4g");
            showSharePacket = bundle.getBoolean("video_no_share");
            // Assigns the same list object held in BaseApplication.playLists, not a copy, so
            // download state written onto nodes here is visible wherever that list is used.
            nodeList = (List) BaseApplication.playLists;
            if (bundle.getSerializable("leafNodeUrlDefs") != null) {
                // If the extra is missing, leafNodeUrlDefs keeps whatever value it already had.
                leafNodeUrlDefs = (Map<String, String>) bundle.getSerializable("leafNodeUrlDefs");
            }
            //将要播放的课程id
            currentNodeId = bundle.getLong("node_select_id");
        }
    }

    @Override
    protected void firstPlay() {
        // Any exception while starting, including a null node list or a failed cast, shows the
        // local-play error toast and closes the screen.
        try {
            playCurrentNode();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        prsenter = new ChuGuoPresenter();
        prsenter.attachView(this);
    }

    /**
     * 根据节点id在所有播放节点中拿到要播放的实体类
     */
    private void playCurrentNode() {
        // Only top-level entries are compared here; children are never visited. The loop does not
        // break, so every top-level node with a matching id is started.
        for (Object item : nodeList) {
            ChuGuoNode node = (ChuGuoNode) item;
            //拿到匹配的类
            if (currentNodeId == node.getNodeId()) {
                // COMPLETE means the files are on disk, so playback skips the presenter and goes
                // straight to the local path.
                if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    playLocalVideo(node);
                } else {
                    prsenter.getPlayUrl(node);
                }
            }
        }
    }

    /**
     * 从父节点的完整集合中找到将要播放的节点
     */
    protected ChuGuoNode findCurrentNode() {
        // For each top-level node, its children are checked before the node itself, and the first
        // match returns at once. Example: for the list [A(id 1, child B id 2)], currentNodeId 2
        // returns B, while currentNodeId 9 matches nothing and returns A as the first entry.
        ChuGuoNode node = null;
        for (Object item : nodeList) {
            ChuGuoNode n = (ChuGuoNode) item;
            if (n.getChildren() != null) {
                for (ChuGuoNode child : n.getChildren()) {
                    if (child.getNodeId() == currentNodeId) {
                        node = child;
                        return node;
                    }
                }
            }
            if (n.getNodeId() == currentNodeId) {
                node = n;
                break;
            }
        }
        if (null == node && nodeList != null && nodeList.size() > 0)
            node = (ChuGuoNode) nodeList.get(0);

        return node;
    }

    protected int nodeType(ChuGuoNode data) {
        return data.getType();
    }

    protected String nodeName(ChuGuoNode data) {
        return data.getName();
    }

    protected long nodeProductId(ChuGuoNode data) {
        return data.getUserProductId();
    }

    protected Attachment nodeAttachment(ChuGuoNode data) {
        return data.getAttachments();
    }


    protected int nodeDownloadState (ChuGuoNode data) {
        return data.downLoadState;
    }

    protected long nodeId(ChuGuoNode data) {
        return data.getNodeId();
    }

    protected void playLocalVideo(ChuGuoNode data) {
        // Builds the local path from the download root, user, product, course and node ids, and
        // the same ids are then copied onto the Video.
        String path = PlayUrlBuilder.
                buildM3u8Path(data.downloadRootPath, data.getUserId(), data.getUserProductId(), data.getCourseId(), data.getNodeId());
        Video video = new Video(data.getName(), path, data.getNodeId());
        video.userId = data.getUserId();
        video.productId = data.getUserProductId();
        video.courseId = data.getCourseId();
        video.isRecommend = data.isRecommend();
        video.cwCode = data.getCwCode();
        video.videoId = data.getItemId();

        // Marks the Video as a ChuGuo item for the shared player.
        video.isChuGuo = true;

        playVideo(video);
    }

    protected void playOnlineNode(ChuGuoNode data) {
        prsenter.getPlayUrl(data);
    }

    /**
     * 播放列表
     */
    @Override
    public void fillDataToPlayList(RecyclerView playList_rv) {
        // The adapter receives the same nodeList. This activity is registered as both the
        // leaf-click listener and the download listener, so row taps and download actions come
        // back here.
        mAdapter = new ChuGuoPlayListAdapter(this, nodeList);
        mAdapter.setOnLeafNodeClickListener(this);
        mAdapter.setOnPlayDownLoadListener(this);
        mAdapter.currentPlayNodeId = currentNodeId;
        playList_rv.setAdapter(mAdapter);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        // The superclass handles every message first, so type 10004 gets both the base handling
        // and the extra playback below.
        super.handleMessage(msg);
        switch (msg.what) {
            // Type 10004 carries a ready Video in msg.obj; all other types are handled only by
            // the superclass.
            case 10004:
                playVideo((Video) msg.obj);
                break;
        }
    }

    protected void applyDownloadInfo(ChuGuoNode data, IxleriaDownLoadInfo info) {
        // The state comes from the info's priority value. Progress is the percentage of the
        // downloaded amount over the total amount, as computed by DownloadUtils.getPercent.
        data.downLoadState = info.getPriority();
        data.downloadProcess = DownloadUtils.getPercent(info.getDownloadedAmount(), info.getTotalAmount());
    }
}
