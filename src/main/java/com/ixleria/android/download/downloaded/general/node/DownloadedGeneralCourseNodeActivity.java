/*
 * Shows the downloaded lessons of one general course as a tree, and lets the user play them,
 * download more or delete a selection. onCreate reads productLine and seasonId and wires the
 * adapter, then the presenter loads the node list and answers with event messages. Clicks on live
 * leaves go straight to LiveStatusUtils; other leaves go through presenter.loadItem. Deletion
 * removes video rows through the presenter and live tasks through DownloadManager, and the
 * presenter's message 10008 makes handleMessage reload the list. The tree accessors delegate to
 * GeneralNode's own links so the base class can walk and select nodes.
 */
package com.ixleria.android.download.downloaded.general.node;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.download.DownloadManager;
import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.course.kaoyan.data.KaoYanCourseCache;
import com.ixleria.android.download.downloaded.general.course.DownloadedGeneralCourseActivity;
import com.ixleria.android.download.general.node.GeneralCoursNodeDownLoadActivity;
import com.ixleria.android.downloaded.DownloadedCourseNodeBaseActivity;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseNodeTypeEnum;
import com.ixleria.android.model.KaoYanCourse;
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

public class DownloadedGeneralCourseNodeActivity extends DownloadedCourseNodeBaseActivity<GeneralNode> {
    /**
     * Together with seasonId, this chooses which course source buildStudyRecord and playVideo
     * consult; both are 0 when the launching intent lacks them.
     */
    private int productLine;
    private int seasonId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getExtras() is dereferenced directly, so the launching intent must carry a Bundle;
        // missing keys fall back to 0.
        productLine = getIntent().getExtras().getInt(DownloadedGeneralCourseActivity.productLineKey, 0);
        seasonId = getIntent().getExtras().getInt(DownloadedGeneralCourseActivity.seasonIdKey, 0);
        // The adapter and its select listener are assigned before super.onCreate runs, and
        // initViews comes after it.
        adapter = new DownloadedGeneralNodeAdapter(this, items);
        adapter.setSelectListener(this);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        presenter = new DownloadedGeneralNodePresenter();
        presenter.attachView(this);
        // Starts the first load of downloaded nodes; the result reaches this view later, on the
        // main thread, as message 10009.
        presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 100001 from a started activity triggers the same reload as initViews.
        if (resultCode == 100001) {
            presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
        }
    }

    @Override
    public void onLeafNodeClick(View view, TreeNode node, int position) {
        // In edit mode a tap only toggles selection, so playback is skipped.
        if (adapter.isEditMode()) {
            return;
        }
        currentItem = (GeneralNode) node.getData();
        if (currentItem.getType() == CourseNodeTypeEnum.LIVE.value) {
            // Live nodes are played from the DownloadManager task that matches a task built from
            // the node, not through the presenter's video list.
            DownloadTask downloadInfo = LiveStatusUtils.createDownloadTask(currentItem);
            DownloadTask manager = DownloadManager.getInstance(this).queryTask(downloadInfo);
            LiveStatusUtils.openLive(this, buildStudyRecord(currentItem), manager, currentItem.getAttachments().getlType());
        } else {
            presenter.loadItem(currentItem);
        }
    }

    /**
     * Builds the record used to open a live lesson from the node's attachment times and ids, then
     * adds product fields from a course lookup. A null node yields an empty record. If no course
     * is found, the product fields keep their defaults.
     */
    public StudyRecord_Live buildStudyRecord(GeneralNode node) {
        StudyRecord_Live studyRecord_live = new StudyRecord_Live();
        if (node == null || null == node) {
            return studyRecord_live;
        }
        studyRecord_live.setUserId(AppPrefs.getUserId());
        studyRecord_live.setUserProductId(node.getUserProductId());
        studyRecord_live.videoName = node.getName();
        studyRecord_live.endTime = node.getAttachments().getEndTime();
        studyRecord_live.startTime = node.getAttachments().getStartTime();
        studyRecord_live.learningSubjectId=node.getLearningSubjectId();
        studyRecord_live.setLiveId(node.getAttachments().getId());
        studyRecord_live.courseId = node.getCourseId();
        // The KaoYan cache is used only when both values are positive. For example, productLine 3
        // with seasonId 0 falls through to the local course list.
        if (productLine > 0 && seasonId > 0) {
            KaoYanCourseCache kaoYanCourseCache = new KaoYanCourseCache(AppPrefs.getUserId(), seasonId, productLine);
            KaoYanCourse course = kaoYanCourseCache.getCourse(node.getUserProductId());
            if (course != null) {
                studyRecord_live.orderNo = course.getOrderNo();
                studyRecord_live.productName = course.getName();
                studyRecord_live.productLine = course.getProductLine();
                studyRecord_live.seasonId = course.getSeasonId();
                studyRecord_live.productId = course.getProductId();
            }
        } else {
            LocalCourseListSource localCourseListSource = new LocalCourseListSource(AppPrefs.getUserId());
            SharkModel course = localCourseListSource.findSharkByProductId(node.getUserProductId());
            if (course != null) {
                studyRecord_live.orderNo = course.getOrderNo();
                studyRecord_live.productName = course.getName();
                studyRecord_live.productLine = course.getProductLine();
                studyRecord_live.seasonId = course.getSeasonId();
                studyRecord_live.productId = course.getProductId();
            }
        }
        return studyRecord_live;
    }

    @Override
    public void onLeafNodeLongClick(View view, TreeNode node, int position) {

    }

    @Override
    protected int getVideoPosition() {
        // Returns the index of currentItem's nodeId in the loaded video list. For nodes [11, 12,
        // 13] with current 12 it returns 1. If there is no match or no list, videoPosition keeps
        // its previous value.
        if (videoList != null && videoList.getVideoList() != null) {
            for (int i = 0; i < videoList.getVideoList().size(); i++) {
                if (currentItem.getNodeId() == videoList.getVideoList().get(i).nodeId) {
                    videoPosition = i;
                    break;
                }
            }
        }
        return videoPosition;
    }

    @Override
    public List<GeneralNode> getChildren(GeneralNode o) {
        return o.getChildren();
    }

    @Override
    public GeneralNode getParent(GeneralNode o) {
        return o.getParent();
    }

    @Override
    public long getItemId(GeneralNode o) {
        return o.getNodeId();
    }

    @Override
    public List<GeneralNode> getJuniors(GeneralNode o) {
        return o.getJuniors();
    }

    @Override
    public List<GeneralNode> getElders(GeneralNode o) {
        return o.getElders();
    }

    @Override
    public void setSelected(GeneralNode o, boolean selected) {
        o.selectModel.isSelect = selected;
    }

    public int getNodeType(GeneralNode o) {
        return o.getType();
    }

    public DownloadTask toDownloadInfo(GeneralNode o) {
        return LiveStatusUtils.createDownloadTask(o);
    }

    @Override
    public boolean isSelected(GeneralNode o) {
        return o.selectModel.isSelect;
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()) {
            // Opens the download screen for the same course. The GeneralCourse is rebuilt from
            // this screen's ids, and seasonId, productLine and isXuanXiuKe are passed along.
            // Ignored in edit mode.
            case R.id.layout_download_more:
                if (adapter.isEditMode()) {
                    return;
                }
                GeneralCourse course = new GeneralCourse();
                course.setUserId(AppPrefs.getUserId());
                course.setUserProductId(userProductId);
                course.setCourseId(courseId);
                course.setLearningSubjectId(subjectId);
                Bundle bundle = new Bundle();
                bundle.putInt("seasonId", seasonId);
                bundle.putInt("productLine", productLine);
                bundle.putSerializable("current_select_course", course);
                bundle.putBoolean("isXuanXiuKe", isXuanXiuKe);
                getCommonPperation().startActivity(GeneralCoursNodeDownLoadActivity.class, bundle);
                break;
            case R.id.btnDel:
                final List<IxleriaDownLoadInfo> infos = new ArrayList<>();
                final List<DownloadTask> liveTasks = new ArrayList<>();
                // selectedIds is rebuilt from scratch on each delete, holding only selected nodes
                // of the video or live type; selected nodes of other types are ignored.
                selectedIds.clear();
                for (GeneralNode item : items) {
                    if (!isSelected(item)) {
                        continue;
                    }
                    if (getNodeType(item) == CourseNodeTypeEnum.VIDEO.value) {
                        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo(AppPrefs.getUserId(), userProductId, courseId);
                        // The subject id is carried in the start-time field of the download
                        // record.
                        info.setStartTime(subjectId);
                        info.setTaskId(getItemId(item));
                        infos.add(info);
                        selectedIds.add(getItemId(item));
                    } else if (getNodeType(item) == CourseNodeTypeEnum.LIVE.value) {
                        liveTasks.add(toDownloadInfo(item));
                        selectedIds.add(getItemId(item));
                    }
                }
                // With nothing deletable selected, the user gets a toast and no dialog opens.
                if ((liveTasks.size() == 0) && (infos.size() == 0)) {
                    toast("请选择要删除的课件");
                    return;
                }
                NormalDialog dialog = new NormalDialog.Builder()
                        .setMessage("确认要删除所选文件？")
                        .setMode(0)
                        .setPositiveClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // Confirming deletes video rows in the background via
                                // showDownloads, whose message 10008 triggers the reload in
                                // handleMessage. Live tasks are removed in one batch call, and the
                                // empty state is then shown at once.
                                showLoading();
                                presenter.showDownloads(infos);
                                if (liveTasks.size() > 0) {
                                    DownloadManager.getInstance(getContext()).removeTaskBatch(liveTasks);
                                }
                                showEmptyState();
                            }
                        })
                        .setNegativeClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this,v);
                            }
                        })
                        .build(getContext());
                if (!(dialog instanceof Dialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) dialog);
                }
                break;
        }
    }

    @Override
    public void playVideo(Bundle bundle) {
        // The product name is looked up only when both ids are 0. This condition differs from
        // buildStudyRecord's: seasonId 5 with productLine 0 uses the local source there, but adds
        // no name here.
        if (seasonId == 0 && productLine == 0) {
            LocalCourseListSource localCourseListSource = new LocalCourseListSource(AppPrefs.getUserId());
            SharkModel course = localCourseListSource.findSharkByProductId(userProductId);
            if (course != null) {
                bundle.putString("product_name", course.getName());
            }
        }
        // Every call sets video_no_share to false, and the player is started with request code 0.
        bundle.putBoolean("video_no_share", false);
        getCommonPperation().startActivityForResult(DownloadedFullScreenActivity.class, 0, bundle);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Message 10008 is sent by the presenter after it deletes video rows, so the list is
            // queried again.
            case 10008:
                presenter.removeDownload(AppPrefs.getUserId(), userProductId, courseId, subjectId);
                break;
        }
    }
}
