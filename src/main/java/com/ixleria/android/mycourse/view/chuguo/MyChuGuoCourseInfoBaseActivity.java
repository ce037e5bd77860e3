/*
 * Shows one purchased study-abroad course on a two-page tab screen: a module list page and a
 * services page. The course is read from the launch intent, and a course-info presenter is asked
 * to load its details. When info arrives, it is passed to the two cached fragments. If the learner
 * is not yet admissible, an entrance-test screen is opened for a result. The test's reply updates
 * the admissible flag in the cached info and closes this screen when it is false. Subclasses
 * handle module callbacks and can use isAdmissible and showAdmissionTest to gate access.
 */
package com.ixleria.android.mycourse.view.chuguo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixleria.android.AppLaunchState;
import com.ixleria.android.CourseTabConfig;
import com.ixleria.android.R;
import com.ixleria.android.VideoType;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.helper.UrlHelper;
import com.ixleria.android.chuguo.ui.EntranceTestActivity;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.mycourse.presenter.CourseServiceHost;
import com.ixleria.android.mycourse.mvp.presenter.ChuGuoCourseInfoPresenter;
import com.ixleria.android.mycourse.mvp.presenter.ChuGuoCourseInfoPresenterImpl;
import com.ixleria.android.mycourse.mvp.presenter.ChuGuoCourseInfoView;
import com.ixleria.android.mycourse.contract.callback.ChuGuoModuleCallback;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.model.BoughtTf;
import com.ixleria.android.model.ChuGuoCourseInfo;
import com.ixleria.android.mycourse.view.SharkCourseServiceFragment;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.astuetz.PagerSlidingTabStrip;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class MyChuGuoCourseInfoBaseActivity extends BaseIxleriaActivity implements CourseServiceHost, ChuGuoModuleCallback, ChuGuoCourseInfoView {
    /**
     * Read from the launch intent and stays 0 when the extra is missing or of another type. It is
     * passed to the module fragment and to every presenter load.
     */
    public long productId;
    String[] tabTitles = new String[]{"全部课程", "课程服务"};
    protected String courseName = "";
    /**
     * Order number from the bought item, sent with each course-info load.
     */
    private String orderNo = "";
    private TextView courseNameView;

    protected CustomViewPager viewPager;
    private ChuGuoCoursePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;
    private DisplayMetrics displayMetrics;
    private ChuGuoCourseMoudleFragment moduleFragment;
    private SharkCourseServiceFragment serviceFragment;

    private ChuGuoCourseInfoPresenter courseInfoPresenter;
    //课程类型 托福 雅思
    private VideoType videoType;
    /**
     * Latest info from the presenter, null until the first non-null result. isAdmissible treats
     * null as admissible, while showAdmissionTest needs it set.
     */
    private ChuGuoCourseInfo courseInfo;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_chu_guo_course_info;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be read before initViews, which shows courseName, and before the presenter
        // load, which needs productId, videoType and orderNo.
        readIntentExtras();
        // Needed by styleTabStrip, which runs inside initViews.
        displayMetrics = getResources().getDisplayMetrics();
        initViews();
        // Runs after initViews because setFragments returns early while the adapter, tab strip or
        // pager is still null.
        initFragments();
        courseInfoPresenter = new ChuGuoCourseInfoPresenterImpl();
        // The view is attached before the first load so the callbacks have a target; onDestroy
        // detaches it.
        courseInfoPresenter.attachView(this);
        //获取出国课程详情       初始化数据
        courseInfoPresenter.loadCourseInfo(productId, videoType, orderNo);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void loadData() {
        // Repeats the onCreate load with the same fields read from the intent.
        courseInfoPresenter.loadCourseInfo(productId, videoType, orderNo);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // The extra's runtime class picks the course type. Any other value leaves courseName and
        // orderNo empty, productId 0 and videoType null.
        Serializable serializable = intent.getSerializableExtra("chuguo_bought");
        if (serializable instanceof BoughtIs) {
            BoughtIs bean = (BoughtIs) serializable;
            courseName = bean.getName();
            productId = bean.getProductId();
            orderNo = bean.getOrderNo();
            videoType = VideoType.VIDEO_CHUGUO_YASI;
        } else if (serializable instanceof BoughtTf) {

            BoughtTf bean = (BoughtTf) serializable;
            courseName = bean.getName();
            productId = bean.getProductId();
            orderNo = bean.getOrderNo();
            videoType = VideoType.VIDEO_CHUGUO_TUOFU;
        }
    }


    private void initViews() {
        getPresenter().setTitle((CharSequence) "我的课程");
        courseNameView=(TextView)findViewById(R.id.txt_course_name);
        courseNameView.setText(courseName);

        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.course_tabs);
        viewPager = (CustomViewPager) findViewById(R.id.course_pager);

        pagerAdapter = new ChuGuoCoursePagerAdapter(MyChuGuoCourseInfoBaseActivity.this, getSupportFragmentManager());
        // 设置ViewPage不可左右滑动
        viewPager.setScanScroll(false);
        // With two pages, a limit of 2 keeps every page resident while the other is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager, false);
        styleTabStrip(tabStrip);
    }

    public void initFragments() {
        List<Fragment> fragments = new ArrayList<>();
        // Adds one page per entry in the tab config. getFragment builds only indices 0 and 1, so
        // any further index adds null.
        for (int i = 0; i < CourseTabConfig.TABS.length; i++) {
            fragments.add(getFragment(i));
        }
        setFragments(fragments);
    }

    protected void setFragments(List<Fragment> fragments) {
        if (fragments == null) {
            return;
        }
        if (pagerAdapter == null || tabStrip == null || viewPager == null) {
            return;
        }
        pagerAdapter.setFragments(fragments);
        tabStrip.notifyDataSetChanged();
        // Resets to the first page after each fragment swap.
        viewPager.setCurrentItem(0);
    }

    /**
     * Fragments are created once and reused, so repeated calls return the same instances that the
     * info callbacks later update.
     */
    public Fragment getFragment(int index) {
        BaseIxleriaFragment baseIxleriaFragment = null;
        switch (index) {
            case 0:
                if (moduleFragment == null) {
                    moduleFragment = ChuGuoCourseMoudleFragment.newInstance(productId);
                }
                baseIxleriaFragment = moduleFragment;
                break;
            case 1:
                if (serviceFragment == null) {
                    serviceFragment = SharkCourseServiceFragment.newInstance();
                }
                baseIxleriaFragment = serviceFragment;
                break;
        }
        return baseIxleriaFragment;
    }

    public void styleTabStrip(PagerSlidingTabStrip tabs) {
        tabs.setShouldExpand(true);
        tabs.setDividerColor(Color.TRANSPARENT);
        // COMPLEX_UNIT_PX leaves the pixel dimension unchanged, so this only truncates the
        // resource value to int.
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.y2), displayMetrics));
        // Converts 4 dp to pixels, e.g. 12 px at a density of 3.0.
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, displayMetrics));
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.x46), displayMetrics));
        tabs.setIndicatorColor(Color.parseColor("#18bda4"));
        tabs.setSelectedTextColor(Color.parseColor("#18bda4"));
        tabs.setTabBackground(0);
    }

    @Override
    public void onCourseInfoLoaded(ChuGuoCourseInfo entity) {
        // A null result is ignored, leaving any earlier info in place.
        if (entity != null) {
            courseInfo=entity;
            if (moduleFragment != null) {
                moduleFragment.setCourseInfo(entity);
            }
            if (serviceFragment != null) {
                serviceFragment.setCourses(entity.getObj().getServices());
            }
            // A learner not yet admitted is sent to the entrance test as soon as the info arrives.
            if (!entity.getObj().isIsAdmissible()) {
                showAdmissionTest();
            }
        }
    }
    protected boolean isAdmissible(){
        // Before any info has loaded, access is not blocked.
        if(courseInfo==null)
            return true;
        return  courseInfo.getObj().isIsAdmissible();
    }
    protected void showAdmissionTest() {
        // Requires courseInfo to be set. The test page URL comes from that info, and the reply
        // returns to onActivityResult under REQUEST_CODE_EXAM.
        openExamActivity(UrlHelper.buildUrl(courseInfo.getObj().getAdTestWap()),"入学测试",true, AppLaunchState.REQUEST_CODE_EXAM,false);
    }

    @Override
    public void onCourseInfoUpdated(ChuGuoCourseInfo entity) {
        courseInfo=entity;
        // The name from the launch intent replaces the product name in the fresh info.
        courseInfo.getObj().setProductName(courseName);
        if (moduleFragment != null) {
            moduleFragment.setCourseInfo(entity);
        }
        if (serviceFragment != null && entity != null) {
            serviceFragment.setCourses(entity.getObj().getServices());
        }
    }
    public void openExamActivity(String url, String title,boolean isShowToolBar,int requestCode,boolean isChuGuoYasi){
        Intent intent = new Intent();
        intent.putExtra("admissionUrl",url);
        intent.putExtra("isShowToolBar",false);
        intent.putExtra("title",title);
        intent.putExtra("requestCode",requestCode);
        intent.setClass(getContext(), EntranceTestActivity.class);
        // getActivity returns this activity, so the test's reply comes back through
        // onActivityResult with the same request code.
        getActivity().startActivityForResult(intent,requestCode);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        if (msg != null) {
            showToast(msg);
        }

    }

    @Override
    public void onLoadFailed() {
        // Failure only hides the loading indicator; no new load is started here.
        hideLoading();
    }

    @Override
    public void onRetry() {
        // Like onLoadFailed, this only hides the loading indicator.
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (courseInfoPresenter != null) {
            courseInfoPresenter.detachView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data change nothing.
        if(data!=null) {
            if (requestCode == AppLaunchState.REQUEST_CODE_EXAM) {
                // A missing extra counts as false, which marks the learner as not admitted and
                // closes the screen.
                boolean isAdmission = data.getBooleanExtra("needAdmission", false);
                // If the info has not loaded yet, the reply is dropped.
                if(courseInfo!=null&&courseInfo.getObj()!=null) {
                    courseInfo.getObj().setIsAdmissible(isAdmission);
                    //未通过入学测试 所有服务 和学习都将被锁定
                    if(!isAdmission){
                          finish();
                    }
                }
            } 
        }
    } 




}
