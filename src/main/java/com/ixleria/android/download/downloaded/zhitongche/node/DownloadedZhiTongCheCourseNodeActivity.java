/*
 * Lists one course subject's downloaded nodes as a tree, opens a tapped lesson, and deletes the
 * downloads the user selects. Loading goes through the presenter's removeDownload, which sends the
 * filtered node list back as an EventMessage. Deleting removes video records through the
 * presenter's showDownloads and live tasks through DownloadManager. The 10008 message sent once
 * the records are gone makes handleMessage load the list again. Fields such as items, currentItem,
 * videoList, selectedIds and the course ids are shared with the base activity.
 */
package com.ixleria.android.download.downloaded.zhitongche.node;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.zhitongche.node.ZhiTongCheCoursNodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadedZhiTongCheCourseNodeActivity extends DownloadedCourseNodeBaseActivity<GeneralNode> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Builds the adapter over the shared items list and registers this activity for selection
        // callbacks before the base onCreate runs. initViews comes after, so the presenter exists
        // only once super.onCreate has returned.
        adapter = new ZhiTongCheNodeAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // Creates and attaches the presenter, then starts the first load. Despite its name,
        // removeDownload here queries the downloaded nodes and posts them to this view.
        presenter = new DownloadedZhiTongCheNodePresenter();
        presenter.attachView(this);
        presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks only the result code and ignores the request code, so any child activity
        // returning 100001 causes a reload. playVideo starts the player with request code 0.
        if (resultCode == 100001) {//重新加载已下载节点列表
            presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        // In edit mode a tap is used for selection, so nothing is opened.
        if (adapter.isEditMode()) {
            return;
        }
        currentItem = (GeneralNode) node.getData();
        // A live node is opened directly with the stored task that matches it. Any other leaf asks
        // the presenter for a video list, which comes back later as a message instead of being
        // returned here.
        if ((currentItem.getType() == ((CourseNodeTypeEnum.LIVE.value)))) {
            DownloadTask task = LiveStatusUtils.toDownloadTask(currentItem);
            // Looks up the manager's own copy of the task built from the node, so openLive gets
            // that copy's state and not the fresh conversion.
            DownloadTask theTask = DownloadManager.getInstance(this).queryTask(task);
            LiveStatusUtils.openLive(this, buildLiveRecord(currentItem), theTask, currentItem.getAttachments().getlType());
        } else {
            presenter.loadItem(currentItem);
        }
    }


   /**
    * Copies names, times and ids from the node and its attachments into a live study record. On
    * null input it returns an empty record.
    */
   public StudyRecord_Live buildLiveRecord(GeneralNode node){
        StudyRecord_Live record = new StudyRecord_Live();
        if (node == null || node == null){
            return record;
        }
        record.setUserId(AppPrefs.getUserId());
        record.setUserProductId(node.getUserProductId());
        record.videoName = node.getName();
        record.endTime = node.getAttachments().getEndTime();
        record.startTime = node.getAttachments().getStartTime();
        record.learningSubjectId = node.getLearningSubjectId();
        record.setLiveId(node.getAttachments().getId());
        record.courseId = node.getCourseId();
        // Product details come from the locally stored course list, looked up by user product id.
        // If nothing is found, orderNo, productName, productLine, seasonId and productId keep
        // their defaults.
        LocalCourseListSource localCourseListSource = new LocalCourseListSource(AppPrefs.getUserId());
        SharkModel sharkModel = localCourseListSource.findSharkByProductId(node.getUserProductId());
        if (sharkModel != null) {
            record.orderNo = sharkModel.getOrderNo();
            record.productName = sharkModel.getName();
            record.productLine = sharkModel.getProductLine();
            record.seasonId = sharkModel.getSeasonId();
            record.productId = sharkModel.getProductId();
        }
        return record;
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }

    @Override
    protected int getVideoPosition() {
        // Finds the index of currentItem in the video list by node id. For example, with node ids
        // 7, 9 and 12 and a current id of 9 it returns 1. If there is no list or no match, the
        // previous videoPosition is returned unchanged.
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

    public List<GeneralNode> getChildren(GeneralNode node) {
        return node.getChildren();
    }

    public GeneralNode getParent(GeneralNode node) {
        return node.getParent();
    }

    public long getItemId(GeneralNode node) {
        return node.getNodeId();
    }

    public List<GeneralNode> getJuniors(GeneralNode node) {
        return node.getJuniors();
    }

    public List<GeneralNode> getElders(GeneralNode node) {
        return node.getElders();
    }

    public void setSelected(GeneralNode node, boolean isSelect) {
        node.selectModel.isSelect = isSelect;
    }

    public int typeOf(GeneralNode node) {
        return node.getType();
    }

    /**
     * Uses the same node-to-task conversion as onLeafNodeClick. The delete branch of onClick uses
     * it to collect the live tasks to remove.
     */
    public DownloadTask toDownloadInfo(GeneralNode node) {
        return LiveStatusUtils.toDownloadTask(node);
    }

    public boolean isSelected(GeneralNode node) {
        return node.selectModel.isSelect;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_download_more:
                // The batch download screen opens only outside edit mode. It receives a
                // GeneralCourse built from this screen's user, product, course and subject ids,
                // plus the isXuanXiuKe flag.
                if (adapter.isEditMode()) {
                } else {
                    Bundle bundle = new Bundle();
                    GeneralCourse course = new GeneralCourse();
                    course.setUserId(AppPrefs.getUserId());
                    course.setUserProductId(userProductId);
                    course.setCourseId(courseId);
                    course.setLearningSubjectId(subjectId);
                    bundle.putSerializable("current_select_course", course);
                    bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
                    getCommonPperation().startActivity(ZhiTongCheCoursNodeDownLoadActivity.class, bundle);

                }
                break;
            case R.id.btnDel:
                final List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
                final List<DownloadTask> liveTasks = new ArrayList<>();
                // Splits the selected nodes by type: video nodes become download records and live
                // nodes become download tasks. Both kinds add their node id to selectedIds, and
                // selected nodes of any other type are ignored.
                for (GeneralNode node : items) {
                    if (isSelected(node)) {
                        if ((typeOf(node) == CourseNodeTypeEnum.VIDEO.value)) {
                            // A video record is matched by user, product, course, the subject id
                            // (learning subject), and the node id as task id.
                            IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), userProductId, courseId);
                            info.setStartTime(subjectId);
                            info.setTaskId(getItemId(node));
                            downloadInfos.add(info);
                            selectedIds.add(getItemId(node));
                        } else if ((typeOf(node) == CourseNodeTypeEnum.LIVE.value)) {
                            liveTasks.add(toDownloadInfo(node));
                            selectedIds.add(getItemId(node));
                        }
                    }
                }
                // With nothing selected the method shows a toast and returns before any dialog
                // appears.
                if (liveTasks.size() == 0 && downloadInfos.size() == 0) {
                    toast("\u8bf7\u9009\u62e9\u8981\u5220\u9664\u7684\u8bfe\u4ef6");
                    return;
                }
                NormalDialog dialog = new NormalDialog.Builder().setMessage("\u786e\u8ba4\u8981\u5220\u9664\u6240\u9009\u6587\u4ef6\uff1f").setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                // The record deletion runs in the background, while live tasks are
                                // removed straight away in this handler. showEmptyState is then
                                // called without waiting for either. The reload comes later, when
                                // the 10008 message arrives.
                                showLoading();
                                presenter.showDownloads(downloadInfos);
                                if (liveTasks.size() > 0) {
                                    DownloadManager.getInstance(getContext()).removeTaskBatch(liveTasks);
                                }
                                showEmptyState();
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                            }
                        })
                        .build(getContext());
                // A NormalDialog that is a Dialog is shown through VdsAgent.showDialog, and any
                // other kind is shown directly.
                if (dialog instanceof Dialog) VdsAgent.showDialog((Dialog) dialog);
                else
                dialog.show();
                break;
        }
    }

    @Override
    public void playVideo(Bundle bundle) {
        LocalCourseListSource localCourseListSource = new LocalCourseListSource(
                AppPrefs.getUserId());
        SharkModel sharkModel = localCourseListSource
                .findSharkByProductId(userProductId);
        // The product name is added to the bundle only when the local course list has a match for
        // userProductId.
        if (sharkModel != null) {
            bundle.putString("product_name",
                    sharkModel.getName());
        }
        bundle.putBoolean("video_no_share", false);
        // Opens the full screen player for a result with request code 0, so a returned 100001
        // reloads the list in onActivityResult.
        getCommonPperation().startActivityForResult(
                DownloadedFullScreenActivity.class, 0, bundle);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Reloads on 10008, which showDownloads posts once the selected video records have
            // been deleted.
            case 10008://课件数据删除成功后发送通知删除界面
                presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
                break;
        }
    }

}
