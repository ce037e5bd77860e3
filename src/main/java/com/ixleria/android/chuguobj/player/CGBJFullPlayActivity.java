/*
 * Full-screen player for a list of course nodes. Intent extras choose the starting node. A
 * downloaded node plays from a local m3u8 path. Any other node asks CGBJNodePresenterImpl for a
 * URL, which arrives later as message 10004 and is played in handleMessage. Tapping a leaf in the
 * side list saves the current progress, then routes the node by type to a web page, video or live
 * playback, and keeps currentNodeId and the adapter's highlight in step.
 */
package com.ixleria.android.chuguobj.player;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.chuguobj.weektask.presenter.CGBJPlayPresenter;
import com.ixleria.android.course.NodeUrlUtils;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.CGBJModule;
import com.ixleria.android.model.entry.CGBJNode;
import com.ixleria.android.player.AbsFullScreenPlayActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.presenter.BasePlayerPresenter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.List;
import java.util.Map;

public class CGBJFullPlayActivity extends AbsFullScreenPlayActivity<CGBJModule, CGBJNode> {
    /**
     * Week number from the intent, handed to each CGBJPlayPresenter; it is 0 when the extra is
     * absent.
     */
    private int week;

    @Override
    protected void getIntentValue() {
        // Without extras, every field keeps the value it already had, including nodeList and
        // currentNodeId.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            showSharePacket = extras.getBoolean("video_no_share", false);
            isAllow3G4G = extras.getBoolean("is_allow_3g4g", false);
            // The node list comes from a static field on BaseApplication, not from the bundle, so
            // playLists has to be filled before this activity starts.
            nodeList = (List) BaseApplication.playLists;
            if (extras.getSerializable("leafNodeUrlDefs") != null) {
                leafNodeUrlDefs = (Map) extras.getSerializable("leafNodeUrlDefs");
            }
            productName = extras.getString("product_name", "");
            // getLong gives 0 when the id is missing, and play() then matches only a node whose id
            // is 0.
            currentNodeId = extras.getLong("node_select_id");
            week = extras.getInt("week");
        }
    }

    @Override
    protected void firstPlay() {
        // Any exception thrown while the first node is being picked, including a null nodeList,
        // ends the activity with the local-play error toast. Errors in the asynchronous URL
        // request do not come back here.
        try {
            play();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        // Two presenters are set up. mPresenter carries the week for the base player, and prsenter
        // builds play URLs. attachView gives prsenter this activity as the view its EventMessage
        // is addressed to.
        mPresenter = new CGBJPlayPresenter(week);
        prsenter = new CGBJNodePresenterImpl(productName);
        prsenter.attachView(this);
    }

    @Override
    protected BasePlayerPresenter getPlayerPresenter() {

        // Each call returns a new CGBJPlayPresenter, separate from the one held in mPresenter.
        return new CGBJPlayPresenter(week);
    }

    private void play() {
        // Scans the whole list without stopping, so each node whose id equals currentNodeId is
        // started. A node with state COMPLETE plays locally; any other node goes through an
        // asynchronous URL request.
        for (CGBJNode node : nodeList) {
            if (currentNodeId == node.getNodeId()) {
                if (node.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    playLocalNode(node);
                } else {//网络播放
                    prsenter.getPlayUrl(node);
                }
            }
        }
    }


    @Override
    protected int getType(CGBJNode node) {
        return node.getType();
    }

    @Override
    protected String getName(CGBJNode node) {
        return node.getName();
    }

    @Override
    protected Attachment getAttachment(CGBJNode node) {
        return node.getAttachments();
    }

    @Override
    protected int getDownloadState(CGBJNode node) {
        return node.downLoadState;
    }

    @Override
    protected long getNodeId(CGBJNode node) {
        return node.getNodeId();
    }

    @Override
    protected void playNetNode(CGBJNode node) {
        prsenter.getPlayUrl(node);
    }

    @Override
    protected void playLocalNode(CGBJNode pt) {
        // The local path depends on the download root, user id, user product id, course id and
        // node id, so it only finds files stored under those same values.
        String url = PlayUrlBuilder.buildM3u8Path(pt.downloadRootPath, AppPrefs.getUserId(), pt.getUserProductId(), pt.getCourseId(), pt.getNodeId());
        Video video = new Video(pt.getName(), url, pt.getNodeId());
        video.userId = AppPrefs.getUserId();
        video.productId = pt.getUserProductId();
        video.courseId = pt.getCourseId();
        video.isRecommend = false;
        video.cwCode = pt.getCwCode();
        // videoId is the item id as text, so a null item id gives the string "null".
        video.videoId = pt.getItemId() + "";
        playVideo(video);
    }

    @Override
    protected CGBJNode getCurrentPlayNode() {
        // Returns the node that matches currentNodeId. If none matches, it falls back to the first
        // node, or to null when the list is empty.
        for (CGBJNode node : nodeList) {
            if (node.getNodeId() == currentNodeId) {
                return node;
            }
        }
        return nodeList != null && nodeList.size() > 0 ? nodeList.get(0) : null;
    }


    @Override
    public void fillDataToPlayList(RecyclerView recyclerView) {
        mAdapter = new CGBJNodePlayListAdapter(this, nodeList);
        mAdapter.setOnLeafNodeClickListener(this);
        mAdapter.setOnPlayDownLoadListener(this);
        // Seeds the adapter's highlight with the starting node; doNodeClick updates it after later
        // taps.
        mAdapter.currentPlayNodeId = currentNodeId;

        recyclerView.setAdapter(mAdapter);
    }


    @Override
    public void handleMessage(EventMessage msg) {
        // The base class handles the message first. Code 10004 is posted by
        // CGBJNodePresenterImpl.getPlayUrl, with the built Video as obj.
        super.handleMessage(msg);
        switch (msg.what) {
            case 10004://播放地址已就绪
                playVideo((Video) msg.obj);
                break;
        }
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {

    }

    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // Progress of the video being left is saved before the new node is resolved.
        if (mCurVideo != null) {
            mCurVideo.isSave = true;
            saveProgress(false);
        }
        CGBJNode session = (CGBJNode) treeNode.getData();
        doNodeClick(session);
    }

    private void doNodeClick(CGBJNode node) {
        // The operators bind as (EXAM and attachment supported and URL defined) or (not EXAM and
        // URL defined). So any type with an entry in leafNodeUrlDefs opens as a web page. The
        // exception is an EXAM whose attachment is unsupported, which falls through to the
        // unsupported-type toast below.
        if (getType(node) == CourseNodeTypeEnum.EXAM.value && getAttachment(node).isSupport()
                && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, getType(node))
                || getType(node) != CourseNodeTypeEnum.EXAM.value && NodeUrlUtils.hasNodeUrl(leafNodeUrlDefs, getType(node))) {
            // Playback is paused and the last-learning record skipped before the web page opens.
            // This path returns before the highlight moves.
            if (mCurVideo != null) mCurVideo.isSaveLastLearning = false;
            pauseVideo(false);
            playWap(node);
            return;
        }
        if (getType(node) == CourseNodeTypeEnum.VIDEO.value) {
            // A video that is not downloaded needs a network connection. When offline, it returns
            // early and leaves the current selection as it was.
            if (getDownloadState(node) != DownLoadTaskState.COMPLETE.code) {
                if (!AppUtils.isNetworkConnected()) {
                    toast(getString(R.string.net_error));
                    return;
                }
                prsenter.getPlayUrl(node);
            } else {
                playLocalNode(node);
            }
        } else if (getType(node) == CourseNodeTypeEnum.LIVE.value) {

            // Start and end times are strings parsed here, so a non-numeric value throws
            // NumberFormatException. The status codes are those the branch comments mark: 1 not
            // started, 2 live, 3 replay, 4 ended.
            int state = LiveStatusUtils.getLiveStatus(Long.valueOf(node.getStartTime()), Long.valueOf(node.getEndTime()), node.getSupportReplay());
            if (state == 1) {//未开始
                toast(getString(R.string.live_toast_not_start));
            } else if (state == 2 || state == 3) {//正在直播或支持回放
                if (mCurVideo != null) mCurVideo.isSaveLastLearning = false;
                playLive(node);
            } else if (state == 4) {//已结束
                toast(getString(R.string.live_toast_end));
            }
        } else {
            // Any other node type only shows a message saying it is not supported on mobile, and
            // returns before the selection moves.
            toast("移动端暂不支持,请到网页端学习");
            return;
        }
        // Reached by every video and live outcome, including the not-started and ended toasts, so
        // those nodes still become the highlighted current node.
        if (mAdapter != null) {
            currentNodeId = getNodeId(node);
            mAdapter.currentPlayNodeId = currentNodeId;
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setDownLoadState(CGBJNode cgbjNode, IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // The node's download state is taken from the info's priority value. Progress is the
        // percent of downloaded over total amount.
        cgbjNode.downLoadState = ixleriaDownLoadInfo.getPriority();
        cgbjNode.downloadProcess = DownloadUtils.getPercent(ixleriaDownLoadInfo.getDownloadedAmount(), ixleriaDownLoadInfo.getTotalAmount());
    }

    @Override
    protected long getProductId(CGBJNode cgbjNode) {
        return cgbjNode.getUserProductId();
    }


}
