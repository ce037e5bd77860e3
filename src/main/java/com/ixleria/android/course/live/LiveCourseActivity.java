/*
 * Shows a live-course screen made of a collapsible header with the next or last live, a service
 * pager, and a LiveCourseFragment that holds the list. onCreate reads the intent extras before the
 * toolbar and views are set up, because both branch on the course type. The list response arrives
 * as event 100 in onEvent, which stores the nearest live; goLive, the collapsed-toolbar play item
 * and buildStudyRecord all read that stored value. Entering a live goes through
 * LiveCoursePresenter, which calls back onLiveParamLoaded to open the player.
 */
package com.ixleria.android.course.live;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContract;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.service.ServiceViewPagerView;
import com.ixleria.android.listener.EventListener;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CollapsingToolbarLayoutState;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.stats.StatsTracker;

import java.util.List;

public class LiveCourseActivity extends BaseActivity implements LiveCourseView, MenuItem.OnMenuItemClickListener, EventListener {

    private TextView titleView;
    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBarLayout;
    /**
     * Last header state seen by the offset listener, so the menu items change only on a state
     * transition; it starts as null.
     */
    private CollapsingToolbarLayoutState toolbarState;
    private int courseType;
    private String title;
    private String validityTime;
    private long productId;
    private long userProductId;
    private String orderNo;
    private int seasonId;
    private SharkModel sharkModel;

    private LinearLayout catalogLayout;
    private LinearLayout nextLiveLayout;
    private ServiceViewPagerView serviceViewPager;
    private TextView endDateView;
    private TextView liveNameView;
    private TextView liveTimeView;
    private TextView lastLiveView;
    private TextView lastLiveTextView;
    private LinearLayout goLiveButton;
    private LiveCourseFragment liveFragment;

    private int liveId;
    private int liveGroupId;
    private LiveCoursePresenter presenter;
    private CourseContract studyPresenter;

