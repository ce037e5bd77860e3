/*
 * Full-screen player for GeneralNode lists that fills the hooks of AbsFullScreenPlayActivity. The
 * node list comes from a static shared list rather than the intent, and the node_select_id extra
 * picks the starting node. On first play, the matching node plays from its local m3u8 file if its
 * download is complete; otherwise a play URL is requested through CoursePresenter2. The play-list
 * view is built after each node's download state is synced from the course download table and from
 * failed live download tasks.
 */
package com.ixleria.android.course;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.AbsFullScreenPlayActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.ui.adapter.GeneralNodeAdapter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.utils.PlayUrlBuilder;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.utils.DownloadUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GeneralFullPlayActivity
        extends AbsFullScreenPlayActivity<GeneralCourse, GeneralNode> {

    @Override
    protected void getIntentValue() {
        // With no extras, every field keeps its default. nodeList is read from
        // BaseApplication.playLists, so that list must be filled before this activity starts.
        Bundle args = getIntent().getExtras();
        if (args != null){
            showSharePacket = args.getBoolean("video_no_share",false);
            isAllow3G4G = args.getBoolean("is_allow_3g4g",false);
            nodeList = (List<GeneralNode>) BaseApplication.playLists;
            if (args.getSerializable("leafNodeUrlDefs") != null){
                leafNodeUrlDefs = (Map<String, String>) args.getSerializable("leafNodeUrlDefs");
            }
            currentNodeId = args.getLong("node_select_id");
        }
    }

    @Override
    protected void firstPlay() {
        // Any exception while choosing or starting the first node shows the local-play error toast
        // and closes the activity.
        try {
            playMatchedNode();
        } catch (Exception e) {
            toast(getString(R.string.video_error_play_local_error));
            finish();
        }
    }

    @Override
    protected void initPresenter() {
        // playMatchedNode and playNetNode call into prsenter, so it is created here with this
        // activity attached as its view.
        prsenter = new CoursePresenter2();
        prsenter.attachView(this);
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }

    /**
     * Scans only the top-level entries of nodeList, whereas findCurrentNode also looks at
     * children. Every entry whose id equals currentNodeId is played, and if none matches nothing
     * starts. A node whose downLoadState equals COMPLETE plays from disk; any other state asks the
     * presenter for a network URL.
     */
    private void playMatchedNode() {
        for (GeneralNode generalNode : nodeList) {
            if (currentNodeId == generalNode.getNodeId()) {
                if (generalNode.downLoadState == DownLoadTaskState.COMPLETE.code) {
                    playLocalNode(generalNode);
                }else {
                    prsenter.getPlayUrl(generalNode);
                }
            }
        }
    }

    /**
     * The resolve* methods hold the actual field reads, and the overridden getters below delegate
     * to them, so a lookup can be changed in one place.
     */
    protected int resolveNodeType(GeneralNode node) {
        return node.getType();
    }

    protected String resolveNodeName(GeneralNode node) {
        return node.getName();
    }

    protected Attachment resolveAttachment(GeneralNode node) {
        return node.getAttachments();
    }

    protected int resolveDownLoadState(GeneralNode node) {
        return node.downLoadState;
    }

    /**
     * State comes from getPriority(), the same field fillDataToPlayList reads as the task state.
     * Progress is derived from getDownloadedAmount() and getTotalAmount().
     */
    protected void applyDownLoadInfo(GeneralNode node, IxleriaDownLoadInfo downLoadInfo) {
        node.downLoadState = downLoadInfo.getPriority();
        node.downloadProcess = DownloadUtils.getPercent(downLoadInfo.getDownloadedAmount(),downLoadInfo.getTotalAmount());
    }

    protected long resolveProductId(GeneralNode node) {
        return node.getUserProductId();
    }

    protected long resolveNodeId(GeneralNode node) {
        return node.getNodeId();
    }

    protected void requestPlayUrl(GeneralNode node) {
        prsenter.getPlayUrl(node);
    }

    @Override
    protected void playLocalNode(GeneralNode node) {
        // The local path is built from the download root plus the user, product, course and node
        // ids, and the node id also identifies the Video. The remaining fields copy course
        // metadata onto the Video before playVideo.
        Video video = new Video(node.getName(),
                PlayUrlBuilder.buildM3u8Path(node.downloadRootPath,node.getUserId(), node.getUserProductId(), node.getCourseId(), node.getNodeId()),
                node.getNodeId());
        video.userId = node.getUserId();
        video.productId = node.getUserProductId();
        video.courseId = node.getCourseId();
        video.learningSubjectId = node.getLearningSubjectId();
        video.isRecommend = node.getIsRecommend();
        video.cwCode = node.getCwCode();
        video.videoId = node.getItemId();
        playVideo(video);
    }

    @Override
    protected void playNetNode(GeneralNode node) {
        requestPlayUrl(node);
    }

    @Override
    protected void setDownLoadState(GeneralNode node, IxleriaDownLoadInfo payload) {
        applyDownLoadInfo(node,payload);
    }

    @Override
    protected GeneralNode getCurrentPlayNode() {
        return findCurrentNode();
    }

    @Override
    protected String getName(GeneralNode node) {
        return resolveNodeName(node);
    }

    @Override
    protected int getType(GeneralNode node) {
        return resolveNodeType(node);
    }

    @Override
    protected int getDownloadState(GeneralNode node) {
        return resolveDownLoadState(node);
    }

    @Override
    protected long getNodeId(GeneralNode node) {
        return resolveNodeId(node);
    }

    @Override
    protected long getProductId(GeneralNode node) {
        return resolveProductId(node);
    }

    @Override
    protected Attachment getAttachment(GeneralNode node) {
        return resolveAttachment(node);
    }

    /**
     * Each top-level node's children are checked, one level deep only, before the node itself.
     * When no id matches, the first node is returned, so a non-empty list always yields a node and
     * an empty list yields null.
     */
    protected GeneralNode findCurrentNode(){
        for (GeneralNode generalNode : nodeList) {
            if (generalNode.getChildren() != null) {
                for (GeneralNode childNode : generalNode.getChildren()) {
                    if (childNode.getNodeId() == currentNodeId) {
                        return childNode;
                    }
                }
            }
            if (generalNode.getNodeId() == currentNodeId) {
                return generalNode;
            }
        }
        if (nodeList != null && nodeList.size() > 0){
            return nodeList.get(0);
        }
        return null;
    }

    @Override
    public void fillDataToPlayList(RecyclerView mRecyclerview) {
        if (nodeList == null || nodeList.size() == 0){
            return;
        }

        // The first node supplies the user, product and course ids for the download query, so only
        // tasks of that node's course are matched.
        GeneralNode courseNode = nodeList.get(0);
        if (courseNode != null) {
            //同步课程下载信息
            List<IxleriaDownLoadInfo> downLoadTasks = DownLoadDao.queryByCourse(courseNode.getUserId(), courseNode.getUserProductId(), courseNode.getCourseId());
            Map<Long, IxleriaDownLoadInfo> downLoadTasksMap = new HashMap<>();
            for (IxleriaDownLoadInfo downLoadTask : downLoadTasks) {
                // Tasks are keyed by task id and looked up by node id, so a node picks up a task
                // only when getTaskId equals its getNodeId.
                downLoadTasksMap.put(downLoadTask.getTaskId(), downLoadTask);
            }
            for (GeneralNode leafNode : nodeList) {
                IxleriaDownLoadInfo downLoadInfo = downLoadTasksMap.get(leafNode.getNodeId());
                if (downLoadInfo != null) {
                    int state = downLoadInfo.getPriority();
                    // When mobile downloading is off, a stored STARTED or WAIT task is shown as
                    // PAUSED. For example, a WAIT task shows PAUSED, while a COMPLETE one keeps
                    // its state.
                    if (!DownLoadDao.canDownloadOnMobile() && (state == DownLoadTaskState.STARTED.code || state == DownLoadTaskState.WAIT.code)) {
                        state = DownLoadTaskState.PAUSED.code;
                    }
                    leafNode.downLoadState = state;
                }
            }

            //同步直播下载信息
            List<DownloadTask> downloadTasks = DownloadManager.getInstance(BaseApplication.getBaseApplication()).getFailedTasks();
            Map<Integer, DownloadTask> downloadTaskMap = new HashMap<>();
            for (DownloadTask task : downloadTasks) {
                downloadTaskMap.put(task.getLiveId(), task);
            }
            for (GeneralNode leafNode : nodeList) {
                if (leafNode.getType() == CourseNodeTypeEnum.LIVE.value && leafNode.getAttachments() != null) {
                    DownloadTask task = downloadTaskMap.get(leafNode.getAttachments().getId());
                    if (task != null) {
                        leafNode.downLoadState = task.getDownStatus();
                    }
                }
            }

            mAdapter = new GeneralNodeAdapter(this, nodeList);
            mAdapter.setOnLeafNodeClickListener(this);
            mAdapter.setOnPlayDownLoadListener(this);
            // The adapter is given currentNodeId as the playing node id, and this activity handles
            // both leaf clicks and download actions from it.
            mAdapter.currentPlayNodeId = currentNodeId;
            mRecyclerview.setAdapter(mAdapter);
        }
    }

    @Override
    public void handleMessage(EventMessage message) {
        // The base class handles the message first. Message 10004 then plays the Video carried in
        // message.obj, which must be a Video or the cast throws.
        super.handleMessage(message);
        switch (message.what){
            case 10004:
                playVideo((Video) message.obj);
                break;
        }
    }
}
