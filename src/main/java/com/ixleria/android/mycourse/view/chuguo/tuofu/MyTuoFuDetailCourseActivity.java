/*
 * Shows the lesson tree of one course in two pages, all lessons and downloaded lessons, using a
 * detail presenter created once in initPresenter. Course lists arrive as bus events of type 1 or 2
 * and are pushed into both fragments. Tapping a lesson either opens an exam page or asks the
 * presenter for a play list, and a ready play list starts the video player after a Wi-Fi check.
 * Push and recommendation callbacks show at most one prompt at a time through the shared dialog
 * field. scrollToNode moves the all-lessons list to a target row, and a broadcast receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.ixleria.android.mycourse.view.chuguo.tuofu;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.AppLaunchState;
import com.ixleria.android.R;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.downloading.activity.ChuGuoTuoFuDownLoadingActivity;
import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.entity.ChuGuoTuoFuCourseDao;
import com.ixleria.android.mycourse.mvp.presenter.TuoFuCourseDetailPresenter;
import com.ixleria.android.treeadapter.TreeNode;
import com.ixleria.android.mycourse.view.chuguo.MyBaseChuGuoCourseFragment;
import com.ixleria.android.mycourse.view.chuguo.MyChuGuoCourseDetailBaseActivity;
import com.ixleria.android.mycourse.view.chuguo.ContinueStudyDialogListener;
import com.ixleria.android.mycourse.view.chuguo.RecommendTipDialogListener;
import com.ixleria.android.mycourse.view.chuguo.RefreshCourseDialogListener;
import com.ixleria.android.mycourse.view.chuguo.UploadFinishReceiver;
import com.ixleria.android.mycourse.view.chuguo.WifiPlayDialogListener;
import android.support.v7.widget.RecyclerView;
import com.ixleria.android.player.PlayerSettings;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.android.util.CourseDownloadUtil;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.util.materialdialog.PromptDialog;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.ChuGuoTuoFuCourse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyTuoFuDetailCourseActivity extends MyChuGuoCourseDetailBaseActivity<ChuGuoTuoFuCourse> {

    /**
     * Node id of the row to scroll back to; 0 makes scrollToNode return at once.
     */
    long lastNodeId;
    /**
     * When true, scrollToNode looks for the first video under the recommended node instead of
     * returning to lastNodeId. It is cleared once no such video is found.
     */
    boolean scrollPending;

    /**
     * One holder shared by the three prompt methods, so a new prompt is skipped while an earlier
     * one is still showing.
     */
    PromptDialog.Builder dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
    }


    private void initToolbar() {
        // Listens for the two upload-finish actions while the activity lives; onDestroy
        // unregisters it.
        receiver = new UploadFinishReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("CHU_GUO_UPLOAD_FINISH");
        filter.addAction("CHU_GUO_IS_LAST_VIDEO_FINISH");
        registerReceiver(receiver, filter);
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public Fragment createFragment(int index) {
        // Fragments are cached in the inherited fields, so indices 0 and 1 return the same
        // instances on each call; other indices return null.
        MyBaseChuGuoCourseFragment fragment = null;
        switch (index) {
            case 0:
                if (firstFragment == null) {
                    firstFragment = TuoFuDetailAllCourseFragment.newInstance();
                }
                fragment = firstFragment;
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = TuoFuDetailDownCourseFragment.newInstance();
                }
                fragment = secondFragment;
                break;
        }
        return fragment;
    }


    @Override
    protected void initPages() {
        // Starts the download-list screen for the current product and course ids.
        Intent intents = new Intent(this, ChuGuoTuoFuDownLoadingActivity.class).putExtra("product_id", productId).putExtra("course_id", Long.valueOf(courseId));
        startActivity(intents);
    }


    @Override
    public void initPresenter() {
        // Created only once, so later calls neither recreate it nor reload the courses.
        if (downloadManager == null) {
            downloadManager = new TuoFuCourseDetailPresenter();
            downloadManager.attachView(this);
            downloadManager.loadCourses(productId, courseId);
        }
    }


    @Override
    public void onCourseClick(ChuGuoTuoFuCourse course, int position, List<IxleriaDownLoadInfo> downLoadInfos) {
        if (course == null || downloadManager == null) {
            return;
        }

        // Lessons flagged as unsupported on mobile stop here with a message.
        if (!course.getSupport()) {
            showMessage("移动端暂不支持");
            return;
        }
        // Type 3 is an exam opened as a web page and type 2 a video; every other type gets the
        // unsupported message.
        switch (course.getType()) {
            case 3:
                getPresenter().openWebPage(course.getItem(), "考试", false, true, AppLaunchState.REQUEST_CODE_EXAM);
                break;
            case 2:
                // Position 1 plays from the all-lessons list and any other value from the
                // downloaded list. The third argument tells the presenter which list, matching the
                // tags 1 and 2 the fragments pass in showList.
                if (position == 1) {
                    downloadManager.requestPlay(firstFragment.getItems(), course, 1, downLoadInfos);
                } else {
                    downloadManager.requestPlay(secondFragment.getItems(), course, 2, downLoadInfos);
                }
                break;
            default:
                showMessage("移动端暂不支持");
                break;
        }

    }

    private void showWifiDialog(final ArrayList<SharkVideoBean> beans, final int index) {
        DialogUtil.createDialog(this, "播放提示", getString(R.string.play_video_wifi_status), "继续播放", "取消", new WifiPlayDialogListener(this, beans, index), true).show();
    }


    @Override
    public void onPlayListReady(ArrayList<SharkVideoBean> beans, List<ChuGuoTuoFuCourse> courseList, long node_id) {
        // Ends as the index of the last bean whose node id matches, or -1 if none does; e.g. node
        // ids [5, 7, 5] with node_id 5 give 2.
        int index = -1;
        if (beans != null && beans.size() > 0) {
            int count = beans.size();
            for (int i = 0; i < count; i++) {
                index = beans.get(i).getNodeId() == node_id ? i : index;
            }
        }
        // Offline playback goes ahead directly. Only a connected non-Wi-Fi network with the
        // Wi-Fi-only setting on asks first.
        if (NetworkUtil.isConnected(this)) {
            if (PlayerSettings.getInstance(this).isWifiOnly()) {
                if (NetworkUtil.isWifi(this)) {
                    onVideoListLoaded(beans, index);
                } else {
                    showWifiDialog(beans, index);
                }
            } else {
                onVideoListLoaded(beans, index);
            }
        } else {
            onVideoListLoaded(beans, index);
        }
    }

    @Override
    public void onVideoListLoaded(ArrayList<SharkVideoBean> beans, int chapterId) {
        // A null or empty list leaves nothing to play.
        if (beans == null || beans.size() == 0) {
            showMessage("获取播放列表错误");
            return;
        }

        Intent intent = new Intent(this, SharkPlayVideoActivity.class);
        intent.putExtra("videobeans", beans);
        // When reached from onPlayListReady, this is the bean index it found, or -1 for none.
        intent.putExtra("position", chapterId);
        intent.putExtra("isChuGuoVideo", true);
        intent.putExtra("videoStatisticType", VideoStatisticType.SHARK);
        intent.putExtra("downLoadProductType", IxleriaDownLoadProductType.CHUGUO_TUOFU);
        startActivity(intent);

    }

    @Override
    public void onEvent(BusEvent event) {
        // Only event types 1 and 2 carry the loaded course lists; other types are ignored.
        if (event.type == 1 || event.type == 2) {
            ChuGuoTuoFuCourseDao bean = (ChuGuoTuoFuCourseDao) event.data;
            // Both fragments must exist, otherwise the lists are dropped.
            if (bean != null && firstFragment != null && secondFragment != null) {
                firstFragment.showList(bean.allList, productId, courseId);
                secondFragment.showList(bean.downList, productId, courseId);
                if(NetworkUtil.isConnected(this)) {
                    // Download tasks for the course are refreshed only when a network is
                    // available.
                    CourseDownloadUtil.updateDownloadTasks(courseId);
                }
                if (UserManager.hasSavedUser()) {
                    // Recommendations load only for a saved user; false is passed here, while
                    // onLoadMoreRequested passes true.
                    downloadManager.loadRecommend(courseId, false);
                }
            }

        }
    }

    @Override
    public void onRefreshRequested() {
        showRefreshDialog();
    }

    @Override
    public void onLoadMoreRequested() {
        downloadManager.loadRecommend(courseId, true);
    }

    /**
     * @param canRefresh 为 true 时显示带“继续学习”的提示框
     * @param entity     数据
     * @param tip        提示语
     */
    @Override
    public void onPushReceived(boolean canRefresh, ChuGuoGetRecommendEntity entity, String tip) {

        if (canRefresh) {
            showRecommendDialog(entity, tip);
        } else {
            showRecommendDialogNoCancel(entity, tip);
        }

    }

    /**
     * Shows at most one dialog: nothing happens while one is showing or while the activity is
     * finishing.
     */
    private void showRefreshDialog() {
        if (isFinishing()) {
            return;
        }
        if (dialog != null && dialog.getDialog().isShowing()) {
            return;
        }

        dialog = DialogUtil.createDialog(this, "推送提示", getString(R.string.push_course_remind), "马上刷新", "暂不刷新", new RefreshCourseDialogListener(this), true);
        dialog.show();
    }

    private void showRecommendDialog(ChuGuoGetRecommendEntity entity, String tips) {

        if (isFinishing()) {
            return;
        }
        if (dialog != null && dialog.getDialog().isShowing()) {
            return;
        }

        // The tip text goes on its own line under the standard header string.
        dialog = DialogUtil.createDialog(this, "推送提示", getString(R.string.push_recommend_head) + "\n" + tips, "继续学习", "我知道了", new ContinueStudyDialogListener(this, entity), true);
        dialog.show();

    }

    private void showRecommendDialogNoCancel(ChuGuoGetRecommendEntity entity, String remind) {
        if (isFinishing()) {
            return;
        }
        // Nothing is shown when there are no recommended items or no reminder text; entity itself
        // must not be null.
        if (entity.getObj().size() == 0) {
            return;
        }
        if (remind == null || remind.equals("")) {
            return;
        }

        if (dialog != null && dialog.getDialog().isShowing()) {
            return;
        }

        // A single button and no second choice, unlike the other two prompts.
        dialog = DialogUtil.createDialog(this, "推送提示", getString(R.string.push_recommend_head) + "\n" + remind, "我知道了", null, new RecommendTipDialogListener(this, entity), true);
        dialog.show();

    }

    @Override
    protected void scrollToNode(ChuGuoGetRecommendEntity.ObjEntity obj) {
        if (lastNodeId == 0) {
            return;
        }
        ((TuoFuDetailAllCourseFragment) firstFragment).getAdapter().setExpanded(true);
        if (scrollPending) {
            ChuGuoTuoFuCourse targetData = null;
            if (obj != null) {
                // First finds the recommended node by its id.
                List<TreeNode> nodes = ((TuoFuDetailAllCourseFragment) firstFragment).getAdapter().getNodeTree();
                Iterator<TreeNode> iterator = nodes.iterator();
                TreeNode target = null;
                while (iterator.hasNext()) {
                    TreeNode node = iterator.next();
                    if (node.getId() == obj.getNodeId()) {
                        target = node;
                        break;
                    }
                }

                // 取该节点下第一个视频类型的子课程
                if (target != null && target.getChildren() != null) {
                    Iterator<TreeNode> children = target.getChildren().iterator();
                    while (children.hasNext()) {
                        TreeNode child = children.next();
                        ChuGuoTuoFuCourse data = (ChuGuoTuoFuCourse) child.getData();
                        // Type 2 marks a video, the same code onCourseClick plays.
                        if (data.getType() == 2) {
                            targetData = data;
                            break;
                        }
                    }
                }
                if (targetData != null) {
                    // Finds the video's row in the node list; if no row matches, index ends at the
                    // list size.
                    Iterator<TreeNode> nodeIterator = nodes.iterator();
                    int index = 0;
                    while (nodeIterator.hasNext()) {
                        TreeNode n = nodeIterator.next();
                        if (n.getId() == targetData.getNodeId()) {
                            break;
                        }
                        index++;
                    }
                    ((RecyclerView) firstFragment.getContentView()).scrollToPosition(index);
                } else {
                    // No video exists under the recommended node, so the learner is told and
                    // further pending scrolls stop.
                    showMessage("您已学完全部视频课程");
                    scrollPending = false;
                }
            } else {
                showMessage("您已学完全部视频课程");
                scrollPending = false;
            }

        } else {
            // Scrolls back to the row of lastNodeId; with no match, nodeIndex ends at the list
            // size.
            int nodeIndex = 0;
            List<TreeNode> nodes = ((TuoFuDetailAllCourseFragment) firstFragment).getAdapter().getNodeTree();
            Iterator<TreeNode> iterator = nodes.iterator();
            while (iterator.hasNext()) {
                TreeNode node = iterator.next();
                if (node.getId() == lastNodeId) {
                    break;
                }
                nodeIndex++;
            }
            ((RecyclerView) firstFragment.getContentView()).scrollToPosition(nodeIndex);
        }
    }
    private UploadFinishReceiver receiver;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Any exception from unregistering is ignored so destruction continues.
            unregisterReceiver(receiver);
        } catch (Exception e) {
        }
    }
}