    //toolbar item
    private MenuItem playMenuItem;
    private MenuItem nullMenuItem;
    /**
     * Set only by event 100. Until then it stays null, which makes goLive do nothing and keeps the
     * play item hidden.
     */
    private NearestLiveModel nearestLive;
    private List<CourseServiceModel> services;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_live_course1;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        // Must run before initToolbar and initViews, which branch on courseType and show title and
        // validityTime.
        readIntentExtras();
        initToolbar();
        // initViews uses appBarLayout, which initToolbar looks up, so this order matters.
        initViews();
        presenter = new LiveCoursePresenterImpl();
        presenter.attachView(this);
        // The fragment gets the same extras bundle, so it sees the same course type and product
        // ids as the activity.
        liveFragment = LiveCourseFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout, liveFragment).commit();
        loadCourseData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_course_home, menu);
        // The menu items stay null until this runs, which is why the offset listener checks them
        // before use.
        playMenuItem = menu.findItem(R.id.action_play);
        playMenuItem.setOnMenuItemClickListener(this);
        nullMenuItem = menu.findItem(R.id.null_menu);
        return true;
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        courseType = bundle.getInt("course_type");
        title = bundle.getString("title", "");
        // Missing extras fall back to defaults: validity time and order number to the string "0",
        // and ids to 0.
        validityTime = bundle.getString("validity_time", "0");
        productId = bundle.getLong("product_id", 0L);
        userProductId = bundle.getLong("user_product_id", 0L);
        orderNo = bundle.getString("orderNo", "0");
        seasonId = bundle.getInt("seasonId", 0);
    }

    private void initToolbar() {
        titleView = (TextView) findViewById(R.id.txt_title);
        // Course types 1003 and 1004 use the fixed live-service title instead of the passed title.
        if (courseType == 1003 || courseType == 1004) {
            titleView.setText(getString(R.string.live_service));
        } else {
            titleView.setText(title);
        }
        AppUtils.focusView(titleView);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.colltoolbar_layout);
        // Color 0 is fully transparent, so the header shows through the toolbar.
        mToolbar.setBackgroundColor(0);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Offset 0 means fully expanded, which hides the play item and shows the
                // placeholder item.
                if (i == 0) {
                    if (toolbarState != CollapsingToolbarLayoutState.EXPANDED) {
                        toolbarState = CollapsingToolbarLayoutState.EXPANDED;
                        if (playMenuItem != null) playMenuItem.setVisible(false);
                        if (nullMenuItem != null) nullMenuItem.setVisible(true);

                    }
                } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
                    if (toolbarState != CollapsingToolbarLayoutState.COLLAPSED) {
                        toolbarState = CollapsingToolbarLayoutState.COLLAPSED;
                        if (nearestLive != null) {
                            if (playMenuItem != null) playMenuItem.setVisible(true);
                            if (nullMenuItem != null) nullMenuItem.setVisible(false);

                        } else if (nullMenuItem != null) nullMenuItem.setVisible(true);
                    }
                } else {
                    // The intermediate state only records the transition and leaves both menu
                    // items as they were.
                    if (toolbarState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (toolbarState == CollapsingToolbarLayoutState.COLLAPSED) {

                        }
                        toolbarState = CollapsingToolbarLayoutState.INTERNEDIATE;

                    }
                }
            }
        });
    }

    private void initViews() {
        catalogLayout = (LinearLayout) findViewById(R.id.ll_course_catalog);
        nextLiveLayout = (LinearLayout) findViewById(R.id.ll_next_live);
        serviceViewPager = (ServiceViewPagerView) findViewById(R.id.service_view);
        endDateView = (TextView) findViewById(R.id.tv_end_date);
        liveNameView = (TextView) findViewById(R.id.tv_live_name);
        liveTimeView = (TextView) findViewById(R.id.tv_live_time);
        lastLiveView = (TextView) findViewById(R.id.tv_last_live);
        lastLiveTextView = (TextView) findViewById(R.id.tv_last_live_text);
        goLiveButton = (LinearLayout) findViewById(R.id.btn_go_live);

        // Course types 1003, 1004 and 1010 hide the catalog and keep the header collapsed and
        // disabled. Other types show the validity date and make the go-live button clickable.
        if (courseType == 1004 || courseType == 1003 || courseType == 1010) {
            catalogLayout.setVisibility(View.GONE);
            appBarLayout.setExpanded(false);
            appBarLayout.setEnabled(false);
        } else {
            endDateView.setText(getString(R.string.course_time, validityTime));
            goLiveButton.setOnClickListener(this);
        }
        serviceViewPager.setBottomLine(0);
    }

    private void loadCourseData() {
        studyPresenter = new CoursePresenter3();
        studyPresenter.attachView(this);
        // Play-progress and node-access requests are made only when a sharkModel came with the
        // intent.
        if (sharkModel != null) {
            studyPresenter.requestPlayUpdate(false, true, userProductId, productId, orderNo, 0L);
            studyPresenter.requestNodeAccess(productId, orderNo);
        }
    }

    private void goLive() {
        // The ids are stored and passed to the fragment before any checks, so the fragment learns
        // the selected live even when entering it is refused below.
        if (nearestLive != null) {
            liveId = nearestLive.getLiveId();
            liveGroupId = nearestLive.getLiveGroupId();
            if (liveFragment != null) liveFragment.setLiveInfo(liveId, liveGroupId);
            // lType 2 is refused with a toast. Other types go on to the network checks and then
            // branch by status: 1 shows a not-started toast, 2 enters the live with type 1011, and
            // any other status does nothing.
            if (nearestLive.getlType() == 2) {
                toast(getString(R.string.live_not_support));
            } else {
                if (checkPlayable()) {
                    int status = nearestLive.getStatus();
                    if (status == 1) {
                        toast(getString(R.string.live_toast_not_start));

                    } else if (status == 2) {
                        presenter.enterLive(nearestLive.getConsumerType(), nearestLive.getLiveId(), nearestLive.getLiveGroupId(), 1011, nearestLive.getlType(), sharkModel);
                    }
                }
            }
        }
    }

    private boolean checkPlayable() {
        // Without a network, a toast blocks playback. With the wifi-only preference on and no
        // wifi, a dialog blocks it instead.
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
            return false;

        } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(this, getString(R.string.only_wifi_can_play), getString(R.string.dialog_know));
            return false;
        }
        return true;
    }

    /**
     * The user and user product are always filled. Product name, times, group and product id are
     * added only when both sharkModel and nearestLive are present, so the record can be partly
     * empty.
     */
    public StudyRecord_Live buildStudyRecord() {
        StudyRecord_Live study = new StudyRecord_Live();
        study.setUserId(AppPrefs.getUserId());
        study.setUserProductId(userProductId);
        if (sharkModel != null && nearestLive != null) {
            study.productName = sharkModel.getName();
            study.startTime = nearestLive.getStartTime();
            study.endTime = nearestLive.getEndTime();
            study.liveGroupId = nearestLive.getLiveGroupId();
            study.productId = nearestLive.getProductId();
        }
        return study;
    }

    @Override
    public void onLiveParamLoaded(LiveParam response, int liveType, int liveId, int provideType) {
        // Only provider type 3 is opened; any other provider gets a toast and nothing is recorded.
        if (response.getObj().getProviderType() != 3) {
            toast(getString(R.string.live_not_gk));

        } else {
            // Opens the player with the study record, then records the live for this order and
            // product.
            LiveStatusUtils.openLive(LiveCourseActivity.this, buildStudyRecord(), response, liveId, liveType, provideType);
            LiveStatusUtils.recordLive(liveId, orderNo, productId);
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The three ids all lead to goLive; any other id is ignored.
        switch (v.getId()) {
            case R.id.iv_go_live:
            case R.id.ll_next_live:
            case R.id.btn_go_live:
                goLive();
                break;
        }
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the player's in-class flag each time this screen returns to the foreground.
        com.renlania.BaseClass.PlayerConfig.isInClass = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the fragment's list whenever the user comes back to this activity from another
        // one.
        if (liveFragment != null) liveFragment.refreshData();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        StatsTracker.trackCourseEnd();
        // After course-end tracking, the presenter is detached and its reference dropped.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // Ends the process named com.ixleria.android:live when this screen is destroyed.
        AppUtils.killProcessByName("com.ixleria.android:live");
    }

    @Override
    public void onEvent(EventMessage event) {
        switch (event.what) {
            case 100:        //直播事件（直播列表）
                LiveCourseResponse response = (LiveCourseResponse) event.obj;
                // Only a response with a non-empty live group list updates the screen. Otherwise a
                // toast is shown and nearestLive keeps its previous value.
                if (response != null && response.getObj() != null && response.getObj().getLiveGroupList() != null && response.getObj().getLiveGroupList().size() != 0) {
                    nearestLive = response.getObj().getNearestLive();
                    services = response.getObj().getServices();
                    if (services != null && services.size() > 0) {
                        serviceViewPager.setVisibility(View.VISIBLE);
                        // Every identifier is set on the pager before setServices hands it the
                        // list.
                        serviceViewPager.setProductId(productId);
                        serviceViewPager.setUserProductId(userProductId);
                        serviceViewPager.setOrderNo(orderNo);
                        serviceViewPager.setSharkModel(sharkModel);
                        serviceViewPager.setSeasonId(seasonId);
                        serviceViewPager.setTitle(title);
                        serviceViewPager.setmValidityTime(validityTime);
                        serviceViewPager.setServices(services);
                    } else {
                        serviceViewPager.setVisibility(View.GONE);
                    }
                    // Course types 1003, 1004 and 1010 use the next-live card, which calls goLive
                    // when clicked. Other types use the last-live text and the go-live button.
                    if (courseType == 1004 || courseType == 1003 || courseType == 1010) {
                        liveFragment.disableNestedScrolling();
                        if (nearestLive == null) {
                            nextLiveLayout.setVisibility(View.GONE);
                        } else {
                            nextLiveLayout.setVisibility(View.VISIBLE);
                            liveNameView.setText(nearestLive.getLiveName());
                            nextLiveLayout.setOnClickListener(this);
                            liveTimeView.setText(DateFormats.formatTimeRange(nearestLive.getStartTime(), nearestLive.getEndTime()));
                        }
                    } else {
                        if (nearestLive == null) {
                            // With no nearest live, the button is hidden and the texts switch to
                            // the replay and ended strings.
                            goLiveButton.setVisibility(View.GONE);
                            lastLiveView.setText(getString(R.string.live_replay));
                            lastLiveTextView.setText(getString(R.string.live_end));
                        } else {
                            goLiveButton.setVisibility(View.VISIBLE);
                            lastLiveTextView.setText(getString(R.string.live_last));
                            lastLiveView.setText(DateFormats.formatMonthDayTimeRange(nearestLive.getStartTime(), nearestLive.getEndTime()));
                            // Enabled only for status 2, the same status goLive needs to enter;
                            // with status 1 the button is visible but disabled.
                            goLiveButton.setEnabled(nearestLive.getStatus() == 2);
                        }
                    }
                } else {
                    toast(getString(R.string.live_course_empty));
                }
                break;
        }
    }

    @Override
    public void handleMessage(EventMessage event) {
        switch (event.what) {
            case 10016:          //播放问卷
                // The dialog is skipped while the activity is finishing, since showing a dialog on
                // a closing window can fail.
                if (!isFinishing()) {
                    SurveyModel surveyModel = (SurveyModel) event.obj;
                    DialogManger.showSurveyDialog(this, surveyModel);
                }
                break;
            case 10024:
                // Event 10024 reloads the fragment's list, the same way onRestart does.
                if (liveFragment != null) liveFragment.refreshData();
                break;
        }
    }

    @Override
    @Instrumented
    public boolean onMenuItemClick(MenuItem item) {
        VdsAgent.onMenuItemClick(this, item);
        // Only the play item starts goLive. Returning false leaves the click unconsumed, so normal
        // menu handling still runs.
        if (item == playMenuItem)
            goLive();
        VdsAgent.handleClickResult(new Boolean(false));
        return false;
    }
}
