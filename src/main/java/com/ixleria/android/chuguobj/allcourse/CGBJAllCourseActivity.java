/*
 * Shows a course's content in two tabs, one holding a LiveCourseFragment and one a
 * CGBJLuboCourseFragment, both built from the same intent extras. onCreate must run
 * getIntentValue, initView, initTabFragments and setTab in that order: the extras feed the
 * fragments, downloadLayout must exist before tab setup changes its visibility, and the titles and
 * fragments must be listed before the adapter is built. isLiveType decides which fragment comes
 * first, and the download entry is visible only while the CGBJLuboCourseFragment tab is selected.
 * On restart the live list is reloaded and the CGBJLuboCourseFragment gets the last learned node
 * from local records.
 */
package com.ixleria.android.chuguobj.allcourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.generalcourse.BaseGeneralCoursePresenter;
import com.ixleria.android.course.generalcourse.GeneralCoursePresenter;
import com.ixleria.android.course.live.LiveCourseFragment;
import com.ixleria.android.course.live.LiveCoursePresenterImpl;
import com.ixleria.android.download.batchdownload.cgbj.course.ChuGuoBanJiaoCoursDownLoadActivity;
import com.ixleria.android.home.HomePagerAdapter;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.TabLayoutIndicator;

import java.util.ArrayList;
import java.util.List;

