/*
 * Shows two tabs over a non-swipeable pager, one holding the live course fragment and one holding
 * the lubo course fragment. The "isliveTyped" extra sets their order, and it defaults to live
 * first. onCreate runs initViews, initTabs and setupTabs in that order: initTabs needs
 * downloadLayout from initViews, and it fills the fragment and title lists that setupTabs hands to
 * the adapter. The download button is visible only while the lubo tab is on screen. The lubo
 * fragment calls setSelectCourseVisible to reveal a button that opens a choose-course web page,
 * and the result of that page either finishes this activity or reloads the lubo data.
 */
package com.ixleria.android.zhitongche.allcourse;

import android.content.Intent;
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
import com.ixleria.android.listener.LifecycleListener;
import com.ixleria.android.course.live.LiveCourseFragment;
import com.ixleria.android.download.batchdownload.zhitongche.course.ZhiTongCheCoursDownLoadActivity;
import com.ixleria.android.home.HomePagerAdapter;
import com.ixleria.android.model.LastLearning;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.AppUtils;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.TabLayoutIndicator;
import com.ixleria.android.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 智通车 全部课程
 */
public class ZTCAllCourseActivity extends BaseActivity implements LifecycleListener {

    private TabLayout tabLayout;
    private CustomViewPager viewPager;

    /**
     * Parallel to titles: the fragment at index i is shown under the title at index i, so both
     * lists are always filled in the same order.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private HomePagerAdapter pagerAdapter;

    private ZTCAllLuBoCourseFragment luboFragment;
    private LinearLayout downloadLayout;
    private TabLayoutIndicator secondTab = null;
    private TabLayoutIndicator firstTab;
    /**
     * The intent extras, which are also passed to both fragments; onCreate reads them without a
     * null check, so the activity must be started with extras.
     */
    private Bundle arguments;
    private LinearLayout selectCourseLayout;
    private TextView goSelectCourseButton;
    /**
     * Set only when the button is shown; hiding the button keeps the previous value.
     */
    private String selectCourseUrl;
    private LiveCourseFragment liveFragment;
    /**
     * True puts the live fragment at position 0 and the lubo fragment at position 1.
     */
    private boolean isLiveFirst=true;
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_ztc_all_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getIntent().getExtras();
        isLiveFirst = arguments.getBoolean("isliveTyped",true);

