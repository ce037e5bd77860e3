/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, while
 * keeping the tab buttons' selected state matched to the shown index. On create it sets the
 * storage root, may start an update check (at most once per two-unit gap of getDateDiff), starts
 * the home presenter when online, and registers itself with DownloadManager for download events.
 * Those events feed updateVideoCache, which keeps per-video statistics entities in memory keyed by
 * video id. An entity is written to file when its download finishes, and the rest are marked
 * paused and written on exit or destroy.
 */
package com.ixleria.android.home.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.ixleria.android.R;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.mvp.update.UpdateListener;
import com.ixleria.android.mvp.update.UpdatePresenter;
import com.ixleria.android.mvp.update.UpdatePresenterImpl;
import com.ixleria.android.home.HomePresenter;
import com.ixleria.android.home.HomePresenterImpl;
import com.ixleria.android.livecourse.view.LiveCourseFragment;
import com.ixleria.android.model.SharkJoinPlayUrl;
import com.ixleria.android.model.type.UpdateResponse;
import com.ixleria.android.selectcourse.SelectCourseFragment;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.DownloadErrorHandler;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.util.PlaySettings;
import com.ixleria.android.util.StorageUtil;
import com.ixleria.android.utils.StorageUtils;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.utils.UserManager;
import android.widget.Toast;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.videostatistics.data.VideoCacheEntity;
import com.ixleria.android.videostatistics.data.VideoCacheEnum;
import com.ixleria.android.videostatistics.data.VideoDownEndState;
import com.ixleria.android.videostatistics.data.VideoInfo;
import com.ixleria.downLoad.DownloadCallback;
import com.ixleria.downLoad.DownloadListener;
import com.ixleria.downLoad.DownloadManager;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.IxleriaDownloadException;
import com.tencent.bugly.beta.Beta;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MainActivity extends BaseIxleriaActivity implements View.OnClickListener, UpdateListener, LearnCourseHostListener, DownloadListener, DownloadCallback {
    LearnCourseFragment learnCourseFragment;
    LiveCourseFragment liveCourseFragment;
    private SelectCourseFragment selectCourseFragment;
    private MyFragment myFragment;

    private Button learnTab;
    private Button liveTab;
    private Button selectTab;
    private Button myTab;
    private UpdatePresenter updatePresenter;//版本升级接口
    private HomePresenter homePresenter;
    /**
     * Entries are added on START and removed only on FINISH, so END and ERROR leave an entity in
     * the list for a later START or FINISH of the same video id.
     */
    private List<VideoCacheEntity> cacheEntityList = new ArrayList<>();

    /**
     * List position is the tab index (0 learn, 1 live, 2 select, 3 my); switchTab, updateTabState
     * and onClick all depend on this order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * -1 means no tab is shown yet, so the first switchTab(0) passes the equality check and skips
     * pausing a previous fragment.
     */
    private int currentTab = -1;
    /**
     * Starting at zero makes the first back press always show the toast, since the current time is
     * far more than 2000 ms past zero.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        // initViews must come before initFragments, because the switchTab(0) there calls
        // updateTabState, which uses the tab buttons; the fragment list must also be filled before
        // the switchTab(1) below.
        initViews();
        initFragments();
        initData();
        Intent intent = getIntent();
        // An intent with the notification action opens the live tab (index 1) instead of the
        // default learn tab.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("trigger.from.notification")) {
            switchTab(1);
        }
        // Both registrations are undone in onDestroy, which also releases the manager.
        DownloadManager.getInstance((Context) this).registerDownloadCallback((DownloadCallback) this);
        DownloadManager.getInstance((Context) this).registerDownloadListener((DownloadListener) this);
        subscribeEvents();
    }

    private void initViews() {
        learnTab = (Button) findViewById(R.id.tab_learn_course);
        liveTab = (Button) findViewById(R.id.tab_live_course);
        selectTab = (Button) findViewById(R.id.tab_select_course);
        myTab = (Button) findViewById(R.id.tab_my);

        // Clicks are taken on the layout containers rather than the buttons, and onClick
        // dispatches by container id.
        findViewById(R.id.layout_tab_learn_course).setOnClickListener(this);
        findViewById(R.id.layout_tab_live_course).setOnClickListener(this);
        findViewById(R.id.layout_tab_select_course).setOnClickListener(this);
        findViewById(R.id.layout_tab_my).setOnClickListener(this);
    }

    private void initFragments() {
        learnCourseFragment = new LearnCourseFragment();
        liveCourseFragment = new LiveCourseFragment();
        selectCourseFragment = new SelectCourseFragment();
        myFragment = new MyFragment();
        fragments.add(learnCourseFragment);
        fragments.add(liveCourseFragment);
        fragments.add(selectCourseFragment);
        fragments.add(myFragment);
        switchTab(0);
    }

    /**
     * Marks the app as not exited and, if no storage path is stored yet, takes the first SD card
     * path. The path passed to StorageUtils stays null if none was stored and no card path was
     * found.
     */
    public void initData() {
        UserManager.getInstance(this).setAppExited(false);
        if (UserManager.getInstance().getStoragePath() == null) {
            List<String> SDCards = StorageUtil.getSdCardPaths(this);
            if (SDCards != null && SDCards.size() > 0) {
                UserManager.getInstance().setStoragePath(SDCards.get(0));
            }
        }
        StorageUtils.setRootPath(UserManager.getInstance().getStoragePath());
        long sub = 0;

        // The check runs only when the network is up and Beta.getUpgradeInfo() returns null.
        if (NetworkUtil.isNetworkAvailable() && Beta.getUpgradeInfo() == null) {
            sub = ActivityUtil.getDateDiff(ActivityUtil.getCurrentDate(), UserManager.getInstance(getApplicationContext()).getLastUpdatePromptDate());
            // An empty stored date means no prompt has been shown yet. Otherwise a diff of 1 skips
            // the check and a diff of 2 or more runs it. The date is saved before the check
            // starts, so a failed check still counts as a prompt.
            if ("".equals(UserManager.getInstance(getApplicationContext()).getLastUpdatePromptDate()) || sub >= 2) {//从未提示过，或距上次更新提示的间隔不小于2
                UserManager.getInstance(getApplicationContext()).setLastUpdatePromptDate(ActivityUtil.getCurrentDate());//记录当前启动更新的日期
                startUpdateCheck();
            }
        }
        initHomePresenter();
    }

    /**
     * Out-of-range indexes and the current tab are ignored. Hide and show do not move a fragment
     * through pause and resume, so onPause on the old fragment and onResume on an already added
     * target are called here directly.
     */
    public void switchTab(int index) {
        if (index < 0 || index >= fragments.size() || currentTab == index) {
            return;
        }
        if (currentTab >= 0) {
            Fragment pre = fragments.get(currentTab);
            pre.onPause();
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                if (fragment.isAdded()) {
                    fragment.onResume();
                } else {
                    // A target that is not added yet is removed first, then added into fl_content,
                    // so it enters the container once.
                    transaction.remove(fragment);
                    transaction.add(R.id.fl_content, fragment);
                }
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
        }
        // commitAllowingStateLoss lets a switch go through even after instance state is saved. The
        // transaction runs later, but currentTab is updated at once, so a repeat call for the same
        // index is ignored.
        transaction.commitAllowingStateLoss();
        currentTab = index;
        updateTabState();
    }

    /**
     * All four buttons are cleared first and then the one for currentTab is selected; -1 leaves
     * all of them unselected.
     */
    public void updateTabState() {
        learnTab.setSelected(false);
        liveTab.setSelected(false);
        selectTab.setSelected(false);
        myTab.setSelected(false);
        switch (currentTab) {
            case 0:
                learnTab.setSelected(true);
                break;
            case 1:
                liveTab.setSelected(true);
                break;
            case 2:
                selectTab.setSelected(true);
                break;
            case 3:
                myTab.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_tab_learn_course:
                switchTab(0);
                break;
            case R.id.layout_tab_live_course:
                switchTab(1);
                break;
            case R.id.layout_tab_select_course:
                switchTab(2);
                break;

            case R.id.layout_tab_my:
                switchTab(3);
                break;
        }
    }

    @Override
    public void switchToSelectCourse() {
        switchTab(2);
    }

    /**
     * The superclass call is skipped, so no view or fragment state goes into the bundle, and
     * onCreate always builds a new set of fragments.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onUpdateChecked(UpdateResponse updateResponse) {
        // Only a response whose status is 2 shows the dialog; any other status is ignored.
        if (updateResponse.getObj().getStatus() == 2) {
            showUpdateDialog(updateResponse);
        }
    }

    /**
     * A new presenter is made on each call, with this activity attached as its UpdateListener so
     * that the result comes back through onUpdateChecked.
     */
    private void startUpdateCheck() {
        updatePresenter = new UpdatePresenterImpl<>();
        updatePresenter.attachView(this);
        updatePresenter.checkUpdate();
    }

    private void initHomePresenter() {
        // With no network, homePresenter stays null and start is never called.
        if (NetworkUtil.isNetworkAvailable()) {
            homePresenter = new HomePresenterImpl();
            homePresenter.start();
        }
    }

    public void showUpdateDialog(UpdateResponse updateResponse) {
        // If the activity is already finishing when the check result arrives, no dialog is built
        // on it.
        if (isFinishing()) {
            return;
        }
        DialogUtil.createDialog(this, "发现新版本", "最新版本:" + updateResponse.getObj().getAppVersionName() + "\n\n更新内容:\n" + updateResponse.getObj().getDescription(),
                "立即更新", "稍后更新", new UpdateDialogListener(this, updateResponse), false).showDialog();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    public void handleBackPress() {
        // Two presses within 2000 ms exit. For example, a first press at t and a second at t+1500
        // exits, while a second at t+2500 shows the toast again and resets the timer.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            Intent exitIntent = new Intent();
            // The exit_app broadcast goes out before this activity finishes itself.
            exitIntent.setAction("exit_app");
            sendBroadcast(exitIntent);
            exitApp();
        }
    }

    /**
     * Records the process kill with MobclickAgent, pauses and writes every cache entity, and flags
     * the app as exited before going home. A failure to start the home screen is ignored, so
     * finish() still runs.
     */
    private void exitApp() {
        MobclickAgent.onKillProcess(this);
        LogUtil.debug("exit---", this.getClass().getCanonicalName());
        pauseAllCacheEntities();
        UserManager.getInstance(this).setAppExited(true);//退出应用设置
        // 退回到桌面
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(home);
        } catch (Exception ignored) {
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        //暂停缓存
        pauseAllCacheEntities();
        // The callbacks are unregistered before the manager is released, then the superclass is
        // destroyed last.
        DownloadManager.getInstance(this).unregister(this);
        DownloadManager.getInstance((Context) this).release();
        super.onDestroy();
    }

    @Override
    public void onDownloadAdded(IxleriaDownLoadInfo ixleriaDownLoadInfo) {

    }

    @Override
    public void onDownloadStarted(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // The video id is made into a string, because cache entities are matched by String
        // equality in findCacheEntity.
        updateVideoCache(ixleriaDownLoadInfo.getProductType(), ixleriaDownLoadInfo, "" + ixleriaDownLoadInfo.getVideoId(), ixleriaDownLoadInfo.getCurrentByteLength(), VideoCacheEnum.START, 0, null);
    }

    @Override
    public void onDownloadPaused(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
    }

    @Override
    public void onDownloadUpdated(IxleriaDownLoadInfo ixleriaDownLoadInfo, String extra) {
    }

    @Override
    public void onDownloadEnded(IxleriaDownLoadInfo ixleriaDownLoadInfo) {
        // END marks the download as paused; the entity stays in the list so a later START can
        // reuse it.
        updateVideoCache(ixleriaDownLoadInfo.getProductType(), ixleriaDownLoadInfo, "" + ixleriaDownLoadInfo.getVideoId(), ixleriaDownLoadInfo.getCurrentByteLength(), VideoCacheEnum.END, 0, null);
    }

    @Override
    public void onDownloadFinished(IxleriaDownLoadInfo ixleriaDownLoadInfo) {//下载结束记录finish
        updateVideoCache(ixleriaDownLoadInfo.getProductType(), ixleriaDownLoadInfo, "" + ixleriaDownLoadInfo.getVideoId(), ixleriaDownLoadInfo.getCurrentByteLength(), VideoCacheEnum.FINISH, 0, null);
    }

    @Override
    public void onDownloadError(IxleriaDownLoadInfo ixleriaDownLoadInfo, IxleriaDownloadException e) {
        // ERROR passes the exception's code and message on, so they can be stored on the entity
        // and handled by DownloadErrorHandler.
        updateVideoCache(ixleriaDownLoadInfo.getProductType(), ixleriaDownLoadInfo, "" + ixleriaDownLoadInfo.getVideoId(), ixleriaDownLoadInfo.getCurrentByteLength(), VideoCacheEnum.ERROR, e.getErrorCode(), e.getErrorMessage());
    }

    private void subscribeEvents() {
        // Intent events posted on RxBus are delivered on the main thread to EventSubscriber, and
        // the subscription is handed to RetryRefreshTask.
        Subscription subscription = RxBus.getInstance().toObservable(Intent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new EventSubscriber(this));
        RetryRefreshTask.register(subscription);
    }

    /**
     * 添加新的缓存视频，并统计
     *
     * @param productType       课程种类
     * @param videoId           视频ID
     * @param currentByteLength 当前文件大小
     * @param cacheEnum         缓存状态
     * @param code              错误代码
     * @param msg               错误信息
     */
    private void updateVideoCache(IxleriaDownLoadProductType productType,IxleriaDownLoadInfo ixleriaDownLoadInfo, String videoId, long currentByteLength, VideoCacheEnum cacheEnum, int code, @Nullable String msg) {
        // For example, START for a new id creates and adds an entity, and a second START for that
        // id only resets its start time. END sets a pause end time, and FINISH sets a completed
        // end time, writes the entity and removes it. Any exception is reported to MobclickAgent
        // instead of being thrown back into the download callbacks.
        try {
            if (productType == null || cacheEntityList == null) {
                return;
            }
            VideoCacheEntity entity = findCacheEntity(videoId);
            if (cacheEnum == VideoCacheEnum.START) {//记录开始时间
                if (entity == null) {
                    // Every product type other than IXLERIA is counted as SHARK.
                    VideoStatisticType videoStatisticType = (productType == IxleriaDownLoadProductType.IXLERIA ? VideoStatisticType.IXLERIA : VideoStatisticType.SHARK);
                    entity = new VideoCacheEntity(this,  videoId);
                    entity.setDown_start_time(System.currentTimeMillis());
                    entity.setVideoStatisticType(videoStatisticType);
                    VideoInfo videoInfo = new VideoInfo();
                    videoInfo.setVideo_zhishidian(videoId);
                    videoInfo.getVideoInfo(productType);
                    entity.setVideoInfo(videoInfo);
                    cacheEntityList.add(entity);
                } else
                    entity.setDown_start_time(System.currentTimeMillis());
            } else if (cacheEnum == VideoCacheEnum.END) {
                if (entity != null) {
                    entity.setDown_end_time(System.currentTimeMillis(), VideoDownEndState.PAUSE);
                }
            } else if (cacheEnum == VideoCacheEnum.FINISH) {//记录结束信息
                if (entity != null) {
                    entity.setDown_end_time(System.currentTimeMillis(), VideoDownEndState.COMPLETED);
                    entity.writeMessageToFile();
                    cacheEntityList.remove(entity);
                }
            } else if (cacheEnum == VideoCacheEnum.ERROR) {
                // The error handler runs even when no entity exists for the video, for example
                // when START was never seen.
                DownloadErrorHandler.handleError(this, code);
                if (entity != null) {
                    entity.setDown_error_code(code, msg, ixleriaDownLoadInfo.getDownloadUrl());
                }
            }
        } catch (Exception e) {
            MobclickAgent.reportError(this, "setCacheStatus:" + e);
        }
    }

    /**
     * Linear search that returns the first entity whose id equals videoId, or null. Callers always
     * pass a non-null string.
     */
    private VideoCacheEntity findCacheEntity(String videoId) {
        for (VideoCacheEntity entity : cacheEntityList) {
            if (entity != null && videoId.equals(entity.getVideo_id())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * 全部暂停缓存
     */
    private void pauseAllCacheEntities() {
        // The list is set at field creation and never reassigned, so in practice this logs its
        // size.
        LogUtil.debug("cacheEntityList-", cacheEntityList == null ? "not cache" : "" + cacheEntityList.size());
        for (VideoCacheEntity entity : cacheEntityList) {
            if (entity != null) {
                entity.setDown_end_time(System.currentTimeMillis(), VideoDownEndState.PAUSE);
                entity.writeMessageToFile();
            }
        }
    }

    /**
     * IXLERIA downloads use the video and product id. All other types use the video id and the
     * current byte length.
     */
    @Override
    public String getPlayUrl(IxleriaDownLoadInfo downloadInfo) {
        return downloadInfo.getProductType() == IxleriaDownLoadProductType.IXLERIA ? PlaySettings.buildPlayUrl(downloadInfo.getVideoId(), downloadInfo.getProductId()) : SharkJoinPlayUrl.makePlayUrl(downloadInfo.getVideoId(), downloadInfo.getCurrentByteLength(), downloadInfo.getProductType(), false);
    }
}
