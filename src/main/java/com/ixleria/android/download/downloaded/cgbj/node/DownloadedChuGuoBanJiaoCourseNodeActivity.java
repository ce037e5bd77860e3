/*
 * Shows the downloaded lessons of one course as a selectable tree and lets the user play, delete
 * or add downloads. The presenter's removeDownload loads the stored nodes, keeps the ones found on
 * disk and posts them back as EventMessages. That same reload runs on event 10008, which follows a
 * deletion, and on an activity result of 100001. Leaf taps open live replays directly or ask the
 * presenter for a playlist, and playVideo starts the full-screen player with a given bundle. The
 * adapter and this class both read and write each node's selectModel.isSelect flag.
 */
package com.ixleria.android.download.downloaded.cgbj.node;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.download.batchdownload.cgbj.node.ChuGuoBanJiaoCoursNodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.GeneralCourse;
import com.ixleria.android.model.entry.GeneralNode;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.ui.NormalDialog;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.util.ArrayList;
import java.util.List;

public class DownloadedChuGuoBanJiaoCourseNodeActivity extends DownloadedCourseNodeBaseActivity<GeneralNode> {
    @Override
    protected int getVideoPosition() {
        if (videoList != null && videoList.getVideoList() != null) {
            for (int i = 0; i < videoList.getVideoList().size(); i++) {
                if (currentItem.getNodeId() == ((Video) videoList.getVideoList().get(i)).nodeId) {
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
    public List<GeneralNode> getElders(GeneralNode generalNode) {
        return generalNode.getChildren();
    }

    @Override
    public GeneralNode getParent(GeneralNode generalNode) {
        return generalNode.getParent();
    }

    @Override
    public long getItemId(GeneralNode generalNode) {
        return generalNode.getNodeId();
    }

    @Override
    public List<GeneralNode> getJuniors(GeneralNode generalNode) {
        return generalNode.getJuniors();
    }

    @Override
    public List<GeneralNode> getChildren(GeneralNode generalNode) {
        return generalNode.getElders();
    }

    @Override
    public void setSelected(GeneralNode generalNone, boolean selected) {
        generalNone.selectModel.isSelect = selected;
    }

    public int getNodeType(GeneralNode generalNode) {
        return generalNode.getType();
    }

    /**
     * Used in the delete flow to build the live download tasks handed to removeTaskBatch.
     */
    public DownloadTask getDownloadInfo(GeneralNode generalNode) {
        return LiveStatusUtils.createDownloadTask(generalNode);
    }

    @Override
    public boolean isSelected(GeneralNode generalNone) {
        return generalNone.selectModel.isSelect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The adapter and its selection listener are set before super.onCreate. The presenter is
        // created only afterwards in initViews, so presenter stays null until onCreate finishes.
        adapter = new DownloadedChuGuoBanJiaoNodeAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        presenter = new DownloadedChuGuoBanJiaoCourseNodePresenter();
        presenter.attachView(this);
        // removeDownload loads the downloaded nodes for this user, product, course and subject and
        // posts them back as event 10009. It is the reload step that runs again after deletions.
        presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with code 100001 reloads the downloaded list; other results go only to the
        // base class.
        if (resultCode == 100001)
            presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
    }


    @Override
    public void onLeafNodeClick(View view, TreeNode treeNode, int position) {
        // While editing, a leaf tap does nothing here, so playback never starts in edit mode.
        if (adapter.isEditMode()) {
            return;
        }
        currentItem = (GeneralNode) treeNode.getData();
        // Live nodes open directly. A task built from the node is looked up in DownloadManager,
        // and a study record carrying the subject, the live id (the attachment id) and the course
        // id goes to openLive with the attachment's lType. Other nodes ask the presenter for a
        // playlist of downloaded siblings, which is posted as event 10005.
        if (currentItem.getType() == CourseNodeTypeEnum.LIVE.value) {
            DownloadTask downloadTask = LiveStatusUtils.createDownloadTask(currentItem);
            DownloadTask task = DownloadManager.getInstance(this).queryTask(downloadTask);
            StudyRecord_Live studyRecord_live = LiveStatusUtils.createStudyRecord(currentItem);
            studyRecord_live.learningSubjectId = currentItem.getLearningSubjectId();
            studyRecord_live.setLiveId(currentItem.getAttachments().getId());
            studyRecord_live.courseId = currentItem.getCourseId();
            LiveStatusUtils.openLive(this, studyRecord_live, task, currentItem.getAttachments().getlType());
        } else {
            presenter.loadItem(currentItem);
        }
    }


    @Override
    public void onLeafNodeLongClick(View view, TreeNode treeNode, int position) {

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_download_more:
                // Opens the batch download screen for this same course, passing the user, product,
                // course and subject ids plus isXuanXiuKe; ignored in edit mode.
                if (!adapter.isEditMode()) {
                    GeneralCourse productCourse = new GeneralCourse();
                    productCourse.setUserId(AppPrefs.getUserId());
                    productCourse.setUserProductId(userProductId);
                    productCourse.setCourseId(courseId);
                    productCourse.setLearningSubjectId(subjectId);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("current_select_course", productCourse);
                    bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
                    getCommonPperation().startActivity(ChuGuoBanJiaoCoursNodeDownLoadActivity.class, bundle);
                }
                break;
            case R.id.btnDel:
                final List<IxleriaDownLoadInfo> downloadInfos = new ArrayList<>();
                final List<DownloadTask> liveTasks = new ArrayList<>();
                selectedIds.clear();

                // Only selected VIDEO and LIVE nodes are collected, and other types are skipped. A
                // video entry carries subjectId (its learning subject) and the node id as its task id. Every
                // collected node id is also added to selectedIds.
                for (GeneralNode node : items) {
                    if (isSelected(node)) {
                        if (getNodeType(node) == CourseNodeTypeEnum.VIDEO.value) {
                            IxleriaDownLoadInfo downloadInfo = new IxleriaDownLoadInfo(AppPrefs.getUserId(), userProductId, courseId);
                            downloadInfo.setStartTime(subjectId);
                            downloadInfo.setTaskId(getItemId(node));
                            downloadInfos.add(downloadInfo);
                            selectedIds.add(getItemId(node));
                        } else if (getNodeType(node) == CourseNodeTypeEnum.LIVE.value) {
                            liveTasks.add(getDownloadInfo(node));
                            selectedIds.add(getItemId(node));
                        }
                    }
                }
                // When nothing deletable is selected, including a selection made only of other
                // node types, the method ends here with a toast and no dialog.
                if (liveTasks.size() == 0 && downloadInfos.size() == 0) {
                    toast("请选择要删除的课件");
                    return;
                }
                NormalDialog normalDialog = new NormalDialog.Builder().setMessage("确认要删除所选文件？").setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // On confirm, presenter.showDownloads deletes the video entries
                                // from the local store and posts 10008, which triggers a reload
                                // through handleMessage. Live tasks go to DownloadManager in one
                                // batch. showEmptyState runs at once, before the asynchronous
                                // deletion finishes.
                                showLoading();
                                presenter.showDownloads(downloadInfos);
                                if (liveTasks.size() > 0) {
                                    DownloadManager.getInstance(getContext()).removeTaskBatch(liveTasks);
                                }
                                showEmptyState();
                            }
                        }).setNegativeClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                    }
                }).build(getContext());
                // When NormalDialog is a Dialog, it is shown through VdsAgent.showDialog instead
                // of a direct show().
                if (!(normalDialog instanceof Dialog)) {
                    normalDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) normalDialog);
                }
                break;
        }
    }

    @Override
    public void playVideo(Bundle bundle) {
        // Adds the product name when a product with userProductId is found in the local course
        // list. It then opens the full-screen player with request code 0, always with
        // video_no_share set to false.
        LocalCourseListSource courseListSource = new LocalCourseListSource(AppPrefs.getUserId());
        SharkModel sharkModel = courseListSource.findSharkByProductId(userProductId);
        if (sharkModel != null)
            bundle.putString("product_name", sharkModel.getName());
        bundle.putBoolean("video_no_share", false);
        getCommonPperation().startActivityForResult(DownloadedFullScreenActivity.class, 0, bundle);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        super.handleMessage(eventMessage);
        switch (eventMessage.what) {
            // The presenter posts event 10008 after downloaded entries are deleted, and reloading
            // here brings the tree back in line with storage.
            case 10008:
                presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
                break;
        }
    }
}
