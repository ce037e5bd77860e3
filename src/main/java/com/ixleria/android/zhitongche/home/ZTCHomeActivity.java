/*
 * Hosts a month of a course plan as a swipeable pager of weekly pages, with an optional page for
 * the previous month and a closing page for the next month or a finish page. onCreate reads the
 * launch extras, sets up views, attaches a HomePresenter2 and starts service, course and
 * study-record loads; the presenter then calls showHomeData and showExpressData. showHomeData
 * rebuilds pagerDataList and weekCount together and picks the starting page from positionStatus.
 * WeekPagerAdapter pulls each page's entry through LoadRenderType and its week data through
 * loadData, which fetches by date range with a per-position HomePagerPresenter held weakly.
 */
package com.ixleria.android.zhitongche.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContract;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.pager.DataCallbacks;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.CustomViewPagerTransformer;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.zhitongche.allcourse.ZTCAllCourseActivity;
import com.ixleria.android.zhitongche.classserve.ZTCClassServeActivity;
import com.ixleria.android.zhitongche.home.pager.WeekPagerAdapter;
import com.ixleria.android.zhitongche.model.ZTCFinishData;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomeExpressData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;
import com.ixleria.android.zhitongche.model.ZTCNextData;
import com.ixleria.android.zhitongche.model.ZTCPagerData;
import com.ixleria.android.zhitongche.model.ZTCPreviousData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class ZTCHomeActivity extends BaseActivity implements PageDataLoader, HomeView {

    private CustomViewPager viewPager;
    private WeekPagerAdapter pagerAdapter;

    private LinearLayout expressTipLayout;    //顶部提示框

    private LinearLayout loadingLayout;
    private RelativeLayout contentLayout;

    private RelativeLayout guideLayout;
    private HomePresenter presenter;
    /**
     * Number of pages; after showHomeData it equals pagerDataList's size, since every entry added
     * there bumps it by one.
     */
    private int weekCount = 0;          //item count
    /**
     * Replaced in readIntentExtras, which falls back to "0" when the extra is missing.
     */
    private String orderNo = "392032";
    private int seasonId;
    private int productLine;        // 课程类
    private long productId = 0;
    private long userProductId = 0;
    private long courseId = 0;


    private String productName = "";
    private int year = 0;
    private int month = 0;
    private int courseType;
    private String validityTime;

    private TextView monthQueryView;


    private ZTCHomeData.DataBean homeData;
    private ZTCHomeExpressData.ObjectBean expressData = null;


    /**
     * Page entries in pager order: an optional ZTCPreviousData, one ZTCPagerData per week, then
     * one ZTCNextData or ZTCFinishData.
     */
    private ArrayList<Object> pagerDataList = new ArrayList<>();
    /**
     * Weak references let page presenters be collected; loadData makes a new one when the
     * reference is missing or cleared.
     */
    private ArrayMap<Integer, WeakReference<HomePagerPresenter>> fragmentCache = new ArrayMap<>();
    /**
     * Responses keyed by page position, handed out at once by loadData before a fresh fetch.
     */
    private ArrayMap<Integer, ZTCHomePagerDataResponse> pagerDataCache = new ArrayMap<>();


    private RelativeLayout viewPagerContainer;
    /**
     * Decides which page is shown first after data arrives; read from the position_status extra.
     */
    private int positionStatus = POSITION_STATUS.DEFAULT.value;

    private BaseGeneralCoursePresenter generalCourseModel;
    private SharkModel sharkModel;

    private CourseContract courseLoader;


    /**
     * Prefixed with the user id in onCreate so the guide state is kept per user.
     */
    private String guideKey = "ztc_first_run";

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ztc_home;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initViews, which reads this key to decide whether to show the guide.
        guideKey = AppPrefs.getUserId() + guideKey;
        // Extras are read first because initViews uses productName for the title and initPresenter
        // and initCourseData use the ids and order number.
        readIntentExtras();
        initViews();
        initPresenter();
        initCourseData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pagerAdapter != null) {
            pagerAdapter.onResume();
        }

    }


    @Override
    public void loadData(int position, DataCallbacks.DataCallback callback) {
        // The null check covers calls after onDestroy, which nulls the list; positions past the
        // end are ignored.
        if (pagerDataList != null && pagerDataList.size() > position) {
            if (pagerDataCache.get(position) != null) {
                // A cached response is handed over immediately and the fresh fetch below still
                // runs, so the callback can fire twice for one position.
                callback.onSuccess(pagerDataCache.get(position));
            }
            HomePagerPresenter fragment = fragmentCache.get(position) == null ? null : fragmentCache.get(position).get();
            if (fragment == null) {

                fragment = new HomePagerPresenter();
                fragmentCache.put(position, new WeakReference<HomePagerPresenter>(fragment));
            }
            Object entry = pagerDataList.get(position);
            // Only weekly entries fetch data, using the week's begin and end dates; previous, next
            // and finish pages get nothing here.
            if (entry instanceof ZTCPagerData) {
                final ZTCPagerData mPagerData = (ZTCPagerData) entry;
                if (fragmentCache != null) {
                    fragment.fetchPagerData(mPagerData.mWeekListBean.getBeginDateStr()
                            , mPagerData.mWeekListBean.getEndDateStr(), orderNo, productId, callback);
                }

            }

        }
    }

    @Override
    public void LoadRenderType(int position, DataCallbacks.DataCallback callback) {
        if (pagerDataList != null && pagerDataList.size() > position) {
            // The adapter receives the raw entry and can choose the page layout from its type.
            callback.setData(pagerDataList.get(position));
        }
    }


    @Override
    public void removeDataLoader(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            // Detaching and nulling the presenter keeps late presenter callbacks off this screen
            // and stops showExpressData from issuing another request.
            presenter.detachView();
            presenter = null;
        }

        if (pagerDataList != null) {
            pagerDataList.clear();
        }

        if (fragmentCache != null) {
            fragmentCache.clear();
        }

        // Later loadData or LoadRenderType calls see null and do nothing.
        pagerDataList = null;
        if (pagerAdapter != null) {
            pagerAdapter.onDestroy();
        }

        Log.e("", "ztchomeactivity销毁");
    }



    @Override
    public void destroy() {
        finish();
    }

    @Override
    public int getIsLiveType() {

        // 0 until express data has arrived; callers treat only 1 as live.
        return expressData != null ? expressData.getIsLiveTaped() : 0;
    }

    @Override
    public void refreshViewPager() {

        // postInvalidate only schedules a redraw of the pager; it does not rebuild its pages.
        viewPager.postInvalidate();
    }


    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        switch (view.getId()) {
            case R.id.tv_query_month:

                openMonthPlan();

                break;

            case R.id.tipLayout:

                // The tip opens the express web page only once express data is loaded; earlier
                // taps do nothing.
                if (expressData != null) {
                    Bundle bundle  = new Bundle();
                    bundle.putString("intent_key_url",expressData.getWapUrl());

                    bundle.putString("intent_key_title",productName);
                    bundle.putInt("seasonId", seasonId);
                    bundle.putInt("productLine", productLine);
                    getCommonPperation().startActivityWithBundle(WebViewActivity.class,bundle);



                }

                break;

            case R.id.tv_study_record:
                if (expressData != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("intent_key_url",expressData.getStudyReportUrl());
                    bundle.putString("intent_key_title",getString(R.string.ztc_study_record));
                    bundle.putBoolean("intent_key_is_show_toolbar",true);
                    getCommonPperation().startActivityWithBundle(WebViewActivity.class,bundle);
                }

                break;


            case R.id.tv_class_service:


                // Passes the ids, order number, validity and model along so the class service
                // screen loads the same product.
                Bundle params = new Bundle();
                params.putBoolean("intent_key_is_show_toolbar", true);
                params.putInt("seasonId", seasonId);
                params.putInt("productLine", productLine);
                params.putLong("user_product_id", userProductId);
                params.putLong("product_id", productId);
                params.putString("orderNo", orderNo);
                params.putString("validity_time", validityTime);
                params.putSerializable("sharkModel", sharkModel);

                getCommonPperation().startActivityWithBundle(ZTCClassServeActivity.class,params);
                break;

            case R.id.tv_all_course:

                // Reuses the launch extras and adds the live flag and the title.
                Bundle allCourseParams = getIntent().getExtras();
                allCourseParams.putBoolean("isliveTyped", getIsLiveType() == 1 ? true : false);
                allCourseParams.putString("title", productName);
                getCommonPperation().startActivityWithBundle(ZTCAllCourseActivity.class,allCourseParams);
                break;

            case R.id.ztc_home_guide_rl:
                // Storing false hides the guide on later visits for this user.
                AppPrefs.putBoolean(guideKey, false);
                guideLayout.setVisibility(View.GONE);
                break;

        }


    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    public void handleMessage(EventMessage event) {


    }


    @Override
    public void showHomeData(final ZTCHomeData  response) {

        if (response != null) {
            this.homeData = response.getObj();

            // The month plan link shows only for a non-empty url; INVISIBLE keeps its space in the
            // layout.
            if (homeData.getMonthPlanUrl() != null && !"".equals(homeData.getMonthPlanUrl())) {
                monthQueryView.setVisibility(View.VISIBLE);
            } else {
                monthQueryView.setVisibility(View.INVISIBLE);
            }

            // List and count are reset together so they stay equal after the rebuild.
            if (pagerDataList != null) {
                pagerDataList.clear();
            }
            weekCount = 0;

            // List index of the last week flagged current, or -1; it already counts a
            // previous-month entry at index 0.
            int defalutIndex = -1;//当前的周数

            addPreviousMonth();

            if (homeData.getWeekList() != null) {
                int size = homeData.getWeekList().size();
                weekCount += size;
                for (int i = 0; i < size; i++) {
                    ZTCPagerData pagerData = new ZTCPagerData();
                    pagerData.month = homeData.getMonth();
                    pagerData.year = homeData.getYear();
                    pagerData.mWeekListBean = homeData.getWeekList().get(i);
                    pagerData.seasonId = seasonId;
                    pagerData.productLine = productLine;
                    pagerData.productId = productId;
                    pagerData.userProductId = userProductId;
                    pagerData.sharkModel = sharkModel;
                    pagerData.orderNo = orderNo;
                    pagerData.courseId = courseId;
                    pagerData.productName = productName;


                    pagerDataList.add(pagerData);

                    defalutIndex = pagerData.mWeekListBean.isCurrentWeek() ? pagerDataList.size() - 1 : defalutIndex;
                }

            }

            addNextMonth();


            // The adapter is built once; later data only updates its page count.
            if (pagerAdapter == null) {
                pagerAdapter = new WeekPagerAdapter(LayoutInflater.from(this), this, weekCount);
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.setPageCount(weekCount);
            }

            //按进入方式定位到对应页
            if (positionStatus == POSITION_STATUS.PREVIOUS.value) {
                // Example: a previous entry, 4 weeks and a next-month entry give 6 pages; with a
                // next month the pager lands on index 4, the last week, and without one on index
                // 5, the finish page. addNextMonth always adds a page, so weekCount is at least 1
                // here.
                if (!homeData.isHasNextMonth()) {
                    if (weekCount > 0) {
                        viewPager.setCurrentItem(weekCount - 1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                } else {
                    if (weekCount >= 2) {
                        viewPager.setCurrentItem(weekCount - 2);
                    } else {
                        viewPager.setCurrentItem(weekCount - 1);
                    }
                }


            } else if (positionStatus == POSITION_STATUS.DEFAULT.value && defalutIndex >= 0) {//默认
                // Lands on the current week when one was found.
                viewPager.setCurrentItem(defalutIndex);
            } else {

                // NEXT, FINISH and a DEFAULT with no current week land on the first week: index 1
                // skips the previous-month entry when one exists and more pages follow, otherwise
                // index 0.
                if (!homeData.isHasLastMonth()) {
                    viewPager.setCurrentItem(0);
                } else {
                    if (weekCount > 1) {
                        viewPager.setCurrentItem(1);
                    } else {
                        viewPager.setCurrentItem(0);
                    }
                }

            }
        }
    }


    @Override
    public void showExpressData(final ZTCHomeExpressData response) {


        if (response != null ) {
            //只在第一次收到数据时请求
            if (expressData == null && presenter != null) {

                presenter.loadExpressData(year, month, orderNo, productId);
            }
            this.expressData = response.getObj();
            if (expressData != null) {
                // courseId is taken from here, so week entries built before this response carry
                // the earlier value.
                courseId = this.expressData.getCourseId();

                if (this.expressData.isUpdateTips()) {
                    toast(getString(R.string.ztc_update_tips));
                }
                if (this.expressData.isIsExpress()) {
                    expressTipLayout.setVisibility(View.VISIBLE);
                } else {
                    expressTipLayout.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void initViews() {
        getCommonPperation().setTitle2(this.productName);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        expressTipLayout = (LinearLayout) findViewById(R.id.tipLayout);
        expressTipLayout.setOnClickListener(this);

        findViewById(R.id.tv_all_course).setOnClickListener(this);
        findViewById(R.id.tv_class_service).setOnClickListener(this);
        findViewById(R.id.tv_study_record).setOnClickListener(this);
        monthQueryView = (TextView) findViewById(R.id.tv_query_month);
        monthQueryView.setOnClickListener(this);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_loading);
        contentLayout = (RelativeLayout) findViewById(R.id.contentRl);

        viewPager = (CustomViewPager) findViewById(R.id.viewpager_throughtrain);
        viewPagerContainer = (RelativeLayout) findViewById(R.id.viewpageContainer);
        // Touches on the container around the pager are forwarded so swipes in the side margins
        // also turn pages.
        viewPagerContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return viewPager.onTouchEvent(motionEvent);
            }
        });

        viewPager.setPageTransformer(true, new CustomViewPagerTransformer());
        // Keeps up to 3 pages alive on each side; the negative margin below makes neighbouring
        // pages overlap the current one.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setPageMargin(-getResources().getDimensionPixelSize(R.dimen.x32));

        //新手引导
        guideLayout = (RelativeLayout) findViewById(R.id.ztc_home_guide_rl);
        guideLayout.setOnClickListener(this);
        // The guide shows until dismissed, since the default is true.
        if (AppPrefs.getBoolean(guideKey, true)) {
            guideLayout.setVisibility(View.VISIBLE);
        } else {
            guideLayout.setVisibility(View.GONE);
        }

    }





    private void initPresenter() {

        // The view is attached before loading so results have a screen to reach.
        presenter = new HomePresenter2();
        presenter.attachView(this);
        presenter.loadServices(productId, orderNo);
        // Course detail and live list are requested only with a network connection.
        if (AppUtils.isNetworkConnected()) {
            LiveCoursePresenterImpl liveModel = new LiveCoursePresenterImpl();
            generalCourseModel = new GeneralCoursePresenter();
            generalCourseModel.loadCourseDetailDefault(20005, AppPrefs.getUserId(), userProductId, productId, orderNo, true);
            liveModel.loadLiveList(courseType, AppPrefs.getUserId(), userProductId, productId, orderNo, seasonId, productLine, productName, true);
        }

    }
    private void initCourseData() {
        courseLoader = new CoursePresenter3();
        // Course nodes, play update and study record are requested only with a network connection.
        if (AppUtils.isNetworkConnected()){
            courseLoader.requestCourseNodes(productId, userProductId);
            courseLoader.requestPlayUpdate(false, true, userProductId, productId, orderNo, 0l);
            courseLoader.requestStudyRecord(orderNo, productId);
        }
    }


    @Override
    public void showLoading() {

        loadingLayout.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        contentLayout.setVisibility(View.VISIBLE);
    }


    private void readIntentExtras() {
        Bundle params = getIntent().getExtras();
        productName = params.getString("title", "");
        seasonId = params.getInt("seasonId", 0);
        productLine = params.getInt("productLine", 0);
        productId = params.getLong("product_id", 0);
        userProductId = params.getLong("user_product_id", 0);
        orderNo = params.getString("orderNo", "0");
        year = params.getInt("year", 0);
        month = params.getInt("month", 0);
        validityTime = params.getString("validity_time", "0");
        // No default is given, so a missing course_type reads as 0.
        courseType = params.getInt("course_type");

        // Compared against POSITION_STATUS values in showHomeData; a missing extra means DEFAULT.
        positionStatus = params.getInt("position_status", POSITION_STATUS.DEFAULT.value);

        sharkModel = (SharkModel) params.getSerializable("sharkModel");


    }



    private void openMonthPlan() {


        // Does nothing until home data has arrived.
        if (homeData != null) {
            Bundle params = new Bundle();
            params.putString("intent_key_url",homeData.getMonthPlanUrl());
            params.putString("intent_key_title",getString(R.string.ztc_month_plan_web));
            params.putBoolean("intent_key_is_show_toolbar",true);
            getCommonPperation().startActivityWithBundle(WebViewActivity.class,params);
        }
    }

    private void addPreviousMonth() {
        // Adds one page for the previous month only when the data says there is one.
        if (homeData == null || !homeData.isHasLastMonth()) {
            return;
        }
        weekCount++;
        int month = homeData.getMonth() - 1;
        int year = homeData.getYear();
        // January rolls back to December of the year before: month 1 of year Y gives month 12 of
        // Y-1, while month 5 gives month 4 of Y.
        if (homeData.getMonth() == 1) {
            month = 12;
            year = homeData.getYear() - 1;
        }


        pagerDataList.add(new ZTCPreviousData(productName, seasonId, productLine, productId, userProductId
                , orderNo, validityTime, year, month));
    }

    private void addNextMonth() {

        // Always adds exactly one page: a next-month entry when both flags are set, otherwise a
        // finish entry carrying the launch extras and the live flag. Relies on homeData set by
        // showHomeData.
        if (homeData.isHasNextMonth()) {
            //说明没有下一月数据
            if (!homeData.isCurrentNextMonth()) {
                weekCount++;
                Bundle params = getIntent().getExtras();
                params.putBoolean("isliveTyped", getIsLiveType() == 1 ? true : false);
                pagerDataList.add(new ZTCFinishData(params, homeData.isCurrentNextMonth(), homeData.isHasNextMonth()));

            } else {
                weekCount++;
                int month = homeData.getMonth() + 1;
                int year = homeData.getYear();
                // December rolls over to January of the next year.
                if (homeData.getMonth() == 12) {
                    year = homeData.getYear() + 1;
                    month = 1;
                }

                pagerDataList.add(new ZTCNextData(productName, seasonId, productLine, productId, userProductId
                        , orderNo, validityTime, year, month));

            }
        } else {

            weekCount++;
            Bundle params = getIntent().getExtras();
            params.putBoolean("isliveTyped", getIsLiveType() == 1 ? true : false);
            pagerDataList.add(new ZTCFinishData(params, homeData.isCurrentNextMonth(), homeData.isHasNextMonth()));
        }

    }

    /**
     * Integer codes match the position_status extra: PREVIOUS 1, DEFAULT 0, NEXT 2, FINISH 3.
     */
    public enum POSITION_STATUS {
        PREVIOUS(1), DEFAULT(0), NEXT(2), FINISH(3);
        /**
         * The initial 1 is overwritten by each constant's constructor argument.
         */
        public int value = 1;

        private POSITION_STATUS(int i) {
            this.value = i;
        }

    }
}
