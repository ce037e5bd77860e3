/*
 * Hosts four record lists in a pager with tabs, in the order reserved, success, failure,
 * cancelled. onCreate reads the order number and product id from the intent extras, then runs
 * initView, initTabFragments and setTab, and that order is needed because setTab builds the pager
 * adapter from the lists that initTabFragments fills. The same extras bundle becomes the arguments
 * of every fragment. Choosing a tab moves the pager without animation and switches which custom
 * tab view is highlighted.
 */
package com.ixleria.android.fudaofuwu.allrecord;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.home.HomePagerAdapter;
import com.ixleria.android.view.CustomViewPager;
import com.ixleria.android.view.TabLayoutIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 辅导答疑所有的记录；预约中的，授课成功的，授课失败的和取消预约的；四个tab切换
 */
public class FdfwAllRecordActivity extends BaseActivity {

    //老师授课状态4-成功,5-失败，6-取消预约
    public static final int TUTOR_HAS_RESERVED=3;//已预约
    /**
     * These codes are what the matching fragments send as coachStatus: 4 for success, 5 for
     * failure, 6 for cancelled.
     */
    public static final int TUTOR_SUCCESS=4;//授课成功
    public static final int TUTOR_FAILURE=5;//授课失败
    public static final int TUTOR_CANCEL_RESERVED=6;//取消预约

    /**
     * The whole intent extras bundle, given unchanged to each fragment, so the "orderNo" and
     * "product_id" keys reach them under the same names.
     */
    private Bundle mBundle;

    private String orderNo;

    private long productId;

    private TabLayout mTabLayout;
    private CustomViewPager mTabViewPager;

    private HomePagerAdapter mTabAdapter;
    /**
     * Parallel lists: index i in both is tab i, so entries must be added to both in the same
     * order.
     */
    private List<Fragment> mTabFragments = new ArrayList<>();//4个fragment
    private List<String> mTabTitleList = new ArrayList<>();//4个Title

    private ReservedFragment reservedFragment;
    private TutorSuccessFragment tutorSuccessFragment;
    private TutorFailureFragment tutorFailureFragment;
    private CanceledFragment canceledFragment;

