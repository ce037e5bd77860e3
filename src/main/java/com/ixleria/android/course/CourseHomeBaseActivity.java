/*
 * Hosts a course home screen that reads the course's identifiers from the launching intent, binds
 * them into the header, service pager and live panel, then asks a course presenter for the course
 * nodes, play update, study record and node access. Results come back through view callbacks such
 * as showCourseServices and showNearestLive. A tap on the live panel passes a chain of checks
 * (live type, network, Wi-Fi-only setting, live status) before a live presenter is asked to enter.
 * onLiveParamLoaded then launches the live room only for provider type 3. Leaving the screen
 * records the course end and stops the live process.
 */
package com.ixleria.android.course;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.service.ServiceViewPagerView;
import com.ixleria.android.course.view.GeneralCourseHeaderView;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CollapsingToolbarLayoutState;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.stats.StatsTracker;
import com.renlania.BaseClass.PlayerConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程页面基类.
 */

public abstract class CourseHomeBaseActivity extends BaseActivity
        implements MenuItem.OnMenuItemClickListener, LifecycleListener, LiveCourseView,
        GeneralCourseHeaderView.OnHeaderViewBtnOnClickListener, BaseView {

    /**
     * These view fields stay null until onCreate has run initViews; subclasses can read them only
     * after that.
     */
    protected GeneralCourseHeaderView headerView;
    protected LinearLayout selectCourseLayout;
    protected TextView goSelectCourseView;
    protected ServiceViewPagerView serviceViewPager;
    protected RelativeLayout confirmLayout;
    protected Button confirmButton;
    protected LinearLayout liveLayout;
    protected TextView liveTitleView;
    protected TextView liveTimeView;

    /**
     * Passed unchanged to requestPlayUpdate; nothing in this class assigns it, so it stays 0
     * unless a subclass sets it before loadData runs.
     */
    protected long recordId;
    protected long userProductId;
    protected long productId;
    protected String orderNo = "";
    protected String admissionUrl;

    protected boolean needAdmission;

    protected String title = "";
    /**
     * Sent as the first argument of requestPlayUpdate in loadData.
     */
    protected boolean loadFlag = false;
    private int seasonId;
    /**
     * Starts null, so the first offset event always records a state.
     */
    private CollapsingToolbarLayoutState collapseState;//toolbar当前状态
    private AppBarLayout appBarLayout;


    private MenuItem downloadMenuItem;
    private MenuItem playMenuItem;

    private SharkModel sharkModel;
    private TextView titleView;

    /**
     * Replaced only by showCourseServices, and only with a non-empty list.
     */
    private List<CourseServiceModel> courseServices = new ArrayList<>();

    /**
     * Created together with nearestLive in showNearestLive, so onLiveClick can use it once it has
     * checked that nearestLive is non-null.
     */
    private LiveCoursePresenter livePresenter;
    private NearestLiveModel nearestLive;

    private CourseContract coursePresenter;

    private String validityTime = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras() must not be null here or onCreate throws. Missing keys give Bundle defaults:
        // 0 for the longs and the int, false for the boolean, null for the strings and the
        // serializable.
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        validityTime = getIntent().getExtras().getString("validity_time");

        userProductId = getIntent().getExtras().getLong("user_product_id");
        productId = getIntent().getExtras().getLong("product_id");
        // An old-class course has no order: it keeps "" (the requests refuse a null value).
        orderNo = getIntent().getExtras().getString("orderNo", orderNo);
        seasonId = getIntent().getExtras().getInt("seasonId");
        title = getIntent().getExtras().getString("title");
        admissionUrl = getIntent().getExtras().getString("admissionUrl");
        needAdmission = getIntent().getExtras().getBoolean("needAdmission");

        // Extras are read first because initViews hands them to the header and the service pager.
        initViews();

        // Requests start only after every view is bound, so callbacks that touch the views find
        // them ready.
        loadData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_general_course;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // downloadMenuItem exists only from here on, which is why the app bar listener checks it
        // for null before use.
        getMenuInflater().inflate(R.menu.menu_course_home_mix, menu);
        downloadMenuItem = menu.findItem(R.id.action_download);
        downloadMenuItem.setOnMenuItemClickListener(this);
        downloadMenuItem.setVisible(true);

        return true;
    }

    private void initViews() {

        initTitleBar();

        // Header button taps are delivered to this activity through
        // OnHeaderViewBtnOnClickListener.
        headerView = (GeneralCourseHeaderView) findViewById(R.id.layotu_header);
        headerView.setTime(validityTime);
        headerView.setBtnOnClickListener(this);

        serviceViewPager = (ServiceViewPagerView) findViewById(R.id.service_view);
        serviceViewPager.setUserProductId(userProductId);
        serviceViewPager.setProductId(productId);
        serviceViewPager.setOrderNo(orderNo);
        serviceViewPager.setSeasonId(seasonId);
        serviceViewPager.setTitle(title);
        serviceViewPager.setSharkModel(sharkModel);
        serviceViewPager.setmValidityTime(validityTime);


        //live
        liveLayout = (LinearLayout) findViewById(R.id.layoutLive);
        // Live panel, select-course button and confirm button all report to onClick, which in this
        // class acts only on the live panel.
        liveLayout.setOnClickListener(this);
        liveTitleView = (TextView) findViewById(R.id.txtLive);
        liveTimeView = (TextView) findViewById(R.id.live_time);


        //select course
        selectCourseLayout = (LinearLayout) findViewById(R.id.select_course_layout);
        goSelectCourseView = (TextView) findViewById(R.id.btnGoSelectCourse);
        goSelectCourseView.setOnClickListener(this);


        confirmLayout = (RelativeLayout) findViewById(R.id.confimLayout);
        confirmButton = (Button) findViewById(R.id.btnConfim);
        confirmButton.setOnClickListener(this);
    }

    private void initTitleBar() {
        titleView = (TextView) findViewById(R.id.txt_title);
        titleView.setText(title);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, and a magnitude at or past the total scroll
                // range means collapsed. With a range of 300, -300 is collapsed and -120 is
                // intermediate. Comparing with the stored state first means the work runs once per
                // change, not on every scroll frame.
                if (verticalOffset == 0) {
                    if (collapseState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapseState = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        if (downloadMenuItem != null) {
                            downloadMenuItem.setVisible(true);
                        }
                    }

                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (collapseState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapseState = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                        if (downloadMenuItem != null) {
                            downloadMenuItem.setVisible(true);
                        }
                    }

                } else {
                    if (collapseState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (collapseState == CollapsingToolbarLayoutState.COLLAPSED) {
                        }
                        collapseState = CollapsingToolbarLayoutState.INTERNEDIATE;//修改状态标记为中间
                    }

                }
            }
        });
    }


    /**
     * The presenter is attached before any request so its results have a view to reach.
     */
    private void loadData() {

        coursePresenter = new CoursePresenter3();
        coursePresenter.attachView(this);
        //请求课程目录
        coursePresenter.requestCourseNodes(productId, userProductId);

        coursePresenter.requestPlayUpdate(loadFlag, true, userProductId, productId, orderNo, recordId);

        coursePresenter.requestStudyRecord(orderNo, productId);

        // With no product_id extra, productId is 0 and node access is not requested.
        if (this.productId > 0) {
            coursePresenter.requestNodeAccess(productId, orderNo);
        }
    }

    protected void onRefresh() {
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    /**
     * 显示课程服务相关的
     */
    protected void showCourseServices(List<CourseServiceModel> courseServiceModels) {

        // A null or empty list leaves the pager's visibility and the previous service list
        // untouched.
        if (courseServiceModels == null) {
            return;
        } else {
            if (courseServiceModels.size() == 0) {
                return;
            }
            serviceViewPager.setVisibility(View.VISIBLE);
            courseServices = courseServiceModels;
            serviceViewPager.setServices(courseServices);
        }

    }

    /**
     * 显示最近的直播
     */
    protected void showNearestLive(NearestLiveModel n) {
        // A null live hides the panel. A non-null one builds a fresh live presenter on each call
        // and shows the name and time range.
        if (n == null) {
            liveLayout.setVisibility(View.GONE);
        } else {
            livePresenter = new LiveCoursePresenterImpl();
            livePresenter.attachView(this);

            this.nearestLive = n;

            liveLayout.setVisibility(View.VISIBLE);
            liveTitleView.setText(n.getLiveName());
            liveTimeView.setText(DateFormats.formatTimeRange(n.getStartTime(), n.getEndTime()));

        }

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The instrumentation agent is notified first, then the click is dispatched by view id.
        if (v.getId() == R.id.layoutLive) {
            onLiveClick();
        }
    }

    private void onLiveClick() {
        if (nearestLive == null) {
            return;
        }
        // Live type 2 is refused with a toast before any network check runs.
        if (nearestLive.getlType() == 2) {
            toast(getString(R.string.live_not_support));
            return;
        }
        if (!checkLivePlayable()) {
            return;
        }

        // Status 0 derives the state from the start and end times: op 1 shows the not-started
        // toast, op 2 enters, and any other op does nothing. Status 1 always shows the not-started
        // toast, status 2 enters directly, and any other status does nothing.
        int status = nearestLive.getStatus();
        if (status == 0) {
        long  currentTime =  System.currentTimeMillis();
            int op = LiveStatusUtils.getLiveStatus(nearestLive.getStartTime(), nearestLive.getEndTime(),true);
            if (op == 1) {
                //未开始
                toast(getString(R.string.live_toast_not_start));
            } else if (op == 2) {
                //直播中

                livePresenter.enterLive(nearestLive.getConsumerType(), nearestLive.getLiveId(), nearestLive.getLiveGroupId(), 1011, nearestLive.getlType(), sharkModel);

            }
        } else if (status == 1) {
            toast(getString(R.string.live_toast_not_start));
            return;
        } else if (status == 2) {
            // Same enter call as the op 2 branch above.
            livePresenter.enterLive(nearestLive.getConsumerType(), nearestLive.getLiveId(), nearestLive.getLiveGroupId(), 1011, nearestLive.getlType(), sharkModel);

        }
    }

    /**
     * 检查现在是否允许播放直播
     *
     * @return 是否允许播放
     */
    private boolean checkLivePlayable() {
        // Returns true only with a connection, and, when the Wi-Fi-only setting is on, only with
        // Wi-Fi ready. The first check that fails shows its own toast or dialog.
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
        } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(this, getString(R.string.only_wifi_can_play), getString(R.string.dialog_know));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 进入直播.
     *
     * @param liveParam
     * @param fromType
     */
    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int consumerType, int op, int fromType) {
        // Only provider type 3 launches the live room. The study record is built from this
        // screen's product fields, and the enter event is logged only while nearestLive is set.
        if (liveParam.getObj().getProviderType() == 3) {
            LiveStatusUtils.launchLive(this, buildStudyRecord(), liveParam, op, consumerType, fromType);
            if (nearestLive != null) {
                LiveStatusUtils.onEnterLive(op, nearestLive.getOrderNo(), nearestLive.getProductId());
            }
        } else {
            toast(getString(R.string.live_not_gk));
        }

    }

    /**
     * Needs sharkModel from the intent, since its name is read. When no nearest live is known,
     * liveGroupId keeps its default.
     */
    public StudyRecord_Live buildStudyRecord() {
        StudyRecord_Live studyRecord = new StudyRecord_Live();
        studyRecord.setUserId(AppPrefs.getUserId());
        studyRecord.setUserProductId(userProductId);
        studyRecord.productId = productId;
        studyRecord.productName = sharkModel.getName();
        if (nearestLive != null) {
            studyRecord.liveGroupId = nearestLive.getLiveGroupId();
        }
        return studyRecord;
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem menuItem) {
        VdsAgent.onMenuItemClick(this, menuItem);
        // Items are matched by identity against the stored references. playMenuItem is never
        // assigned in this class, so only download can match here unless a subclass sets it.
        if (menuItem == downloadMenuItem) {
            onBtnDownLoadClick();
        } else if (menuItem == playMenuItem) {
            onBtnPlayClick();
        }
        VdsAgent.handleClickResult(new Boolean(false));
        // Returning false marks the click as not consumed, so the menu framework may go on with
        // its normal item handling.
        return false;
    }



    @Override
    protected boolean isBlackFont() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return to this screen, including the first display.
        PlayerConfig.playFlag = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Runs after the superclass teardown: the course end is recorded, then the separate
        // ":live" process of the app is killed by name.
        StatsTracker.trackCourseEnd();

        AppUtils.killProcessByName("com.ixleria.android:live");
    }
}