public class CGBJAllCourseActivity extends BaseActivity {
    private LinearLayout downloadLayout;
    private TabLayout mTabLayout;
    private CustomViewPager mTabViewPager;
    /**
     * Kept parallel with mTabTitleList: the title at index i labels the fragment at index i, so
     * the two lists are appended together in the same order.
     */
    private List<Fragment> mTabFragments = new ArrayList<>();
    private List<String> mTabTitleList = new ArrayList<>();
    private HomePagerAdapter mTabAdapter;
    private TabLayoutIndicator tab0;
    private TabLayoutIndicator tab1 = null;
    private CGBJLuboCourseFragment luboCourseFragment;
    private LiveCourseFragment liveCourseFragment;
    /**
     * Intent extras with course_type set to 1013, given as arguments to both tab fragments and
     * read again when the download screen is opened.
     */
    private Bundle bundle;
    /**
     * Chooses tab order: when true the live fragment is tab 0 and the CGBJLuboCourseFragment is
     * tab 1, otherwise the reverse.
     */
    private boolean isLiveType = true;
    private String mOrderNo = "392032";
    private long mProductId = 0;
    private long mUserProductId = 0;
    private long mCourseId = 0;
    private String mValidityTime;
    private String mTitle = "";
    private int mSeasonId;
    private int mProductLine;
    private int mLiveCourseType;
    private BaseGeneralCoursePresenter presenter;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_cgbj_allcourse;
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
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
        initView();
        initTabFragments();
        setTab();
    }


    private void initView() {
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        downloadLayout = (LinearLayout) findViewById(R.id.download_layout);
        getCommonPperation().setTitle(getString(R.string.all_course));
        mTabLayout = (TabLayout) findViewById(R.id.tabLayout);
        mTabViewPager = (CustomViewPager) findViewById(R.id.viewPager);
        mTabViewPager.setScanScroll(false);
        downloadLayout.setOnClickListener(this);
    }


    /**
     * 初始化Fragment
     */
    private void initTabFragments() {
        // Fragments already held by the fragment manager under their simple class names are used
        // first; only the ones not found are created from bundle below.
        if (getSupportFragmentManager() != null) {
            luboCourseFragment = (CGBJLuboCourseFragment) getSupportFragmentManager().findFragmentByTag(CGBJLuboCourseFragment.class.getSimpleName());
            liveCourseFragment = (LiveCourseFragment) getSupportFragmentManager().findFragmentByTag(LiveCourseFragment.class.getSimpleName());
        }

        if (luboCourseFragment == null) {
            luboCourseFragment = CGBJLuboCourseFragment.newInstance(bundle);
        }
        if (liveCourseFragment == null) {
            liveCourseFragment = LiveCourseFragment.newInstance(bundle);
        }

        // Both branches add titles and fragments in matching order, and downloadLayout starts
        // hidden when tab 0 is live and shown when tab 0 is the CGBJLuboCourseFragment, the same
        // rule the tab listener applies for position 0.
        if (isLiveType) {
            mTabTitleList.add(getString(R.string.tab_all_live));
            mTabTitleList.add(getString(R.string.tab_all_lubo));
            mTabFragments.add(liveCourseFragment);
            mTabFragments.add(luboCourseFragment);

            downloadLayout.setVisibility(View.INVISIBLE);
        } else {
            mTabTitleList.add(getString(R.string.tab_all_lubo));
            mTabTitleList.add(getString(R.string.tab_all_live));
            mTabFragments.add(luboCourseFragment);
            mTabFragments.add(liveCourseFragment);
            downloadLayout.setVisibility(View.VISIBLE);
        }
    }

    private void getIntentValue() {
        // course_type is written into the extras before anything is read, so mLiveCourseType below
        // reads 1013 and both fragments given this bundle see the same value.
        bundle = getIntent().getExtras();
        bundle.putInt("course_type", 1013);
        mTitle = bundle.getString("title", "");
        mSeasonId = bundle.getInt("seasonId", 0);
        mProductLine = bundle.getInt("productLine", 0);
        mProductId = bundle.getLong("product_id", 0);
        mUserProductId = bundle.getLong("user_product_id", 0);
        mOrderNo = bundle.getString("orderNo", "0");
        mValidityTime = bundle.getString("validity_time", "0");
        mLiveCourseType = bundle.getInt("course_type");

    }


    private void requestServer() {
        // Does nothing without a network connection; when connected it starts the course-detail
        // load with product type 20011 and the live-list load with course type 1013, each through
        // its own new presenter.
        if (AppUtils.isNetworkConnected()) {
            LiveCoursePresenterImpl livePresenter = new LiveCoursePresenterImpl();
            presenter = new GeneralCoursePresenter();
            presenter.loadCourseDetailDefault(20011, AppPrefs.getUserId(), mUserProductId, mProductId, mOrderNo, true);
            mLiveCourseType = 1013;
            livePresenter.loadLiveList(mLiveCourseType, AppPrefs.getUserId(), mUserProductId, mProductId, mOrderNo, mSeasonId, mProductLine, mTitle, true);
        }
    }

    /**
     * FragmentPagerAdapter 设置tab title,默认tab
     */

    private void setTab() {
        // setupWithViewPager creates the tabs from the adapter, so custom views can only be
        // attached after this call; getTabAt returns null for an index with no tab, hence the
        // checks.
        mTabAdapter = new HomePagerAdapter(getSupportFragmentManager(), mTabFragments, mTabTitleList);
        mTabViewPager.setAdapter(mTabAdapter);
        mTabLayout.setupWithViewPager(mTabViewPager);
        if (mTabLayout.getTabAt(0) != null) {
            mTabLayout.getTabAt(0).setCustomView(R.layout.qiujiban_tab);
            tab0 = (TabLayoutIndicator) mTabLayout.getTabAt(0).getCustomView();

        }
        if (mTabLayout.getTabAt(1) != null) {
            mTabLayout.getTabAt(1).setCustomView(R.layout.qiujiban_tab);
            tab1 = (TabLayoutIndicator) mTabLayout.getTabAt(1).getCustomView();
        }

        if (tab0 != null) {
            tab0.initView();
        }
        if (tab1 != null) {
            tab1.initView();
        }

        // The custom views replace the default labels, so the titles are set again here in the
        // same order as mTabTitleList.
        if (isLiveType) {
            tab0.setText(getString(R.string.tab_all_live));
            tab1.setText(getString(R.string.tab_all_lubo));
        } else {
            tab0.setText(getString(R.string.tab_all_lubo));
            tab1.setText(getString(R.string.tab_all_live));
        }


        // Tab 0 is the page shown first, so its indicator starts selected and tab 1's does not.
        if (tab0 != null) {
            tab0.setSelect(true);
        }
        if (tab1 != null) {
            tab1.setSelect(false);
        }

        // Keeps the pager, both indicators and downloadLayout in step with the selected tab,
        // switching pages without animation. Example: with isLiveType true, picking position 1
        // shows the CGBJLuboCourseFragment page, marks tab1 selected and makes downloadLayout
        // visible.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mTabViewPager.setCurrentItem(tab.getPosition(), false);
                if (tab.getPosition() == 0) {
                    if (isLiveType) {
                        downloadLayout.setVisibility(View.INVISIBLE);
                    } else {
                        downloadLayout.setVisibility(View.VISIBLE);
                    }

                    if (tab0 != null) {
                        tab0.setSelect(true);
                    }
                    if (tab1 != null) {
                        tab1.setSelect(false);
                    }
                } else {
                    if (tab0 != null) {
                        tab0.setSelect(false);
                    }
                    if (tab1 != null) {
                        tab1.setSelect(true);
                    }
                    if (isLiveType) {
                        downloadLayout.setVisibility(View.VISIBLE);
                    } else {
                        downloadLayout.setVisibility(View.INVISIBLE);
                    }

                }
            }

            // Nothing to do here because onTabSelected sets both indicators every time a tab is
            // chosen.
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Opens the batch download screen with a new bundle that carries only product_id and
        // user_product_id from the extras, not the whole extras bundle.
        if (v.getId() == R.id.download_layout) {
            long UserProductId = bundle.getLong("user_product_id");
            long mProductId = bundle.getLong("product_id");
            Bundle bundle = new Bundle();
            bundle.putLong("product_id", mProductId);
            bundle.putLong("user_product_id", UserProductId);
            getCommonPperation().openActivity(ChuGuoBanJiaoCoursDownLoadActivity.class, bundle);
        } else if (v.getId() == R.id.btnGoSelectCourse) {

        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the live list each time the activity comes back after being stopped.
        if (null != liveCourseFragment) {
            liveCourseFragment.refreshData();
        }
        if (luboCourseFragment != null) {
            // Reads the locally stored last-learned record for this user, user product and course;
            // the node id is passed to the fragment only when both the node id and the learning
            // subject id are nonzero, so a record with either at zero leaves lastNodeId as it was.
            LastLearning learning = new LastLearning(AppPrefs.getUserId(), luboCourseFragment.getUserProductId(), luboCourseFragment.getCourseId()).queryLastCourseId();
            if (learning.getNodeId() != 0 && learning.getLearningSubjectId() != 0) {
                long mNodeId = learning.getNodeId();
                luboCourseFragment.refushLastNodeId(mNodeId);
            }
        }

    }
}
