/*
 * Shows one week's study tasks for a single subject in two tabs, a LuBo course list and a live
 * course list, and lets the user switch between the week's subjects. onCreate reads the intent
 * extras into fields, then fills the header, builds both fragments and the tabs, and attaches a
 * WeekTaskPresenter. onActivityCreate starts the first loads. Results return through handleMessage
 * and go to the matching fragment. liveTyped decides which tab comes first, and the tab listener,
 * setDownloadVisible and handleMessage all use that order to tell which page is the live one.
 * weekIndex and subjectId track the chosen subject, and reloads use them.
 */
package com.ixleria.android.zhitongche.weektask;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.home.HomePagerAdapter;
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.TabLayoutIndicator;
import com.ixleria.android.zhitongche.actionsheet.ActionSheetDialog2;
import com.ixleria.android.zhitongche.model.ZTCHomeData;
import com.ixleria.android.zhitongche.model.ZTCHomePagerDataResponse;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's BaseView, so loaded data arrives in handleMessage, and as the click
 * listener for the header views.
 */
public class WeekTaskActivity extends BaseActivity implements LifecycleListener, BaseView {

    private TextView tvWeekDate;
    private TextView tvCourseName;
    private LinearLayout downloadLayout;
    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    /**
     * fragments and tabTitles are parallel lists: the title at each index labels the fragment at
     * the same index in the pager adapter.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private TabLayoutIndicator firstTabIndicator;
    private TabLayoutIndicator secondTabIndicator;

    /**
     * When true, the live tab starts selected. Otherwise the LuBo tab does.
     */
    private boolean live;
    /**
     * Position of the current subject in weekDataList. It is read from the extras and later
     * changed by the subject picker.
     */
    private int weekIndex;
    private long productId;
    private long subjectId;
    /**
     * When true, the live tab is placed first (index 0) and LuBo second. Otherwise the order is
     * reversed.
     */
    private boolean liveTyped;
    /**
     * The first onResume is skipped because onActivityCreate already starts the first loads.
     */
    private boolean firstResume = true;
    private long userProductId;

    private String orderNo;
    /**
     * The whole extras bundle is kept so both fragments get the same arguments in newInstance.
     */
    private Bundle arguments;
    private SharkModel sharkModel;
    private WeekLiveFragment liveFragment;
    private WeekLuBoFragment luBoFragment;