        initViews();
        initTabs();
        setupTabs();
    }

    private void initViews() {
        downloadLayout = findViewById(R.id.download_layout);
        mToolbar.setNavigationIcon(R.drawable.icon_back_white);
        getCommonPperation().setTitle(getString(R.string.all_course));
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // With swiping off, pages change only through tab taps, so onTabSelected is the one place
        // that switches pages and the download button.
        viewPager.setScanScroll(false);//设置viewpager滚动不可滑动
        // The activity itself is the listener; onClick tells the two buttons apart by view id.
        downloadLayout.setOnClickListener(this);

        selectCourseLayout =findViewById(R.id.select_course_layout);
        goSelectCourseButton =findViewById(R.id.btnGoSelectCourse);
        goSelectCourseButton.setOnClickListener(this);


    }


    private void  initTabs()
    {
        //避免activity被重建 fragment 也被重复创建的问题。
        if (getSupportFragmentManager()!=null) {
            // After the activity is recreated, the fragment manager may already hold restored
            // fragments under these class-name tags; new instances are made only when the lookup
            // returns null.
            luboFragment = (ZTCAllLuBoCourseFragment) getSupportFragmentManager().findFragmentByTag(ZTCAllLuBoCourseFragment.class.getSimpleName());
           liveFragment = (LiveCourseFragment) getSupportFragmentManager().findFragmentByTag(LiveCourseFragment.class.getSimpleName());
        }   if (luboFragment == null) {
            // Both fragments receive the same extras bundle, so they read the same product and
            // order ids.
            luboFragment = ZTCAllLuBoCourseFragment.newInstance(arguments);
        } if (liveFragment==null)
        {
            liveFragment =LiveCourseFragment.newInstance(arguments);
        }



        // Example: with isLiveFirst false, titles become [lubo, live], fragments become [lubo,
        // live], and the download button starts visible because page 0 is lubo.
        if (isLiveFirst){
            titles.add(getString(R.string.tab_all_live));
            titles.add(getString(R.string.tab_all_lubo));
            fragments.add(liveFragment);
            fragments.add(luboFragment);
            downloadLayout.setVisibility(View.INVISIBLE);
        }else{
            titles.add(getString(R.string.tab_all_lubo));
            titles.add(getString(R.string.tab_all_live));
            fragments.add(luboFragment);
            fragments.add(liveFragment);
            downloadLayout.setVisibility(View.VISIBLE);
        }


    }

    private void setupTabs()
    {
        pagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // This builds one tab per adapter page from the titles; the custom views below then
        // replace how each tab looks.
        tabLayout.setupWithViewPager(viewPager);


        // Both tabs use the same layout. firstTab is always position 0 and secondTab is always
        // position 1, whatever content they hold.
        if (tabLayout.getTabAt(0) != null) {
            tabLayout.getTabAt(0).setCustomView(R.layout.qiujiban_tab);
            firstTab = (TabLayoutIndicator) tabLayout.getTabAt(0).getCustomView();
        }

        if (tabLayout.getTabAt(1) != null) {
            tabLayout.getTabAt(1).setCustomView(R.layout.qiujiban_tab);
            secondTab = (TabLayoutIndicator) tabLayout.getTabAt(1).getCustomView();
        }



        // initView is called before setText and setSelect.
        if (firstTab!=null)firstTab.initView();
        if (secondTab!=null)secondTab.initView();


        if (isLiveFirst){
            // The tab texts swap with the order, so when recorded comes first firstTab shows the
            // recorded title.
            firstTab.setText(getString(R.string.tab_all_live));
            secondTab.setText(getString(R.string.tab_all_lubo));

        }else{
            firstTab.setText(getString(R.string.tab_all_lubo));
            secondTab.setText(getString(R.string.tab_all_live));

        }

            // Tab 0 starts selected to match the pager, which opens on page 0.
            if (firstTab!=null)firstTab.setSelect(true);
            if (secondTab!=null)secondTab.setSelect(false);


       tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Passing false jumps to the page without a scroll animation.
                viewPager.setCurrentItem(tab.getPosition(), false);
                // The download button follows the content and not the position: position 0 holds
                // lubo only when isLiveFirst is false, so the button is visible there only in that
                // case, and the else branch mirrors this.
                if (tab.getPosition() == 0) {
                    if (isLiveFirst){
                        downloadLayout.setVisibility(View.INVISIBLE);
                    }else{
                        downloadLayout.setVisibility(View.VISIBLE);
                    }

                    if (firstTab != null) {
                        firstTab.setSelect(true);
                    }
                    if (secondTab != null) {
                        secondTab.setSelect(false);
                    }

                } else {
                    if (firstTab != null) {
                        firstTab.setSelect(false);
                    }
                    if (secondTab != null) {
                        secondTab.setSelect(true);

                    }
                    if (isLiveFirst){
                        downloadLayout.setVisibility(View.VISIBLE);

                    }else{
                        downloadLayout.setVisibility(View.INVISIBLE);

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
     * Called by the lubo fragment after its course data arrives.
     */
    public void setSelectCourseVisible(boolean isVisible,String url)
    {
        if(isVisible)
        {
            selectCourseLayout.setVisibility(View.VISIBLE);
            this.selectCourseUrl = url;
        }else{
            selectCourseLayout.setVisibility(View.GONE);
        }
    }
    @Override
    protected boolean isBlackFont() {
        return false;
    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    protected boolean isImmersionBar() {
        return true;
    }



    /**
     * Opens the web page with request code 100; onActivityResult reacts to what it returns.
     */
    private void openSelectCourse()
    {
        Bundle args = new Bundle();
        args.putString("intent_key_url", selectCourseUrl);
        args.putString("intent_key_title", getString(R.string.select_course));
        args.putBoolean("intent_key_is_show_toolbar", true);
        getCommonPperation().startActivityForResult(WebViewActivity.class, 100, args);
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

        if (v.getId() == R.id.download_layout) {
            // Bundle.getLong gives 0 when a key is absent.
            long userProductId = arguments.getLong("user_product_id");
            long productId = arguments.getLong("product_id");
            Bundle bundle = new Bundle();
            bundle.putLong("product_id", productId);
            bundle.putLong("user_product_id", userProductId);
            getCommonPperation().startActivity(ZhiTongCheCoursDownLoadActivity.class, bundle);

        }
        else if(v.getId() == R.id.btnGoSelectCourse)
        {
            openSelectCourse();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This tests the result code, not the request code. If the extra
        // "result_key_return_finish_activity" equals 500, the activity closes. Otherwise the lubo
        // list is reloaded, but only while the network is connected.
        if (resultCode == 100) {
            if (data != null && data.getIntExtra("result_key_return_finish_activity", 0) == 500) {
                finish();
            } else if (AppUtils.isNetworkConnected()) {
                luboFragment.loadData();
            }
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (luboFragment != null) {
            // Looks up the locally stored last-learned record for this user, user product and
            // course, so returning from a lesson can move the lubo fragment's resume point.
            LastLearning lastLearning = new LastLearning(AppPrefs.getUserId(), luboFragment.getUserProductId(), luboFragment.getCourseId());
            LastLearning lastLearnQueryRes = lastLearning.queryLastCourseId();
            // A node id or subject id of 0 means no usable record, and the fragment's current last
            // node is then kept.
            if (lastLearnQueryRes.getNodeId() != 0 && lastLearnQueryRes.getLearningSubjectId() != 0) {
                long nodeId = lastLearnQueryRes.getNodeId();
                luboFragment.setLastNodeId(nodeId);
            }
            // The live fragment is refreshed only inside the lubo null check, so it is skipped
            // whenever luboFragment is null.
            if (liveFragment!=null)
            {
                liveFragment.refreshData();
            }
        }
    }
}
