/*
 * Shows a live course's schedule as an expandable list, with a header for the nearest live session
 * and the course's validity date. onCreate reads the intent extras, builds the views and asks
 * KLiveCoursePresenter to load the course. The presenter answers with an EventMessage whose what
 * is 100, and handleMessage uses it to fill the list and header. Tapping a lesson or a go-live
 * control either starts local playback of a finished download or asks the presenter for room
 * parameters. Those come back through onLiveParamLoaded, which opens a live or replay room through
 * RoomUtils. Course type 1009 drops the header, the catalog and the scroll-driven header fade.
 */
package com.ixleria.android.course.koolearnlive;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.download.DownloadTask;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.course.koolearnlive.adapter.LiveCourseAdapter;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.model.KLiveBean;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.course.live.model.KLiveGroup;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.service.ServiceViewPagerView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.view.scrollview.ObservableScrollView;
import com.ixleria.android.view.scrollview.ObservableScrollViewCallbacks;
import com.ixleria.android.view.scrollview.ScrollState;
import com.ixleria.stats.StatsTracker;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the adapter's child-click receiver, the presenter's view and the scroll view's
 * callback target.
 */
public class KLiveCourseActivity extends BaseActivity implements LiveCourseAdapter.OnChildClickListener, LiveCourseView, ObservableScrollViewCallbacks {

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    private LinearLayout liveTopLayout;
    private LinearLayout goLiveButton, catalogLayout, nextLiveLayout;
    private TextView liveTimeView, liveNameView, lastLiveTextView, lastLiveView, endDateView;
    private ImageView goLiveIcon;
    private KLiveCoursePresenter presenter;
    private ExpandableListView expandList;
    private LiveCourseAdapter adapter;
    private List<KLiveGroup> liveCourseGroups = new ArrayList<>();
    private List<CourseServiceModel> serviceList;
    private ServiceViewPagerView serviceViewPager;
    private NearestLiveModel nearestLive;
    private String validityTime;
    private ObservableScrollView scrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read first because initViews and the load call below both depend on
        // courseType, title, validityTime and accountId.
        loadIntentExtras();
        initViews();
        presenter = new KLiveCoursePresenter();
        // The view is attached before loading so the presenter's getView check passes and the
        // result message can reach this activity.
        presenter.attachView(this);

