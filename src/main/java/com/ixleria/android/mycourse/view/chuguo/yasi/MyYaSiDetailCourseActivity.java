/*
 * Hosts two course-list fragments for one product and course, and routes course clicks, playback
 * and recommendation prompts. A CourseLoader is created once in initPresenter, attached to this
 * view and asked to load courses. Its results come back as bus events of type 1 or 2, which fill
 * the first fragment with allCourses and the second with downCourses. A video click goes back to
 * the loader through requestPlay. onPlayListReady then finds the start position and either plays
 * at once or asks first on a non-wifi network. Recommendation pushes and refresh requests show one
 * of three prompts through a single shared dialog holder. scrollToNode scrolls the first
 * fragment's list to a selected or recommended node.
 */
package com.ixleria.android.mycourse.view.chuguo.yasi;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.AppLaunchState;
import com.ixleria.android.R;
import com.ixleria.android.downloading.activity.ChuGuoYaSiDownLoadingActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.ChuGuoGetRecommendEntity;
import com.ixleria.android.model.ChuGuoGetRecommendEntity.ObjEntity;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.CourseTreeAdapter;
import com.ixleria.android.mycourse.data.loader.CourseLoader;
import com.ixleria.android.mycourse.model.ChuGuoYaSiCourseDao;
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
import com.ixleria.greendao.dao.ChuGuoYaSiCourse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyYaSiDetailCourseActivity extends MyChuGuoCourseDetailBaseActivity<ChuGuoYaSiCourse> {

    /**
     * Registered in onCreate and unregistered in onDestroy, so one registration lives for the
     * activity's lifetime.
     */
    private UploadFinishReceiver uploadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initToolbar();
    }

    /**
     * Only sets up and registers the receiver for the two broadcast actions. It runs after
     * super.onCreate, so the context is ready to register receivers.
     */
    private void initToolbar() {
        uploadReceiver = new UploadFinishReceiver(this);
        IntentFilter recFilter = new IntentFilter();
        recFilter.addAction("CHU_GUO_UPLOAD_FINISH");
        recFilter.addAction("CHU_GUO_IS_LAST_VIDEO_FINISH");
        registerReceiver(uploadReceiver, recFilter);
    }

    /**
     * Because super is not called, the framework's own saved view and fragment state is skipped as
     * well.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // state is intentionally not saved
    }

    /**
     * Each fragment is built on first request and cached in firstFragment or secondFragment, so
     * repeated calls return the same instance. Any index other than 0 or 1 returns null.
     */
    @Override
    public Fragment createFragment(int index) {
        MyBaseChuGuoCourseFragment fragment = null;
        switch (index) {
            case 0:
                if (firstFragment == null) {
                    firstFragment = YaSiDetailAllCourseFragment.newInstance();
                }
                fragment = firstFragment;
                break;
            case 1:
                if (secondFragment == null) {
                    secondFragment = YaSiDetailDownCourseFragment.newInstance();
                }
                fragment = secondFragment;
                break;
        }
        return fragment;
    }

    @Override
    protected void initPages() {
        // Opens the download screen for this product, passing course_id boxed as a Long extra.
        startActivity(new Intent(this, ChuGuoYaSiDownLoadingActivity.class)
                .putExtra("product_id", productId)
                .putExtra("course_id", Long.valueOf(courseId)));
    }

    @Override
    public void initPresenter() {
        // The null check makes creation, attachment and the initial course load happen only once,
        // even if initPresenter is called again.
        if (downloadManager == null) {
            downloadManager = new CourseLoader();
            downloadManager.attachView(this);

            downloadManager.loadCourses(productId, courseId);
        }

    }

    @Override
    public void onCourseClick(ChuGuoYaSiCourse course, int pageIndex, List<IxleriaDownLoadInfo> videoItems) {
        if (course != null && downloadManager != null) {
            if (!course.getSupport()) {
                showMessage("\u79fb\u52a8\u7aef\u6682\u4e0d\u652f\u6301");
                return;
            }
            // type 3: exam, 6: tutoring appointment, 2: video
            if (course.getType() == 3) {
                // Only the type 3 branch checks for a missing item. The type 6 branch passes
                // getItem through unchecked.
                if (course.getItem() == null) {
                    showMessage("\u8003\u8bd5\u94fe\u63a5\u83b7\u53d6\u5931\u8d25");
                    return;
                }
                getPresenter().openWebPage(course.getItem(), "\u8003\u8bd5", false, true, AppLaunchState.COURSE);
            } else if (course.getType() == 6) {

                getPresenter().openWebPage(course.getItem(), "\u9884\u7ea6\u8f85\u5bfc", false, true, AppLaunchState.COURSE);

            } else if (course.getType() == 2) {
                // pageIndex 1 plays from the first fragment's items with source 1. Any other
                // pageIndex uses the second fragment's items with source 2.
                if (pageIndex == 1) {
                    downloadManager.requestPlay(firstFragment.getItems(), course, 1, videoItems);
                } else {
                    downloadManager.requestPlay(secondFragment.getItems(), course, 2, videoItems);
                }
            } else {
                showMessage("\u79fb\u52a8\u7aef\u6682\u4e0d\u652f\u6301");
            }

        }
    }

    /**
     * Asks for confirmation before playing on a network that is not wifi. The listener receives
     * the same video list and start index that would otherwise go to onVideoListLoaded.
     */
    private void showWifiPlayDialog(final ArrayList<SharkVideoBean> mVideoBeans, final int index) {

        final PromptDialog.Builder holder = DialogUtil.createDialog(this, "\u64ad\u653e\u63d0\u793a",
                getString(R.string.play_video_wifi_status),
                "\u7ee7\u7eed\u64ad\u653e", "\u53d6\u6d88",
                new WifiPlayDialogListener(this, mVideoBeans, index), true);
        holder.show();

    }

    @Override
    public void onPlayListReady(ArrayList<SharkVideoBean> videos, List<ChuGuoYaSiCourse> courses, long nodeId) {
        // Position stays -1 when the list is null, empty or has no matching node. The loop does
        // not break, so the last match wins: node ids [5, 7, 7] with nodeId 7 give position 2.
        int position = -1;
        if (videos != null && videos.size() > 0) {
            for (int i = 0, size = videos.size(); i < size; i++) {
                if (videos.get(i).getNodeId() == nodeId) {
                    position = i;
                }
            }
        }
        // The confirm dialog appears only when isNetworkAvailable is true, the mobile-play reminder
        // is on and isWifi is false. Every other path plays at once.
        if (NetworkUtil.isNetworkAvailable(this)) {
            if (PlayerSettings.getInstance(this).isWifiOnly()) {

                if (NetworkUtil.isWifi(this)) {
                    onVideoListLoaded(videos, position);
                } else {
                    showWifiPlayDialog(videos, position);
                }
            } else {
                onVideoListLoaded(videos, position);
            }

        } else {
            onVideoListLoaded(videos, position);
        }
    }

    @Override
    public void onVideoListLoaded(ArrayList<SharkVideoBean> videos, int index) {
        // A null or empty list only shows a message and starts nothing. An index of -1 from
        // onPlayListReady is passed through to the player unchanged.
        if (videos == null || videos.size() == 0) {
            showMessage("\u83b7\u53d6\u64ad\u653e\u5217\u8868\u9519\u8bef");
            return;
        }

        Intent intent = new Intent(this, SharkPlayVideoActivity.class);
        // The player receives the whole list plus a start position, flagged for this product type
        // and for statistics of type SHARK.
        intent.putExtra("videobeans", videos);
        intent.putExtra("position", index);
        intent.putExtra("isChuGuoVideo", true);
        intent.putExtra("videoStatisticType", VideoStatisticType.SHARK);
        intent.putExtra("downLoadProductType", IxleriaDownLoadProductType.CHUGUO_YASI);
        startActivity(intent);
    }


    /**
     * Zero means no node is selected, and scrollToNode then returns without touching the list.
     */
    long selectedNodeId;
    /**
     * When true, scrollToNode targets the first video under the recommended node instead of
     * selectedNodeId. It is reset to false whenever no next video is found.
     */
    boolean scrollToNext;

    @Override
    public void onEvent(BusEvent event) {

        // Types 1 and 2 are expected to carry a ChuGuoYaSiCourseDao; any other data type makes the
        // cast throw. The event is dropped unless both fragments already exist.
        if (event.type == 1 || event.type == 2) {
            ChuGuoYaSiCourseDao videos2 = (ChuGuoYaSiCourseDao) event.data;
            if (videos2 != null && firstFragment != null && secondFragment != null) {

                firstFragment.showList(videos2.allCourses, productId, courseId);
                secondFragment.showList(videos2.downCourses, productId, courseId);
                // Only type 2 goes on to check downloads, and only with a network. It also
                // requests recommendations, but only for a saved user. The false argument here
                // contrasts with the true that onLoadMoreRequested passes.
                if (event.type == 2) {
                    if (NetworkUtil.isNetworkAvailable(this)) {
                        CourseDownloadUtil.checkDownload(courseId);
                    }
                    if (UserManager.hasSavedUser()) {
                        downloadManager.loadRecommend(courseId, false);
                    }

                }
            }
        }

    }

    @Override
    public void onRefreshRequested() {
        // Shows the refresh prompt, whose listener decides what a confirmed refresh does.
        initBottomView();
    }

    @Override
    public void onLoadMoreRequested() {
        downloadManager.loadRecommend(courseId, true);
    }

    @Override
    public void onPushReceived(boolean isContinue, ChuGuoGetRecommendEntity entity, String nowShowLearn) {
        if (isContinue) {
            showContinueRecommendDialog(entity, nowShowLearn);
        } else {
            showLearnedDialog(entity, nowShowLearn);
        }
    }

    /**
     * One holder is shared by the refresh, continue and learned prompts. While one prompt is
     * showing the others are not built.
     */
    PromptDialog.Builder dialog;

    /**
     * Returns while finishing so no dialog is attached to a window that is going away.
     */
    private void initBottomView() {
        if (isFinishing()) {
            return;
        }


        // A new prompt is built only when none is showing. Otherwise the request is dropped, not
        // queued.
        if (dialog == null || !dialog.getDialog().isShowing()) {
            dialog = DialogUtil.createDialog(this, "\u63a8\u9001\u63d0\u793a",
                    getString(R.string.push_course_remind),
                    "\u9a6c\u4e0a\u5237\u65b0", "\u6682\u4e0d\u5237\u65b0",
                    new RefreshCourseDialogListener(this), true);
            dialog.show();
        }


    }


    /**
     * Uses the two-button form. ContinueStudyDialogListener gets the entity to act on the chosen
     * button.
     */
    private void showContinueRecommendDialog(final ChuGuoGetRecommendEntity entity, String nowShowLearn) {

        if (isFinishing()) {
            return;
        }

        if (dialog == null || !dialog.getDialog().isShowing()) {
            dialog = DialogUtil.createDialog(this, "\u63a8\u9001\u63d0\u793a",
                    getString(R.string.push_recommend_head) + "\n" + nowShowLearn,
                    "\u7ee7\u7eed\u5b66\u4e60", "\u6211\u77e5\u9053\u4e86",
                    new ContinueStudyDialogListener(this, entity), true);
            dialog.show();
        }
    }


    private void showLearnedDialog(final ChuGuoGetRecommendEntity entity, String nowShowLearn) {
        if (isFinishing()) {
            return;
        }
        // Returns without a prompt when the entity has no obj items, or when nowShowLearn is null
        // or empty.
        if (entity.getObj().size() == 0) {
            return;
        }

        if (nowShowLearn == null || nowShowLearn.equals("")) {
            return;
        }
        if (dialog == null || !dialog.getDialog().isShowing()) {
            dialog = DialogUtil.createDialog(this, "\u63a8\u9001\u63d0\u793a",
                    getString(R.string.push_recommend_head) + "\n" + nowShowLearn,
                    "\u6211\u77e5\u9053\u4e86", null, new RecommendTipDialogListener(this, entity), true);
            dialog.show();
        }


    }


    /**
     * The cast assumes firstFragment is the all-courses fragment, and expanding its adapter first
     * lets the node tree include child rows. A missing node leaves index equal to the list size.
     */
    @Override
    protected void scrollToNode(ObjEntity nowShowLearn) {

        if (selectedNodeId == 0) {
            return;
        }
        CourseTreeAdapter courseAdapter = ((YaSiDetailAllCourseFragment) firstFragment).getCourseAdapter();
        courseAdapter.setExpanded(true);

        if (scrollToNext) {
            if (nowShowLearn == null) {
                showMessage("\u60a8\u5df2\u5b66\u5b8c\u5168\u90e8\u89c6\u9891\u8bfe\u7a0b");
                scrollToNext = false;
                return;
            }
            // Finds the node whose id matches the recommendation, then takes its first child whose
            // course type is 2. For example, children of types [3, 2, 2] select the second child.
            List<TreeNode> noExpList = courseAdapter.getNodeTree();
            // first video child of the recommended node
            ChuGuoYaSiCourse nextCourse = null;
            Iterator<TreeNode> iteratorNext = noExpList.iterator();
            while (iteratorNext.hasNext()) {
                TreeNode node = iteratorNext.next();
                if (node.getId() == nowShowLearn.getNodeId()) {
                    if (node.getChildren() != null) {
                        for (TreeNode node2 : node.getChildren()) {
                            ChuGuoYaSiCourse realCourse = (ChuGuoYaSiCourse) node2.getData();
                            if (realCourse.getType() == 2) {
                                nextCourse = realCourse;
                                break;
                            }
                        }
                    }
                    break;
                }
            }

            if (nextCourse != null) {
                // Counts rows until the row for nextCourse's node id. With tree ids [10, 11, 12]
                // and target 12, the index is 2.
                int index = 0;
                Iterator<TreeNode> iteratorNext2 = noExpList.iterator();
                while (iteratorNext2.hasNext()) {
                    if (iteratorNext2.next().getId() == nextCourse.getNodeId()) {
                        break;
                    }
                    index++;
                }
                ((RecyclerView) firstFragment.getContentView()).scrollToPosition(index);


            } else {
                showMessage("\u60a8\u5df2\u5b66\u5b8c\u5168\u90e8\u89c6\u9891\u8bfe\u7a0b");
                scrollToNext = false;
            }


        } else {
            // Scrolls to the row holding selectedNodeId, counting from zero in the expanded tree.
            int index = 0;
            List<TreeNode> noExpList = courseAdapter.getNodeTree();
            Iterator<TreeNode> iteratorNext2 = noExpList.iterator();
            while (iteratorNext2.hasNext()) {
                if (iteratorNext2.next().getId() == selectedNodeId) {
                    break;
                }
                index++;
            }
            ((RecyclerView) firstFragment.getContentView()).scrollToPosition(index);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {

            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Any exception here is swallowed so destruction continues.
            unregisterReceiver(uploadReceiver);
        } catch (Exception e) {
        }
    }

}