    /**
     * Custom tab views; each stays null if the matching tab was never created.
     */
    private TabLayoutIndicator tab0, tab1 = null, tab2 = null, tab3 = null;
    private int currentIndex = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderNo=getIntent().getExtras().getString("orderNo","");
        productId=getIntent().getExtras().getLong("product_id",0);
        mBundle = getIntent().getExtras();
        initView();
        initTabFragments();
        setTab();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fdfw_all_record;
    }

    private void initView() {
        getCommonPperation().setTitle(getString(R.string.fdfw_all_record));
        mTabLayout=(TabLayout) findViewById(R.id.tabLayout);
        mTabViewPager =(CustomViewPager) findViewById(R.id.viewPager);
        mTabViewPager.setScanScroll(false);
    }


    /**
     * 设置tab
     */
    private void setTab()
    {
        // Built from the lists filled in initTabFragments; if setTab ran first the pager would
        // start with no pages.
        mTabAdapter=new HomePagerAdapter(getSupportFragmentManager(),mTabFragments,mTabTitleList);
        mTabViewPager.setAdapter(mTabAdapter);
        // Creates the tabs from the pager's adapter, so getTabAt(0) to getTabAt(3) return non-null
        // only for pages the adapter reports.
        mTabLayout.setupWithViewPager(mTabViewPager);
        if (mTabLayout.getTabAt(0) != null)
        {
            // Each tab gets its own custom view and initView; tabs 1 to 3 are then marked
            // unselected, and tab 0 is selected below so the first page opens highlighted.
            mTabLayout.getTabAt(0).setCustomView(R.layout.tab_fdfw_reserved);
            tab0 = (TabLayoutIndicator) mTabLayout.getTabAt(0).getCustomView();
            tab0.initView();
        }
        if (mTabLayout.getTabAt(1) != null)
        {
            mTabLayout.getTabAt(1).setCustomView(R.layout.tab_fdfw_tutor_success);
            tab1 = (TabLayoutIndicator) mTabLayout.getTabAt(1).getCustomView();
            tab1.initView();
            tab1.setSelect(false);
        }
        if (mTabLayout.getTabAt(2) != null)
        {
            mTabLayout.getTabAt(2).setCustomView(R.layout.tab_fdfw_tutor_failure);
            tab2 = (TabLayoutIndicator) mTabLayout.getTabAt(2).getCustomView();
            tab2.initView();
            tab2.setSelect(false);
        }
        if (mTabLayout.getTabAt(3) != null)
        {
            mTabLayout.getTabAt(3).setCustomView(R.layout.tab_fdfw_canceled);
            tab3 = (TabLayoutIndicator) mTabLayout.getTabAt(3).getCustomView();
            tab3.initView();
            tab3.setSelect(false);
        }
        if (tab0!= null)
        {
            tab0.setSelect(true);
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Passing false jumps straight to the page with no scroll animation.
                mTabViewPager.setCurrentItem(tab.getPosition(),false);
                switch (tab.getPosition()){
                    case 0://预约中
                        // The highlight is changed only when all four views exist; if any is
                        // missing nothing is switched and an error is logged instead.
                        if(tab0!=null&&tab1!=null&&tab2!=null&&tab3!=null){
                            tab0.setSelect(true);
                            tab1.setSelect(false);
                            tab2.setSelect(false);
                            tab3.setSelect(false);
                        }else{
                            Log.e(FdfwAllRecordActivity.class.getSimpleName(),"tab is null");
                        }

                        break;
                    case 1://授课成功
                        if(tab0!=null&&tab1!=null&&tab2!=null&&tab3!=null){
                            tab0.setSelect(false);
                            tab1.setSelect(true);
                            tab2.setSelect(false);
                            tab3.setSelect(false);
                        }else{
                            Log.e(FdfwAllRecordActivity.class.getSimpleName(),"tab is null");
                        }

                        break;
                    case 2://授课失败
                        if(tab0!=null&&tab1!=null&&tab2!=null&&tab3!=null){
                            tab0.setSelect(false);
                            tab1.setSelect(false);
                            tab2.setSelect(true);
                            tab3.setSelect(false);
                        }else{
                            Log.e(FdfwAllRecordActivity.class.getSimpleName(),"tab is null");
                        }

                        break;
                    // The cancelled-records tab.
                    case 3:
                        if(tab0!=null&&tab1!=null&&tab2!=null&&tab3!=null){
                            tab0.setSelect(false);
                            tab1.setSelect(false);
                            tab2.setSelect(false);
                            tab3.setSelect(true);
                        }else{
                            Log.e(FdfwAllRecordActivity.class.getSimpleName(),"tab is null");
                        }

                        break;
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

    private void initTabFragments() {
        // Fragments already held by the manager under these tags are reused, for example after the
        // activity is recreated; any lookup that returns null falls back to a new instance built
        // from mBundle.
        if(getSupportFragmentManager()!=null){
            reservedFragment=(ReservedFragment)getSupportFragmentManager().findFragmentByTag(ReservedFragment.class.getSimpleName());
            tutorFailureFragment=(TutorFailureFragment)getSupportFragmentManager().findFragmentByTag(TutorFailureFragment.class.getSimpleName());
            tutorSuccessFragment=(TutorSuccessFragment)getSupportFragmentManager().findFragmentByTag(TutorFailureFragment.class.getSimpleName());
            canceledFragment=(CanceledFragment)getSupportFragmentManager().findFragmentByTag(TutorFailureFragment.class.getSimpleName());

        }
        if(reservedFragment==null)
            reservedFragment=ReservedFragment.newInstance(mBundle);
        if(tutorSuccessFragment==null)
            tutorSuccessFragment=TutorSuccessFragment.newInstance(mBundle);
        if(tutorFailureFragment==null)
            tutorFailureFragment=TutorFailureFragment.newInstance(mBundle);
        if(canceledFragment==null)
            canceledFragment=CanceledFragment.newInstance(mBundle);

        // Titles are added in the same order as the fragments below, keeping both lists aligned.
        mTabTitleList.add(getString(R.string.fdfw_all_reserved));
        mTabTitleList.add(getString(R.string.fdfw_all_tutor_success));
        mTabTitleList.add(getString(R.string.fdfw_all_tutor_failure));
        mTabTitleList.add(getString(R.string.fdfw_all_canceld));
        mTabFragments.add(reservedFragment);//已预约的
        mTabFragments.add(tutorSuccessFragment);//授课成功
        mTabFragments.add(tutorFailureFragment);//授课失败
        mTabFragments.add(canceledFragment);//取消预约
    }
}