        // The last argument is the presenter's hitNetwork flag: false for type 1009 and true for
        // every other type.
        if (courseType == 1009) { //直播服务
            presenter.loadLiveCourses(courseType, AppPrefs.getUserId(), accountId, title,
                    false);
        } else {
            presenter.loadLiveCourses(courseType, AppPrefs.getUserId(), accountId, title,
                    true);
        }
    }

    private int courseType;
    private String title;
    private long accountId;

    private void loadIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        // Missing extras fall back to 0 for the course type and account id, an empty title, and
        // "0" for the validity time.
        courseType = bundle.getInt("course_type");
        title = bundle.getString("title", "");
        validityTime = bundle.getString("validity_time", "0");
        accountId = bundle.getLong("account_id", 0);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_klive_course;
    }

    private void initViews() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        if (courseType == 1009) { //直播服务
            // Type 1009 gets a fixed service title; other types show the title passed in the
            // intent.
            getCommonPperation().setTitle(getString(R.string.live_service));
        } else {
            getCommonPperation().setTitle(this.title);
        }
        catalogLayout = (LinearLayout) findViewById(R.id.ll_course_catalog);
        nextLiveLayout = (LinearLayout) findViewById(R.id.ll_next_live);
        serviceViewPager = (ServiceViewPagerView) findViewById(R.id.service_view);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        liveNameView = (TextView) findViewById(R.id.tv_live_name);
        liveTimeView = (TextView) findViewById(R.id.tv_live_time);
        liveTopLayout = (LinearLayout) findViewById(R.id.ll_live_top);
        lastLiveView = (TextView) findViewById(R.id.tv_last_live);
        goLiveIcon = (ImageView) findViewById(R.id.iv_go_live);
        lastLiveTextView = (TextView) findViewById(R.id.tv_last_live_text);
        goLiveButton = (LinearLayout) findViewById(R.id.btn_go_live);
        expandList = (ExpandableListView) findViewById(R.id.expand_list);
        scrollView = (ObservableScrollView) findViewById(R.id.scrollview);

        if (courseType == 1009) { //直播服务
            liveTopLayout.setVisibility(View.GONE);
            catalogLayout.setVisibility(View.GONE);
        } else {
            endDateView.setText(getString(R.string.course_time, validityTime));
            // Both go-live controls, and later the next-live row, are routed to onClick below,
            // which enters the nearest live.
            goLiveButton.setOnClickListener(this);
            goLiveIcon.setOnClickListener(this);
        }
        // Measures the header once it has been laid out. The listener removes itself on the first
        // call so it runs only once, using the older method name before Jelly Bean. Until it
        // fires, liveTopHeight stays 0.
        liveTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    liveTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    liveTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                liveTopHeight = liveTopLayout.getHeight();
            }
        });
        adapter = new LiveCourseAdapter(this);
        expandList.setAdapter(adapter);
        // accountId serves as the adapter's product id; it is also the account id used when
        // building download task keys in onChildClick.
        adapter.setProductId(accountId);
        adapter.setCourseType(courseType);
        adapter.setItemClickListener(this);
        // Scroll callbacks drive the header fade, so they are registered only when the header is
        // shown.
        if (courseType != 1009) {
            scrollView.setScrollViewCallbacks(this);
        }
    }


    @Override
    public boolean onChildClick(final View view, int groupPosition, int childPosition) {
        // Positions come from the adapter and index liveCourseGroups, which handleMessage replaces
        // with the loaded groups.
        KLiveBean bean = liveCourseGroups.get(groupPosition).
                getLiveCourseUnit().get(childPosition);
        if (bean == null)
            return false;
        // The task serves only as a lookup key for the adapter's download records. It pairs the
        // lesson's live id and consumer type with this screen's account id and course type.
        DownloadTask task = new DownloadTask(bean.getLiveId(),
                String.valueOf(bean.getConsumerType()), 0, accountId, 0, 0, this.courseType, bean.getLiveName());
        DownloadTask dlTask = adapter.getDownloadTask(task);
        // A matching download with status 5 plays from local storage without any network checks;
        // every other case must pass canPlayNow first.
        if (dlTask != null && dlTask.getDownStatus() == 5) {
            startLocalPlayback(dlTask);
        } else if (canPlayNow()) {
            // The lesson's isReplay value "1" is passed as the replay flag, so the computed status
            // also depends on whether a replay exists.
            int liveStatus = LiveStatusUtils.getLiveStatus(bean.getStartTime(), bean.getEndTime(),
                    "1".equals(bean.getIsReplay()));
            if (liveStatus == 1) { //未开始
                this.toast(getString(R.string.live_toast_not_start));
            } else if (liveStatus == 2) { //直播中
                // 1011 and 1012 travel through loadLiveParam and return as liveOrReplay in
                // onLiveParamLoaded, where they choose the live room or the playback room.
                presenter.loadLiveParam(bean.getConsumerType(), bean.getLiveId(), 1011);

            } else if (liveStatus == 3) { //点播
                presenter.loadLiveParam(bean.getConsumerType(), bean.getLiveId(), 1012);
            } else if (liveStatus == 4) { //结束
                this.toast(getString(R.string.live_toast_end));
            }
        }
        return false;
    }


    /**
     * 点击进入
     */
    private void enterNearestLive() {
        // The nearest live is always checked with the replay flag set to true. Only statuses 1 and
        // 2 act, so any other status does nothing on tap.
        if (nearestLive != null && canPlayNow()) {
            int liveStatus = LiveStatusUtils.getLiveStatus(nearestLive.getStartTime(),
                    nearestLive.getEndTime(), true);
            if (liveStatus == 1) {
                this.toast(getString(R.string.live_toast_not_start));
            } else if (liveStatus == 2) {
                presenter.loadLiveParam(nearestLive.getConsumerType(), nearestLive.getLiveId(), 1011);
            }
        }
    }

    /**
     * The network is checked before the Wi-Fi-only preference. Each failure tells the user with a
     * toast or a prompt dialog and returns false, so callers need not report it.
     */
    private boolean canPlayNow() {
        if (!AppUtils.isNetworkConnected()) { //没有网络
            this.toast(getString(R.string.net_error));
            return false;
        }
        if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(this,
                    getString(R.string.only_wifi_can_play),
                    getString(R.string.dialog_know));
            return false;
        }
        return true;
    }


    @Override
    public void handleMessage(EventMessage event) {
        switch (event.what) {
            // Posted by KLiveCoursePresenter.loadLiveCourses once a response with a non-null obj
            // arrives.
            case 100:
                KLiveCourseResponse response = (KLiveCourseResponse) event.obj;
                // An empty or missing group list only shows a toast and returns, leaving the
                // previously shown list and header as they were.
                if (response == null || response.getObj() == null
                        || response.getObj().getLiveCourseGroup() == null
                        || response.getObj().getLiveCourseGroup().size() == 0) {
                    this.toast(getString(R.string.live_course_empty));
                    return;
                }
                liveCourseGroups = response.getObj().getLiveCourseGroup();
                nearestLive = response.getObj().getNearestLive();
                serviceList = response.getObj().getServiceList();
                //设置服务信息
                if (serviceList != null && serviceList.size() > 0) {
                    serviceViewPager.setVisibility(View.VISIBLE);
                    serviceViewPager.setTitle(title);
                    serviceViewPager.setServices(serviceList);
                } else {
                    serviceViewPager.setVisibility(View.GONE);
                }
                // The adapter receives the new groups before the loop below expands them, so
                // expandGroup has groups to act on.
                adapter.setGroups(liveCourseGroups);
                if (courseType == 1009) {
                    if (nearestLive == null) {
                        nextLiveLayout.setVisibility(View.GONE);//直播以结束 ， 隐藏下一次直播
                    } else {
                        //下次直播的直播
                        nextLiveLayout.setVisibility(View.VISIBLE);
                        liveNameView.setText(nearestLive.getLiveName());
                        nextLiveLayout.setOnClickListener(this);
                        liveTimeView.setText(DateFormats.formatTimeRange(nearestLive.getStartTime(), nearestLive.getEndTime()));
                    }
                } else {
                    // Without a nearest live, the header switches to replay and ended labels and
                    // hides the go-live button. With one, the button is enabled only while the
                    // live's status is 2, which also gates the floating go-live icon in
                    // onScrollChanged.
                    if (nearestLive == null) {
                        goLiveButton.setVisibility(View.GONE);
                        lastLiveView.setText(getString(R.string.live_replay));
                        lastLiveTextView.setText(getString(R.string.live_end));
                    } else {
                        goLiveButton.setVisibility(View.VISIBLE);
                        lastLiveTextView.setText(getString(R.string.live_last));
                        lastLiveView.setText(DateFormats.formatMonthDayTimeRange(nearestLive.getStartTime(), nearestLive.getEndTime()));

                        long startTime = nearestLive.getStartTime();
                        long endTime = nearestLive.getEndTime();
                        goLiveButton.setEnabled(LiveStatusUtils.getLiveStatus(startTime, endTime, true) == 2);
                    }
                }
                for (int i = 0; i < liveCourseGroups.size(); i++) {
                    expandList.expandGroup(i);
                }
                // New header texts can change the header's height, so it is measured again after
                // this layout pass to keep the scroll fade thresholds current.
                liveTopLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            liveTopLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        } else {
                            liveTopLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                        liveTopHeight = liveTopLayout.getHeight();
                    }
                });
                break;
        }
    }

    /**
     * Header height in pixels, set by the layout listeners; the scroll fade divides scrollY by it
     * and the go-live icon compares scrollY against it.
     */
    private int liveTopHeight;

    @Override
    public void onLiveParamLoaded(LiveParam param, int liveOrReplay, int consumeType, int isCourse) {
        // Only a provider type of 3 opens a room; any other type shows a toast and stops.
        if (param.getObj().getProviderType() != 3) {
            this.toast(getString(R.string.live_not_gk));
            return;
        }
        RoomParams roomParams = new RoomParams();
        roomParams.classId = param.getObj().getProviderId();
        roomParams.p = param.getObj().getP();
        roomParams.customer = param.getObj().getCustomer();
        roomParams.sep = param.getObj().getSep();
        roomParams.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();
        // isLocal is true only when the build config environment is 0.
        if (BaseApplication.getBaseInstance().getBuildConfigEnv() == 0) {
            roomParams.isLocal = true;
        } else {
            roomParams.isLocal = false;
        }
        // Any value other than 1011 or 1012 opens nothing.
        if (liveOrReplay == 1011) {
            RoomUtils.startClass(this, roomParams);
        } else if (liveOrReplay == 1012) {
            RoomUtils.startPlayBackClass(this, roomParams);
        }
    }

    /**
     * 本地播放
     */
    public void startLocalPlayback(DownloadTask mDownloadTask) {
        // Builds playback parameters from the downloaded task: the class id goes through
        // AppUtils.buildToken, playMode is 2, and the local path is the task's extra. Any
        // exception while building or starting playback shows a toast instead of ending the
        // activity.
        try {
            RoomParams roomParams = new RoomParams();
            roomParams.classId = AppUtils.buildToken(mDownloadTask.getClassId());
            roomParams.customer = "xdf";
            roomParams.playMode = 2;
            roomParams.loaclPlayPath = mDownloadTask.getExtra();
            roomParams.isOnlyWifiPlay = AppPrefs.getJustPlayUnderWifi();
            RoomUtils.startPlayBackClass(this, roomParams);
        } catch (Exception e) {
            this.toast(getString(R.string.live_local_error));
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // All three ids open the nearest live, so the header button, the floating icon and the
        // next-live row behave the same.
        switch (v.getId()) {
            case R.id.iv_go_live: //点击直播图标
            case R.id.btn_go_live: //点击直播按钮
            case R.id.ll_next_live:
                this.enterNearestLive();
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().toast(msg);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Clears PlayerConfig.isInClass whenever this screen returns to the foreground, for example
        // after leaving a room.
        PlayerConfig.isInClass = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is detached and dropped before the downloader is released, so late network
        // results find no view and are ignored.
        super.onDestroy();
        StatsTracker.trackCourseEnd();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (adapter != null) {
            adapter.releaseDownloader();
        }
        // The process named "com.ixleria.android:live" is killed whenever this screen is
        // destroyed.
        AppUtils.killProcessByName("com.ixleria.android:live");
    }


    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
        // The floating go-live icon appears only after the header has scrolled fully past (scrollY
        // at least liveTopHeight), and only while the go-live button is visible and enabled.
        if (goLiveButton.getVisibility() == View.VISIBLE && goLiveButton.isEnabled()) {
            if (scrollY >= liveTopHeight) {
                goLiveIcon.setVisibility(View.VISIBLE);
            } else {
                goLiveIcon.setVisibility(View.GONE);
            }
        }
        // Each header text fades at its own rate and is fully transparent once its ratio reaches
        // 1. With liveTopHeight 200 and scrollY 20, ratio10 is 1 (alpha 0), ratio4 0.36 (alpha
        // 0.64), ratio2 0.18 (alpha 0.82) and ratio1_5 0.13 (alpha 0.87).
        float ratio10 = Math.min(1, (10 * scrollY / (float) liveTopHeight));
        float ratio4 = Math.min(1, (3.6f * scrollY / liveTopHeight));
        float ratio2 = Math.min(1, (1.8f * scrollY / liveTopHeight));
        float ratio1_5 = Math.min(1, (1.3f * scrollY / liveTopHeight));
        lastLiveTextView.setAlpha(1 - ratio10);
        lastLiveView.setAlpha(1 - ratio4);
        endDateView.setAlpha(1 - ratio2);
        goLiveButton.setAlpha(1 - ratio1_5);
    }

    /**
     * Touch start and end are not used; the header fade depends only on the scroll offset.
     */
    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }
}