    private WeekTaskPresenter presenter;
    private ZTCHomeData.DataBean.WeekListBean weekListBean;
    private List<ZTCHomePagerDataResponse.WeekData> weekDataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readArguments();
        initViews();
        showHeader();
        initFragments();
        initTabs();
        initPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On a later return to this screen, only the LuBo list is refreshed, and only with a
        // network connection. It uses subjectId, which follows the picker's choice.
        if (!firstResume && AppUtils.isNetworkConnected()) {
            presenter.loadLuBoCourses(productId, orderNo, subjectId, weekListBean.getBeginDateStr(), weekListBean.getEndDateStr(), true);
        }
        firstResume = false;
    }

    private void initPresenter() {
        // attachView makes this activity the target for results, which come back as events in
        // handleMessage.
        presenter = new WeekTaskPresenter2();
        presenter.attachView(this);
    }

    @Override
    public void onActivityCreate() {
        // The loading view is hidden in handleMessage when the response for the first tab arrives.
        showLoading();
        // weekListBean is dereferenced without a null check, so the weeklistbean extra must be
        // present.
        presenter.loadLuBoCourses(productId, orderNo, subjectId, weekListBean.getBeginDateStr(), weekListBean.getEndDateStr(), true);
        presenter.loadLiveCourses(userProductId, productId, orderNo, subjectId, weekListBean.getBeginDateStr(), weekListBean.getEndDateStr(), true);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_week_task;
    }

    private void readArguments() {
        // If there are no extras, every field keeps its default: 0 for ids, false for flags and
        // null for the rest.
        arguments = getIntent().getExtras();
        if (arguments != null) {
            productId = arguments.getLong("product_id", 0);
            orderNo = arguments.getString("orderNo");
            subjectId = arguments.getLong("subject_id", 0);
            userProductId = arguments.getLong("user_product_id", 0);
            live = arguments.getBoolean("islive");
            weekIndex = arguments.getInt("index");

            ZTCHomePagerDataResponse pagerDataResponse = (ZTCHomePagerDataResponse) arguments.getSerializable("ztcpagerdetaildata");
            weekListBean = (ZTCHomeData.DataBean.WeekListBean) arguments.getSerializable("weeklistbean");
            // getObj() is dereferenced when a response is present, so the response must carry its
            // obj.
            if (pagerDataResponse != null)
                weekDataList = pagerDataResponse.getObj().getWeekData();

            liveTyped = arguments.getBoolean("isliveTyped", false);
            sharkModel = (SharkModel) arguments.getSerializable("sharkModel");
        }
    }

    private void initViews() {
        getCommonPperation().setTitle2(getString(R.string.ztc_week_task));
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);

        tvCourseName = (TextView) findViewById(R.id.tv_course_name);
        tvWeekDate = (TextView) findViewById(R.id.tv_week_date);
        downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);

        viewPager.setScanScroll(false);
        // Both listeners route to onClick, which dispatches by view id.
        downloadLayout.setOnClickListener(this);
        tvCourseName.setOnClickListener(this);
    }

    private void showHeader() {
        // A begin date of 0 counts as no week, and the date text is left unchanged.
        if (weekListBean != null && weekListBean.getBeginDate() != 0) {
            tvWeekDate.setText(getString(R.string.ztc_home_week_date,
                    DateFormats.formatMonthDay(weekListBean.getBeginDate()),
                    DateFormats.formatMonthDay(weekListBean.getEndDate()),
                    weekListBean.getDateSize()));
        }
        // Only the size is checked before get(weekIndex), so weekIndex must be a valid index
        // whenever the list is non-empty.
        if (weekDataList != null && weekDataList.size() > 0 && weekDataList.get(weekIndex) != null) {
            tvCourseName.setText(weekDataList.get(weekIndex).getSubjectName());
            // With a single subject there is nothing to switch to, so the drawables are cleared.
            // onClick also ignores taps in this case.
            if (weekDataList.size() == 1) {
                tvCourseName.setCompoundDrawables(null, null, null, null);
            }
        }
    }

    private void initFragments() {
        // Fragments the manager already holds under their simple class names are reused. New
        // instances are made only when none is found.
        if (getSupportFragmentManager() != null) {
            luBoFragment = (WeekLuBoFragment) getSupportFragmentManager().findFragmentByTag(WeekLuBoFragment.class.getSimpleName());
            liveFragment = (WeekLiveFragment) getSupportFragmentManager().findFragmentByTag(WeekLiveFragment.class.getSimpleName());
        }
        if (luBoFragment == null) {
            luBoFragment = WeekLuBoFragment.newInstance(arguments);
        }
        if (liveFragment == null) {
            liveFragment = WeekLiveFragment.newInstance(arguments);
        }
        // Example: with liveTyped true, fragments is [live, LuBo] with matching titles. Otherwise
        // it is [LuBo, live].
        if (liveTyped) {
            fragments.add(liveFragment);
            tabTitles.add(getString(R.string.ztc_week_live));

            fragments.add(luBoFragment);
            tabTitles.add(getString(R.string.ztc_week_course));
        } else {
            fragments.add(luBoFragment);
            tabTitles.add(getString(R.string.ztc_week_course));

            fragments.add(liveFragment);
            tabTitles.add(getString(R.string.ztc_week_live));
        }
    }

    private void initTabs() {
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, and each tab then gets a custom
        // indicator view.
        tabLayout.setupWithViewPager(viewPager);
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setCustomView(R.layout.qiujiban_tab);
            firstTabIndicator = (TabLayoutIndicator) tabLayout.getTabAt(0).getCustomView();
        }
        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1).setCustomView(R.layout.qiujiban_tab);
            secondTabIndicator = (TabLayoutIndicator) tabLayout.getTabAt(1).getCustomView();
        }
        if (firstTabIndicator != null)
            firstTabIndicator.initView();
        if (secondTabIndicator != null)
            secondTabIndicator.initView();

        if (liveTyped) {
            // The indicator texts follow the same order as the fragments added in initFragments.
            firstTabIndicator.setText(getString(R.string.ztc_week_live));
            secondTabIndicator.setText(getString(R.string.ztc_week_course));
        } else {
            secondTabIndicator.setText(getString(R.string.ztc_week_live));
            firstTabIndicator.setText(getString(R.string.ztc_week_course));
        }
        // The live tab is the second one unless the tab order was switched to live first
        if (firstTabIndicator != null) {
            firstTabIndicator.setSelect(!(live ^ liveTyped));
        }
        if (secondTabIndicator != null) {
            secondTabIndicator.setSelect(live ^ liveTyped);
        }
        // Worked cases: live=true, liveTyped=false gives true, so index 1, the live page.
        // live=true, liveTyped=true gives false, so index 0, also live. live=false, liveTyped=true
        // gives index 1, the LuBo page.
        int index = live ^ liveTyped ? 1 : 0;
        viewPager.setCurrentItem(index);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false switches pages without a scroll animation. Selection on the custom
                // indicators is set by hand below.
                viewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0) {
                    if (firstTabIndicator != null) {
                        firstTabIndicator.setSelect(true);
                    }
                    if (secondTabIndicator != null) {
                        secondTabIndicator.setSelect(false);
                    }

                } else {
                    if (firstTabIndicator != null) {
                        firstTabIndicator.setSelect(false);
                    }
                    if (secondTabIndicator != null) {
                        secondTabIndicator.setSelect(true);
                    }
                }
                // The condition holds exactly when the selected tab is the live page. There the
                // download entry is hidden. On the LuBo page it is shown only if the fragment has
                // courses, and otherwise left as it was.
                if (liveTyped && tab.getPosition() == 0 || !liveTyped && tab.getPosition() == 1) {
                    downloadLayout.setVisibility(View.INVISIBLE);
                } else {
                    if (luBoFragment.hasCourses()) {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Visibility changes only when the current page is the LuBo tab, or when the pager does not
     * exist yet. On the live page the request is ignored, so the entry stays hidden there.
     */
    public void setDownloadVisible(boolean visible) {
        if (viewPager == null
                || !(liveTyped && viewPager.getCurrentItem() == 0)
                && !(!liveTyped && viewPager.getCurrentItem() == 1)) {
            if (visible) {
                downloadLayout.setVisibility(View.VISIBLE);
            } else {
                downloadLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        if (getCommonPperation() != null) {
            getCommonPperation().showToast(msg);
        }
    }

    @Override
    public void handleMessage(EventMessage event) {
        // 10018 carries the LuBo course response and 10019 the live response. Each hides loading
        // only when its list is on the first tab.
        switch (event.what) {
            case 10018:
                if (!liveTyped) {
                    hideLoading();
                }
                // A null response or a null payload leaves the fragment's current list unchanged.
                ZTCLuBoCourseResponse response = (ZTCLuBoCourseResponse) event.obj;
                if (response != null && response.getObj() != null) {
                    luBoFragment.showCourses(response);
                }
                break;
            case 10019:
                if (liveTyped) {
                    hideLoading();
                }
                ZTCLiveCourseResponse liveCourseResponse = (ZTCLiveCourseResponse) event.obj;
                if (liveCourseResponse != null && liveCourseResponse.getLives() != null) {
                    liveFragment.showLiveList(liveCourseResponse.getLives());
                }
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.download_layout:
                if (luBoFragment != null) {
                    luBoFragment.downloadAllVideos();
                }
                break;
            case R.id.tv_course_name:
                // There is no picker when the list is missing or empty, when the current entry is
                // null, or when only one subject exists.
                if (weekDataList == null
                        || weekDataList.size() == 0
                        || weekDataList.get(weekIndex) == null
                        || weekDataList.size() == 1) {
                    return;
                }
                // The current subject is left out. Example: with 4 subjects and weekIndex 1, the
                // list holds subjects 0, 2 and 3 at positions 0, 1 and 2.
                List<String> list = new ArrayList<>();
                for (int i = 0; i < weekDataList.size(); i++) {
                    if (i != weekIndex) {
                        list.add(weekDataList.get(i).getSubjectName());
                    }
                }
                ActionSheetDialog2 actionSheetDialog = new ActionSheetDialog2(this);
                actionSheetDialog.addItems(list).setListener(new ActionSheetDialog2.ActionSheetListener() {
                    @Override
                    public void onItemSelect(int which, String name) {
                        // The current subject is left out of the list, so later positions shift by one
                        if (weekIndex <= which) which++;
                        if (weekDataList == null || weekDataList.get(weekIndex) == null) {
                            toast(getString(R.string.ztc_course_select_error));
                        } else {
                            // Continuing the example: picking position 1 gives which 2 after the
                            // shift, so weekIndex becomes 2 and the header shows subject 2.
                            weekIndex = which;
                            tvCourseName.setText(weekDataList.get(weekIndex).getSubjectName());
                            // subjectId is kept in step with the chosen subject so that onResume
                            // and getSubjectId use it.
                            subjectId = weekDataList.get(weekIndex).getSubjectId();
                            // Both lists are reloaded for the new subject with the same week
                            // dates. The current tab and loading state are not changed here.
                            presenter.loadLuBoCourses(productId, orderNo, weekDataList.get(weekIndex).getSubjectId(), weekListBean.getBeginDateStr(), weekListBean.getEndDateStr(), true);
                            presenter.loadLiveCourses(userProductId, productId, orderNo, weekDataList.get(weekIndex).getSubjectId(), weekListBean.getBeginDateStr(), weekListBean.getEndDateStr(), true);
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                // A Dialog is shown through the GrowingIO agent so it can track it. Any other kind
                // uses its own show().
                if (!(actionSheetDialog instanceof Dialog)) {
                    actionSheetDialog.show();
                } else {
                    VdsAgent.showDialog((Dialog) actionSheetDialog);
                }
                break;
        }
    }

    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }

    /**
     * Returns the week passed in the extras. getSubjectId returns the subject currently chosen,
     * not the one from the extras.
     */
    public ZTCHomeData.DataBean.WeekListBean getWeekList() {
        return weekListBean;
    }

    public long getSubjectId() {
        return subjectId;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is detached and dropped when the activity is destroyed, so it no longer
        // holds this view.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
