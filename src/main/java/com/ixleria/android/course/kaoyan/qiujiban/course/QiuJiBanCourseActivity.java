/*
 * Course screen that shows a live tab, a recorded tab, or both, depending on the KaoYanCourse
 * passed in. When both exist, getIsLiveTaped sets the order: 1 puts live first, 2 puts recorded
 * first. onCreate builds the views, then the fragments, then the tabs, and each step relies on the
 * one before. The download button is shown only when the recorded tab is showing, and it opens the
 * batch download screen. At start CoursePresenter3 sends three requests. handleMessage acts only
 * on the survey message 10016.
 */
package com.ixleria.android.course.kaoyan.qiujiban.course;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContract;
import com.ixleria.android.course.CoursePresenter3;
import com.ixleria.android.course.live.LiveCourseFragment;
import com.ixleria.android.download.batchdownload.qiujiban.course.QiuJiBanCoursDownLoadActivity;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.home.HomePagerAdapter;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.model.SurveyModel;
import com.ixleria.android.mycourse.presenter.CourseServiceHost;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.TabLayoutIndicator;

import java.util.ArrayList;
import java.util.List;

public class QiuJiBanCourseActivity extends BaseActivity implements CourseServiceHost, BaseView {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private List<String> titles = new ArrayList<String>();
    private HomePagerAdapter pagerAdapter;
    /**
     * This is the first tab's indicator, not always the live tab; with recorded first it shows the
     * recorded label.
     */
    private TabLayoutIndicator liveTabIndicator;
    /**
     * This is the second tab's indicator; it stays null when there is only one tab.
     */
    private TabLayoutIndicator taped = null;
    private Bundle arguments;
    private KaoYanCourse course;
    private LinearLayout downloadLayout;
    private CourseContract presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras must hold "kaoYanCourse". subjectId is added before the fragments are made,
        // so every fragment's arguments carry it.
        arguments = getIntent().getExtras();
        course = (KaoYanCourse) arguments.getSerializable("kaoYanCourse");
        arguments.putLong("subjectId", course.getSubjectId());
        // Order matters: initViews sets downloadLayout, which initFragments uses. initFragments
        // fills the lists, which initTabs hands to the adapter.
        initViews();
        initFragments();
        initTabs();
        loadCourseData();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_qiu_ji_ban_course;
    }

    private void initViews() {
        downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        getCommonPperation().setTitle(course.getName());
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (CustomViewPager) findViewById(R.id.viewPager);
        viewPager.setScanScroll(false);
        //直播和录播不同时存在时隐藏tab
        if (!course.isLive() || !course.isTaped()) {
            tabLayout.setVisibility(View.GONE);
        }
        //只有录播时显示下载按钮
        if (course.isTaped() && !course.isLive()) {
            downloadLayout.setVisibility(View.VISIBLE);
        }

        // Clicks on the layout go to onClick in this activity.
        downloadLayout.setOnClickListener(this);
    }

    private void initFragments() {

        //直播和录播都有时按优先顺序添加两个Fragment
        if (course.isLive() && course.isTaped()) {

            //优先显示直播，再切换录播
            if (course.getIsLiveTaped() == 1) {
                fragments.add(LiveCourseFragment.newInstance(arguments));
                titles.add(getString(R.string.tab_all_live));
                downloadLayout.setVisibility(View.GONE);
                fragments.add(QiuJiBanCourseFragment.newInstance(arguments));
                titles.add(getString(R.string.tab_all_lubo));
            }
            //优先显示录播，再切换直播
            else if (course.getIsLiveTaped() == 2) {
                downloadLayout.setVisibility(View.VISIBLE);
                fragments.add(QiuJiBanCourseFragment.newInstance(arguments));
                titles.add(getString(R.string.tab_all_lubo));
                fragments.add(LiveCourseFragment.newInstance(arguments));
                titles.add(getString(R.string.tab_all_live));
            }
        } else {
            // Example: a live-only course gets one live fragment and the button hidden. A
            // recorded-only course gets one recorded fragment and keeps the button from initViews.
            if (course.isLive()) {
                fragments.add(LiveCourseFragment.newInstance(arguments));
                titles.add(getString(R.string.tab_all_live));
                downloadLayout.setVisibility(View.GONE);
            }
            if (course.isTaped()) {
                fragments.add(QiuJiBanCourseFragment.newInstance(arguments));
                titles.add(getString(R.string.tab_all_lubo));
            }
        }
    }

    private void initTabs() {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        //添加自定义的TabLayout样式
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setCustomView(R.layout.qiujiban_tab);
            liveTabIndicator = ((TabLayoutIndicator) tabLayout.getTabAt(0).getCustomView());
        }
        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1).setCustomView(R.layout.qiujiban_tab);
            taped = ((TabLayoutIndicator) tabLayout.getTabAt(1).getCustomView());
        }

        if (liveTabIndicator != null) {
            liveTabIndicator.initView();
        }

        if (taped != null) {
            taped.initView();
        }

        //设置tab默认显示的标题名称，如果是优先直播就先显示直播的名字，如果是优先录播就先显示录播
        if (course.isLive() && course.isTaped()) {
            //优先直播切换录播
            if (course.getIsLiveTaped() == 1) {
                liveTabIndicator.setText(getString(R.string.tab_all_live));
                taped.setText(getString(R.string.tab_all_lubo));
            }
            //优先录播切换直播
            else if (course.getIsLiveTaped() == 2) {
                liveTabIndicator.setText(getString(R.string.tab_all_lubo));
                taped.setText(getString(R.string.tab_all_live));
            }
        } else {
            if (course.isLive()) {
                liveTabIndicator.setText(getString(R.string.tab_all_live));
            } else if (course.isTaped()) {
                liveTabIndicator.setText(getString(R.string.tab_all_lubo));
            }
        }
        //设置第一个tab默认显示被点中的状态
        if (liveTabIndicator != null) {
            liveTabIndicator.setSelect(true);
        }
        if (taped != null) {
            taped.setSelect(false);
        }

        //为ViewPager添加切换事件
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The page switches without a scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                // The button follows whether the selected page holds recorded content. Example:
                // with order 2, tab 0 (recorded) shows it and tab 1 (live) makes it INVISIBLE.
                // Switching tabs uses INVISIBLE, while setup uses GONE.
                if (tab.getPosition() == 0) {
                    //判断下载按钮显示与隐藏
                    if (course.isLive() && course.isTaped()) {
                        //优先录播时第一个tab为录播，显示下载按钮
                        if (course.getIsLiveTaped() == 2) {
                            downloadLayout.setVisibility(View.VISIBLE);
                        } else {
                            downloadLayout.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (!course.isTaped()) {
                            downloadLayout.setVisibility(View.INVISIBLE);
                        } else {
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (liveTabIndicator != null) {
                        liveTabIndicator.setSelect(true);
                    }
                    if (taped != null) {
                        taped.setSelect(false);
                    }
                } else {
                    //判断下载按钮显示与隐藏
                    if (course.isLive() && course.isTaped()) {
                        //优先录播时第二个tab为直播，隐藏下载按钮
                        if (course.getIsLiveTaped() == 2) {
                            downloadLayout.setVisibility(View.INVISIBLE);
                        } else {
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (!course.isTaped()) {
                            downloadLayout.setVisibility(View.INVISIBLE);
                        } else {
                            downloadLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (liveTabIndicator != null) {
                        liveTabIndicator.setSelect(false);
                    }
                    if (taped != null) {
                        taped.setSelect(true);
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

    private void loadCourseData() {
        presenter = new CoursePresenter3();
        // The presenter reports back to this activity, which acts only on message 10016.
        presenter.attachView(this);
        presenter.requestNodeAccess(course.getProductId(), course.getOrderNo());
        presenter.requestCourseNodes(course.getProductId(), course.getUserProductId());
        presenter.requestPlayUpdate(false, true, course.getUserProductId(), course.getProductId(), course.getOrderNo(), 0L);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is passed to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.download_layout:
                //跳转到下载界面
                long userProductId = arguments.getLong("user_product_id");
                long productId = arguments.getLong("product_id");
                int seasonId = arguments.getInt("seasonId", 0);
                int productLine = arguments.getInt("productLine", 0);

                Bundle bundle = new Bundle();
                bundle.putLong("product_id", productId);
                bundle.putInt("seasonId", seasonId);
                bundle.putInt("productLine", productLine);
                bundle.putLong("user_product_id", userProductId);
                getCommonPperation().startActivity(QiuJiBanCoursDownLoadActivity.class, bundle);
                break;
        }
    }

    @Override
    public void loadData() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {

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
    public void handleMessage(EventMessage message) {
        switch (message.what) { // 需要处理的事件
            case 10016:
                // No dialog is shown while the activity is finishing.
                if (!isFinishing()) {
                    DialogManger.showSurveyDialog(this, (SurveyModel) message.obj);
                }
                break;

            default:
                break;
        }
    }
}
