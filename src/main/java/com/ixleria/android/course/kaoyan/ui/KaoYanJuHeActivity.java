/*
 * Hosts a season's course screen and leaves the course type, the extra reading and the subject
 * chooser to subclasses. onCreate reads the launch extras, attaches the course presenter, builds
 * the views and subscribes to RxBus. Loading starts when the course fragment calls
 * onActivityCreate. The presenter's reply arrives in handleMessage, which fills the notice, the
 * services, the fragment's course list, the nearest live and the count-down. A tap on the live row
 * passes canEnterLive and goes to the live presenter, whose onLiveParamLoaded starts playback with
 * a record built from nearestLive.
 */
package com.ixleria.android.course.kaoyan.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.kaoyan.KaoYanCoursePresenter;
import com.ixleria.android.course.kaoyan.KaoYanCoursePresenterImpl;
import com.ixleria.android.course.live.LiveCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.course.live.LiveCourseView;
import com.ixleria.android.course.live.model.LiveParam;
import com.ixleria.android.course.service.ServiceViewPagerView;
import com.ixleria.android.course.view.KaoYanCourseHeaderView;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.model.NearestLiveModel;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.model.StudyRecord_Live;
import com.ixleria.android.model.entry.SubjectProduct;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.CollapsingToolbarLayoutState;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.webview.WebViewActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public abstract class KaoYanJuHeActivity extends BaseActivity implements LifecycleListener, LiveCourseView, BaseView {
    protected TextView titleView;
    protected ServiceViewPagerView serviceViewPager;
    private KaoYanCourseHeaderView headerView;
    private AppBarLayout appBarLayout;
    /**
     * Records whether the app bar is expanded, collapsed or in between, as set by the offset
     * listener in initToolbar.
     */
    private CollapsingToolbarLayoutState collapsingState;
    private LinearLayout liveLayout;
    private TextView liveTextView, liveTimeView;
    protected RelativeLayout confirmLayout;
    protected Button confirmButton;
    private TextView studyNoticeView;

    /**
     * Latest reply from the course load; the click handlers read it, so it stays null until the
     * first reply arrives.
     */
    private KaoYanCourseResponse courseResponse;
    private String titleCopy;
    private long userProductId;
    protected int productLine;
    protected int seasonId;
    private String validityTime = "";
    protected String title;
    private String seasonCode;
    protected KaoYanJuHeCourseFragment courseFragment;
    protected KaoYanCoursePresenter presenter;
    /**
     * Set only by showNearestLive when a reply carries a live; onLiveClick and buildStudyRecord
     * read it.
     */
    private NearestLiveModel nearestLive;
    private LiveCoursePresenter liveController;
    private SharkModel sharkModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be present: every read below dereferences the bundle, and sharkModel reads
        // it a second time through getIntent().
        Bundle bundle = getIntent().getExtras();
        sharkModel = (SharkModel) getIntent().getExtras().getSerializable("sharkModel");
        userProductId = bundle.getLong("user_product_id");
        seasonId = bundle.getInt("seasonId");
        productLine = bundle.getInt("productLine");
        // Bundle.getString returns null for a missing key, so this can replace the "" default with
        // null before initViews hands it to the header and pager.
        validityTime = bundle.getString("validity_time");
        title = bundle.getString("title");
        // Keeps the title as given; getSubTitle returns this copy and not the title field.
        titleCopy = title;
        seasonCode = bundle.getString("seasonCode");
        // The presenter is attached and the extras read before initViews, because the pager setup
        // there uses productLine, seasonId, title, validityTime and sharkModel. readExtras runs
        // after initViews, so subclasses can already reach the views.
        presenter = new KaoYanCoursePresenterImpl();
        presenter.attachView(this);
        initViews();
        readExtras(bundle);
        subscribeMessages();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_kao_yan_ju_he;
    }

    private void initViews() {
        serviceViewPager = (ServiceViewPagerView) findViewById(R.id.service_view);
        initToolbar();
        headerView = (KaoYanCourseHeaderView) findViewById(R.id.layotu_header);
        headerView.setTime(validityTime);
        serviceViewPager.setProductLine(productLine);
        serviceViewPager.setSeasonId(seasonId);
        serviceViewPager.setTitle(title);
        serviceViewPager.setLiveType(1004);
        serviceViewPager.setmValidityTime(validityTime);
        serviceViewPager.setUserProductId(userProductId);
        serviceViewPager.setSharkModel(sharkModel);
        serviceViewPager.setCourseType(getCourseType());

        liveLayout = (LinearLayout) findViewById(R.id.layoutLive);
        // All three clickable views route to this activity's onClick, which switches on the view
        // id.
        liveLayout.setOnClickListener(this);
        liveTextView = (TextView) findViewById(R.id.txtLive);
        liveTimeView = (TextView) findViewById(R.id.live_time);
        confirmLayout = (RelativeLayout) findViewById(R.id.confimLayout);
        confirmButton = (Button) findViewById(R.id.btnConfim);
        confirmButton.setOnClickListener(this);
        studyNoticeView = (TextView) findViewById(R.id.studyProcessNoticeTv);
        studyNoticeView.setOnClickListener(this);
    }

    private void initToolbar() {
        titleView = (TextView) findViewById(R.id.txt_title);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        // The toolbar is made transparent with a white back icon so it sits over the app bar's own
        // background.
        mToolbar.setBackgroundColor(Color.TRANSPARENT);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means fully expanded, and an absolute offset at or beyond the total
                // scroll range means fully collapsed. For example, with a range of 300, an offset
                // of -150 is intermediate.
                if (verticalOffset == 0) {
                    //展开状态
                    if (collapsingState != CollapsingToolbarLayoutState.EXPANDED) {
                        collapsingState = CollapsingToolbarLayoutState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    //折叠状态
                    if (collapsingState != CollapsingToolbarLayoutState.COLLAPSED) {
                        collapsingState = CollapsingToolbarLayoutState.COLLAPSED;
                    }

                } else {
                    //中间状态
                    if (collapsingState != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        if (collapsingState == CollapsingToolbarLayoutState.COLLAPSED) {
                        }
                        collapsingState = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets this flag on every return to the screen.
        com.renlania.BaseClass.PlayerConfig.isInClass = false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulling the presenter makes onActivityCreate skip any load requested after destruction.
        presenter = null;
        // Ends the app's separate ":live" process as this screen goes away.
        AppUtils.killProcessByName("com.ixleria.android:live");
    }

    @Override
    public void onActivityCreate() {
        // Called by the course fragment once its list and adapter exist. The loading indicator
        // shown here is hidden in handleMessage when the course reply arrives. The learning record
        // is requested alongside the courses.
        if (presenter != null) {
            showLoading();
            presenter.loadCourse(30001, AppPrefs.getUserId(), seasonId, productLine, true);
            presenter.loadLearningRecord(userProductId, seasonId, productLine);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }


    @Override
    protected boolean isBlackFont() {
        return false;
    }

    private void subscribeMessages() {
        //监听消息，切换科目后刷新课程
        RxBus.getInstance().toObservable(Message.class).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // Registers the subscription with addSubscrebe, which BaseActivity provides.
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<Message>() {
            @Override
            public void accept(Message msg) throws Exception {
                // Results arrive on the main thread because of observeOn, so the UI can be touched
                // here.
                switch (msg.what) {
                    case 1020:
                        // Message 1020 reloads the whole screen; its obj must be a Boolean, or the
                        // unboxing cast throws.
                        onActivityCreate();
                        boolean isChange = (boolean) msg.obj;
                        if (!isChange) {
                            DialogManger.showPromptDialog(KaoYanJuHeActivity.this, "你已成功修改科目，科目所对应的资料将同步更换，此前状态为打包中、已发送的资料将不再重复寄送哦", "我知道了");
                        }
                        break;
                }
            }
        });
    }


    @Override
    public void handleMessage(EventMessage message) {
        // Only response 10002 is handled. A response with a null body or null course list only
        // hides the loading indicator.
        switch (message.what) {
            case 10002:
                courseResponse = (KaoYanCourseResponse) message.obj;
                if (courseResponse != null && courseResponse.getObj() != null && courseResponse.getObj().getCourses() != null) {
                    // Any positive processNotice shows the notice. It gets the first-time style
                    // (icon, black text) only while the first-show preference is still set and the
                    // value is at most 1. For example, processNotice 2 always gets the plain green
                    // style.
                    if (courseResponse.getObj().getProcessNotice() > 0) {
                        studyNoticeView.setVisibility(View.VISIBLE);
                        if (AppPrefs.getFirstShowProcessNotice() && courseResponse.getObj().getProcessNotice() <= 1) {
                            studyNoticeView.setText(getString(R.string.kaoyan_process_notice_first_title));
                            studyNoticeView.setTextColor(getResources().getColor(R.color.black1));
                            Drawable drawable = getResources().getDrawable(R.drawable.process_notice);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            studyNoticeView.setCompoundDrawables(drawable, null, null, null);
                        } else {
                            studyNoticeView.setCompoundDrawables(null, null, null, null);
                            studyNoticeView.setText(getString(R.string.kaoyan_process_notice_not_first_title));
                            studyNoticeView.setTextColor(getResources().getColor(R.color.green1));
                        }
                    } else {
                        studyNoticeView.setVisibility(View.GONE);
                    }

                    hideLoading();
                    // subjectDialogShown keeps the chooser to one showing per activity instance,
                    // although every reload passes through here.
                    if (courseResponse.getObj().isHaveChooseSubject() && !subjectDialogShown) {
                        showChooseSubject(courseResponse.getObj().getChooseSubjectUrl());
                        subjectDialogShown = true;
                    }
                    if (serviceViewPager != null) {
                        // The pager is made visible only for a non-empty service list, but
                        // setServices is still called with whatever came back, null included.
                        if (courseResponse.getObj().getServices() != null && courseResponse.getObj().getServices().size() > 0) {
                            serviceViewPager.setVisibility(View.VISIBLE);
                            serviceViewPager.setBottomLine(0);
                        }
                        serviceViewPager.setServices(courseResponse.getObj().getServices());
                    }


                    // courseFragment is assigned by subclasses; before that, the course list is
                    // simply not pushed.
                    if (courseFragment != null) {
                        courseFragment.setCourses(courseResponse.getObj().getCourses());
                    }

                    //设置header上的直播信息
                    showNearestLive(courseResponse.getObj().getNearestLive());
                    headerView.setCountDown(courseResponse.getObj().getCountDown());
                    // The confirm bar is only ever shown here, never hidden, so a later reply
                    // without isExpress leaves it as it was.
                    if (courseResponse.getObj().isExpress()) {
                        confirmLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideLoading();
                }
                break;
        }
    }

    private void showNearestLive(NearestLiveModel nearestLive) {
        // A null live leaves the previous nearestLive, controller and row untouched. A non-null
        // one creates and attaches a fresh live presenter each time.
        if (nearestLive != null) {
            liveController = new LiveCoursePresenterImpl();
            liveController.attachView(this);
            this.nearestLive = nearestLive;
            liveLayout.setVisibility(View.VISIBLE);
            liveTextView.setText(nearestLive.getLiveName());
            String date = DateFormats.formatTimeRange(nearestLive.getStartTime(), nearestLive.getEndTime());
            liveTimeView.setText(date);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        // The analytics agent is notified of every click before the id switch.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.layoutLive:
                onLiveClick();
                break;
            case R.id.btnConfim:
                if (courseResponse != null && courseResponse.getObj() != null) {
                    Bundle bundle = new Bundle();
                    // Opens the reply's wap page in a WebViewActivity under the screen's title;
                    // nothing happens before a reply has arrived.
                    bundle.putString("intent_key_url", courseResponse.getObj().getWapUrl());
                    bundle.putString("intent_key_title", title);
                    getCommonPperation().openActivity(WebViewActivity.class, bundle);
                }
                break;
            case R.id.studyProcessNoticeTv:
                if (courseResponse != null && courseResponse.getObj() != null && courseResponse.getObj().getCourses() != null) {
                    // The first tap in the first-time state clears the preference and restyles the
                    // notice. From then on every tap takes the else branch and shows the other
                    // dialog text.
                    if (AppPrefs.getFirstShowProcessNotice() && courseResponse.getObj().getProcessNotice() <= 1) {
                        AppPrefs.setFirstShowProcessNotice(false);
                        DialogManger.showPromptHtmlDialog(this, getString(R.string.kaoyan_process_notice_first_dialog_tips), getString(R.string.dialog_know));
                        studyNoticeView.setCompoundDrawables(null, null, null, null);
                        studyNoticeView.setText(getString(R.string.kaoyan_process_notice_not_first_title));
                        studyNoticeView.setTextColor(getResources().getColor(R.color.green1));
                    } else {
                        DialogManger.showPromptHtmlDialog(this, getString(R.string.kaoyan_process_notice_not_first_dialog_tips), getString(R.string.dialog_know));
                    }
                }
                break;
        }
    }

    private void onLiveClick() {
        // nearestLive being non-null also means showNearestLive created liveController, which case
        // 2 uses.
        if (nearestLive != null && canEnterLive()) {
            // Stamps the live's product and order onto the shared sharkModel before enterLive
            // receives it.
            sharkModel.setProductId(nearestLive.getProductId());
            sharkModel.setOrderNo(nearestLive.getOrderNo());
            // Status 1 only shows a toast, status 2 enters the live, and 0 or any other value does
            // nothing.
            switch (nearestLive.getStatus()) {
                case 0:
                    break;
                case 1:
                    toast(getString(R.string.live_toast_not_start));
                    break;
                case 2:
                    liveController.enterLive(nearestLive.getConsumerType(), nearestLive.getLiveId(), nearestLive.getLiveGroupId(),
                            1011, nearestLive.getlType(), sharkModel);
                    break;
            }
        }
    }

    private boolean canEnterLive() {
        // The network check comes before the Wi-Fi-only check, so with no network the user sees
        // the network toast rather than the Wi-Fi dialog.
        if (!AppUtils.isNetworkConnected()) {
            toast(getString(R.string.net_error));
            return false;
        } else if (AppPrefs.getJustPlayUnderWifi() && !AppUtils.isWifiReady()) {
            DialogManger.showPromptDialog(KaoYanJuHeActivity.this, getString(R.string.only_wifi_can_play), getString(R.string.dialog_know));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Subclasses supply the course type, which initViews passes to the service pager.
     */
    public abstract int getCourseType();


    /**
     * Called from onCreate after initViews with the same launch bundle.
     */
    public abstract void readExtras(Bundle bundle);

    /**
     * Needs sharkModel and nearestLive to be non-null; onLiveParamLoaded calls it after a live has
     * been entered from nearestLive.
     */
    public StudyRecord_Live buildStudyRecord() {
        StudyRecord_Live studyRecord_live = new StudyRecord_Live();
        studyRecord_live.setUserId(AppPrefs.getUserId());
        studyRecord_live.setUserProductId(userProductId);
        studyRecord_live.productName = sharkModel.getName();
        studyRecord_live.startTime = nearestLive.getStartTime();
        studyRecord_live.productId = nearestLive.getProductId();
        studyRecord_live.liveGroupId = nearestLive.getLiveGroupId();
        studyRecord_live.endTime = nearestLive.getEndTime();
        return studyRecord_live;
    }

    @Override
    public void onLiveParamLoaded(LiveParam liveParam, int enterType, int lType, int orderType) {


        // Only provider type 3 is started; any other type only shows a toast. Starting is followed
        // by an entry report with the live's order and product.
        if (liveParam.getObj().getProviderType() != 3) {
            toast(getString(R.string.live_not_gk));
        } else {
            LiveStatusUtils.startLive(
                    KaoYanJuHeActivity.this, buildStudyRecord(), liveParam, lType, enterType, orderType);
            LiveStatusUtils.reportLiveEntry(lType, nearestLive.getOrderNo(), nearestLive.getProductId());

        }
    }

    /**
     * Called by the fragment's subject chooser after it has already updated the course locally;
     * product must be non-null.
     */
    public void updateSubject(SubjectProduct product, String orderNo, boolean isMustChoose) {
        presenter.loadOrderStatus(orderNo, product.getProductId(), product.getSubjectId(), isMustChoose);
    }

    /**
     * The title the caller gave (the course's name), kept before the count-down text replaces it.
     */
    public String getSubTitle() {
        return titleCopy;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public int getProductLine() {
        return productLine;
    }

    public SharkModel getSharkModel() {
        return sharkModel;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 100 either finishes the screen, when the extra equals 500, or reloads the
        // courses if online. This path does not reload the learning record or show the prompt that
        // the RxBus path shows.
        if (resultCode == 100) {
            if (data != null && data.getIntExtra("result_key_return_finish_activity", 0) == 500) {
                finish();
                return;
            }
            boolean isNetAvailable = AppUtils.isNetworkConnected();
            if (isNetAvailable) {
                showLoading();
                presenter.loadCourse(30001, AppPrefs.getUserId(), seasonId, productLine, isNetAvailable);
            }
        }
    }
    /**
     * Set to true by handleMessage after the first chooser call, so showChooseSubject runs at most
     * once per activity instance.
     */
    protected boolean subjectDialogShown = false;
    /**
     * Receives the reply's choose-subject URL when the reply says a subject must be chosen.
     */
    public abstract void showChooseSubject(String url);
}
