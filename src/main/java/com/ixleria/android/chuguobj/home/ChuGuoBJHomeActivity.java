/*
 * Drives a weekly course home screen: onCreate reads ids from the launching intent and builds the
 * views, then fires the index, pager, course-detail, live-list and play/study-record requests. The
 * presenter answers through indexDataReturn, which sets the tip banner and mCourseId. It also
 * answers through fillViewPagerData, which creates the week pager adapter once and jumps to the
 * current week. loadData, the PageDataLoader entry handed to the adapter, keeps one
 * CGBJPagerDataLoader per page position and maps position pos to week pos + 1. Per-position
 * callback maps let onResume reload the visible page, and the shortcut views open web or course
 * screens built from the loaded index data.
 */
package com.ixleria.android.chuguobj.home;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.chuguobj.adapter.ChuGuoBJHomePagerAdapter;
import com.ixleria.android.chuguobj.allcourse.CGBJAllCourseActivity;
import com.ixleria.android.chuguobj.cgbjservice.CGBJClassServiceActivity;
import com.ixleria.android.chuguobj.home.presenter.AbsChuGuoBJHomePresenter;
import com.ixleria.android.chuguobj.home.presenter.CGBJPagerDataLoader;
import com.ixleria.android.chuguobj.home.presenter.ChuGuoBJHomePresenterImpl;
import com.ixleria.android.chuguobj.iview.IChuGuoBJHomeView;
import com.ixleria.android.chuguobj.model.CGBJIndexResponse;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.course.CourseContract;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.pager.DataCallbacks;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.CustomViewPagerTransformer;
import com.ixleria.android.webview.WebViewActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ChuGuoBJHomeActivity extends BaseActivity implements IChuGuoBJHomeView, PageDataLoader {
    CustomViewPager customViewPager;

    LinearLayout mLoadingLayout;

    ChuGuoBJHomePagerAdapter bjClassHomePagerAdapter;

    AbsChuGuoBJHomePresenter absChuGuoBJHomePresenter;

    /**
     * Total page count from the last pager response; 0 until fillViewPagerData runs.
     */
    int mPagerSize = 0;

    /**
     * Null until indexDataReturn succeeds; while it is null the tip, study-record and class
     * shortcuts do nothing.
     */
    CGBJIndexResponse.DataBean indexData;

    private String mOrderNo = "392032";

    /**
     * mCourseId stays 0 until indexDataReturn supplies it, so pages loaded or the all-course
     * screen opened earlier receive 0.
     */
    private long mProductId = 0, mUserProductId = 0,mCourseId = 0,mProductLine,mSeasonId;

    private String mValidityTime, mTitle = "";

    /**
     * Read from the intent, but requestsServer replaces it with a fixed value before the live-list
     * request.
     */
    private int mLiveCourseType;

    /**
     * The launching extras, forwarded as-is to the all-course and course-service screens; the
     * all-course click adds course_id to this same bundle, so later course-service launches carry
     * that key too.
     */
    private Bundle bundle;

    private RelativeLayout mContentLayout;

    /**
     * One-based week from the first pager response; -1 until then, which blocks the onResume
     * reload and makes every page count as non-matching in loadData.
     */
    private int mCurrentWeek = -1;

    private ChuGuoBJPagerResponse.DataBean cgbjData;

    private HashMap<Integer, WeakReference<CGBJPagerDataLoader>> dataLoaderList = new HashMap<>();
    /**
     * Newest callback per position, held weakly so a discarded page's callback can be collected;
     * onResume skips positions whose callback is gone.
     */
    private HashMap<Integer, WeakReference<DataCallbacks.DataCallback>> loadCallbackList = new HashMap<>();
    // Strong references that keep each page's loader alive for the life of the activity.
    private HashMap<Integer, CGBJPagerDataLoader> dataLoaderHolder = new HashMap<>();


    private LinearLayout mTipLayout;

    private CourseContract questionnairePresenter;

    /**
     * Intent values must be read before the title is set and the requests use the ids, and the
     * views must exist before presenter callbacks touch the pager and tip layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
        initView();
        requestServer();
        requestsServer();
        getVideoTrailer();
    }

    private void requestServer() {
        absChuGuoBJHomePresenter = new ChuGuoBJHomePresenterImpl();
        absChuGuoBJHomePresenter.attachView(this);

        absChuGuoBJHomePresenter.getIndexData(mProductId, mOrderNo);
        absChuGuoBJHomePresenter.getPagerData(mProductId, mOrderNo, -1);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only after the pager has been filled (mCurrentWeek > 0) and with a network, so
        // returning to this screen refreshes the visible page; force true keeps the page's content
        // on screen during the refresh.
        if (customViewPager != null && mCurrentWeek > 0 && AppUtils.isNetworkConnected()) {
            int nowPos = customViewPager.getCurrentItem();
            if (loadCallbackList.get(nowPos) != null && loadCallbackList.get(nowPos).get() != null) {
                loadData(nowPos, loadCallbackList.get(nowPos).get(), true);
            }
        }
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_home;
    }

    private void initView() {
        getCommonPperation().setTitle(mTitle);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);

        customViewPager = this.findViewById(R.id.viewpager);

        this.findViewById(R.id.tv_all_course).setOnClickListener(this);
        this.findViewById(R.id.tv_course_service).setOnClickListener(this);
        this.findViewById(R.id.tv_study_record).setOnClickListener(this);
        this.findViewById(R.id.tv_my_class).setOnClickListener(this);

        mTipLayout = this.findViewById(R.id.tipLayout);
        mTipLayout.setOnClickListener(this);
        mLoadingLayout = this.findViewById(R.id.layout_loading);
        mContentLayout = this.findViewById(R.id.contentRl);
        customViewPager.setPageTransformer(true, new CustomViewPagerTransformer());
        // Two pages stay alive on each side, and the negative margin makes neighbouring pages
        // overlap by the x32 dimension.
        customViewPager.setOffscreenPageLimit(2);
        customViewPager.setPageMargin(-getResources().getDimensionPixelSize(R.dimen.x32));
    }

    /**
     * Missing string keys fall back to "" or "0" and missing numeric keys to 0, including
     * course_type through getInt's default.
     */
    private void getIntentValue() {
        bundle = this.getIntent().getExtras();
        mTitle = bundle.getString("title", "");
        mSeasonId = bundle.getLong("seasonId", 0);
        mProductLine = bundle.getLong("productLine", 0);
        mProductId = bundle.getLong("product_id", 0);
        mUserProductId = bundle.getLong("user_product_id", 0);

        mOrderNo = bundle.getString("orderNo", "0");
        mValidityTime = bundle.getString("validity_time", "0");
        mLiveCourseType = bundle.getInt("course_type");
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Shortcuts that need index data return early when it is null, skipping super.onClick;
        // when they open a page they break and still reach super.onClick, as do ids not listed
        // here.
        switch (v.getId()) {
            case R.id.tipLayout:
                if (indexData != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("intent_key_url", indexData.getWapUrl());
                    mBundle.putString("intent_key_title", mTitle);
                    mBundle.putInt("seasonId",(int) mSeasonId);
                    mBundle.putInt("productLine", (int) mProductLine);
                    getCommonPperation().openActivity(WebViewActivity.class, mBundle);
                    break;
                }
                return;
            case R.id.tv_all_course:
                bundle.putLong("course_id", mCourseId);
                getCommonPperation().openActivity(CGBJAllCourseActivity.class, bundle);
                break;
            case R.id.tv_course_service:
                getCommonPperation().openActivity(CGBJClassServiceActivity.class, bundle);
                break;
            case R.id.tv_study_record:
                if (indexData != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("intent_key_url", indexData.getReportUrl());
                    mBundle.putString("intent_key_title", "学习报告");
                    mBundle.putBoolean("intent_key_is_show_toolbar",true);
                    getCommonPperation().openActivity(WebViewActivity.class, mBundle);
                    break;
                }
                return;
            case R.id.tv_my_class:
                if (indexData != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putString("intent_key_url", indexData.getClassUrl());
                    mBundle.putString("intent_key_title", "我的班级");
                    mBundle.putBoolean("intent_key_is_show_toolbar",true);
                    getCommonPperation().openActivity(WebViewActivity.class, mBundle);
                    break;
                }
                return;
        }
        super.onClick(v);
    }

    @Override
    public void LoadRenderType(int pos, DataCallbacks.DataCallback callback) {
        // Every position gets an empty ChuGuoBJPagerResponse, whatever pos is.
        ChuGuoBJPagerResponse data = new ChuGuoBJPagerResponse();
        callback.setData(data);
    }

    @Override
    public void loadData(int pos, DataCallbacks.DataCallback callback) {
        loadData(pos, callback, false);
    }

    // force: reload without showing the loading state
    private void loadData(int pos, DataCallbacks.DataCallback callback, boolean force) {
        // One loader is created per position and reused for every later load of that page.
        CGBJPagerDataLoader pdl = dataLoaderHolder.get(pos);
        if (pdl == null) {
            pdl = new CGBJPagerDataLoader();
            dataLoaderHolder.put(pos, pdl);
            dataLoaderList.put(pos, new WeakReference<CGBJPagerDataLoader>(pdl));
        }
        // Replaces any earlier callback for this position so onResume reloads into the page's
        // newest callback.
        loadCallbackList.put(pos, new WeakReference<>(callback));
        // isCurrent is false only when this page's week equals the current week: with mCurrentWeek
        // 3, pos 2 gives false and pos 1 gives true; before the first pager response every page
        // gets true.
        boolean isCurrent = mCurrentWeek>0&&mCurrentWeek==pos+1?false:true;
        if(!force) {
            callback.onLoading();
        }
        // Pages are zero-based and weeks one-based, so pos 0 requests week 1.
        pdl.loadData(mProductId, mOrderNo, pos + 1,
                mUserProductId, mCourseId, mSeasonId, mProductLine, mTitle, callback,isCurrent,force);

    }

    @Override
    public void refreshViewPager() {

    }

    @Override
    public void removeDataLoader(int pos) {
    }

    @Override
    public void destroy() {
    }

    @Override
    public int getIsLiveType() {
        return 0;
    }

    /**
     * The first valid response builds the adapter sized to getTotalWeeks, records the current week
     * and selects position weeks - 1, so week 3 opens position 2. Later responses only resize the
     * adapter, leaving mCurrentWeek and the selection unchanged. Null responses or payloads are
     * ignored.
     */
    @Override
    public void fillViewPagerData(ChuGuoBJPagerResponse obj) {
        if (obj != null && obj.getObj() != null) {
            cgbjData = obj.getObj();
            mPagerSize = obj.getObj().getTotalWeeks();
            if (bjClassHomePagerAdapter == null) {
                bjClassHomePagerAdapter = new ChuGuoBJHomePagerAdapter(LayoutInflater.from(this), this, mPagerSize);
                mCurrentWeek = cgbjData.getWeeks();
                customViewPager.setAdapter(bjClassHomePagerAdapter);
                customViewPager.setCurrentItem(cgbjData.getWeeks() - 1);
            } else {
                bjClassHomePagerAdapter.refresh(mPagerSize);
            }
        }
    }

    @Override
    public void showLoading() {
        mLoadingLayout.setVisibility(View.VISIBLE);
        mContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void hideLoading() {
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The tip layout is visible only when the express flag is set, and mCourseId is taken for
     * later page loads and the all-course screen; a null response or payload leaves both
     * unchanged.
     */
    @Override
    public void indexDataReturn(CGBJIndexResponse obj) {
        if (obj != null) {
            indexData = obj.getObj();
            if (indexData != null) {
                if (indexData.isExpress()) {
                    mTipLayout.setVisibility(View.VISIBLE);
                } else {
                    mTipLayout.setVisibility(View.GONE);
                }
                mCourseId = indexData.getCourseId();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String str) {
        BaseApplication.toast(str);
    }

    @Override
    public void handleMessage(EventMessage event) {
    }

    /**
     * Asks a CoursePresenter3 for a play update and the study record for this order and product.
     */
    private void getVideoTrailer(){
        questionnairePresenter = new CoursePresenter3();
        questionnairePresenter.
                requestPlayUpdate(false,true,mUserProductId, mProductId,mOrderNo,0);
        questionnairePresenter.requestStudyRecord(mOrderNo,mProductId);
    }

    /**
     * Runs only with a network; issues the general course-detail request and the live-list
     * request, the latter with a fixed course type and with the season and product-line ids
     * narrowed to int.
     */
    private void requestsServer(){
        if(AppUtils.isNetworkConnected()) {
            LiveCoursePresenterImpl liveCoursePresenter = new LiveCoursePresenterImpl();
            new GeneralCoursePresenter().loadCourseDetailDefault(20011,
                    AppPrefs.getUserId(), mUserProductId, mProductId, mOrderNo, true);
            mLiveCourseType = 1013;
            liveCoursePresenter.loadLiveList(mLiveCourseType,AppPrefs.getUserId(), mUserProductId, mProductId, mOrderNo, (int)mSeasonId, (int)mProductLine, mTitle, true);
        }
    }
}
