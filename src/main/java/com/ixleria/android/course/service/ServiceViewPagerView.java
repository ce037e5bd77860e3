/*
 * Lays a course's services out on one or two ViewPager pages, each page a CourseServiceView grid.
 * The setters only store ids and flags. setServices rebuilds every page, and setViewValue copies
 * the stored values into each new page at that moment. The setters therefore have to be called
 * before setServices, and later changes do not reach pages already built. Two indicator views mark
 * the selected page and are hidden when everything fits on one page.
 */
package com.ixleria.android.course.service;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.R;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.SharkModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程服务
 */

public class ServiceViewPagerView extends LinearLayout {

    private List<CourseServiceModel> services = new ArrayList<>();
    private List<CourseServiceView> views = new ArrayList<>();
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    private View indicator1, indicator2;
    private ViewPagerAdapter2 adapter;
    private String title;// 标题
    private long productId;// 产品id
    private String orderNo = "";
    private int seasonId; // 季节id
    private int productLine; // productId 代表的产品线
    private long userProductId; // 我的课程 课程id
    private int liveType;
    private long accountId;
    private String validityTime; // 会员有效期
    private boolean is2018KaoYan;
    private int courseType;
    private SharkModel sharkModel;

    public ServiceViewPagerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public ServiceViewPagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setmValidityTime(String validity) {
        this.validityTime = validity;
    }

    public void setIs2018KaoYan(boolean is2018KaoYan) {
        this.is2018KaoYan = is2018KaoYan;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setSharkModel(SharkModel sharkModel) {
        this.sharkModel = sharkModel;
    }

    private void initView() {
        // The layout is added before the lookups below, because findViewById searches this view's
        // own tree.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.service_pager_layout, null), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        indicatorLayout = (LinearLayout) findViewById(R.id.layout_indicator);
        indicator1 = findViewById(R.id.view_indicator1);
        indicator2 = findViewById(R.id.view_indicator2);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only two pages can exist, so positions 0 and 1 are the only cases.
                if (position == 0) {
                    indicator1.setBackgroundResource(R.drawable.indicator_select);
                    indicator2.setBackgroundResource(R.drawable.indicator_nomal);
                } else if (position == 1) {
                    indicator1.setBackgroundResource(R.drawable.indicator_nomal);
                    indicator2.setBackgroundResource(R.drawable.indicator_select);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE.
     */
    public void setBottomLine(int visibility) {
        findViewById(R.id.bottom_line).setVisibility(visibility);
    }

    /**
     * Keeps the caller's list, and the page lists are views of it.
     */
    public void setServices(List<CourseServiceModel> services) {
        this.services = services;
        updatePager();
    }

    private void updatePager() {
        // The old page views are dropped and new CourseServiceViews are built, along with a new
        // adapter below.
        views.clear();
        // Five or fewer services fit one page, so the indicator is hidden. For example, 8 services
        // give page one indexes 0–4 and page two indexes 5–7.
        if (services.size() <= 5) {
            CourseServiceView view = new CourseServiceView(getContext(), services);
            setViewValue(view);
            views.add(view);
            indicatorLayout.setVisibility(GONE);
        } else {
            // 第一页放前 5 个服务，其余全部放第二页
            indicatorLayout.setVisibility(VISIBLE);
            // subList returns a view backed by services, not a copy, so each page's grid reads
            // from the caller's list.
            List<CourseServiceModel> firstList = services.subList(0, 5);
            CourseServiceView view = new CourseServiceView(getContext(), firstList);
            setViewValue(view);
            views.add(view);
            List<CourseServiceModel> secondList = services.subList(5, services.size());
            CourseServiceView secondView = new CourseServiceView(getContext(), secondList);
            setViewValue(secondView);
            views.add(secondView);
        }
        adapter = new ViewPagerAdapter2(views);
        viewPager.setAdapter(adapter);
        // A fresh adapter starts on page 0, so the indicators are reset to mark the first page.
        indicator1.setBackgroundResource(R.drawable.indicator_select);
        indicator2.setBackgroundResource(R.drawable.indicator_nomal);
    }

    /**
     * Copies every stored value into a page; onItemClick on that page reads only these copies.
     */
    private void setViewValue(CourseServiceView view) {
        view.setUserProductId(userProductId);
        view.setProductId(productId);
        view.setOrderNo(orderNo);
        view.setSeasonId(seasonId);
        view.setTitle(title);
        view.setmValidityTime(validityTime);
        view.setLiveType(liveType);
        view.setAccountId(accountId);
        view.setProductLine(productLine);
        view.setIs2018KaoYan(is2018KaoYan);
        view.setCourseType(courseType);
        view.setSharkModel(sharkModel);
    }


    /**
     * Pages are the prebuilt CourseServiceViews themselves, so the page key object and the page
     * view are the same instance.
     */
    static class ViewPagerAdapter2 extends PagerAdapter {
        private List<CourseServiceView> views = new ArrayList<>();

        public ViewPagerAdapter2(List<CourseServiceView> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the view it added.
            return (object == view);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The bounds check skips removal when the position is outside the current list of
            // views.
            if (position >= 0 && position < views.size()) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Re-adds the same stored instance whenever a page is instantiated again, so a page
            // keeps its adapter and field values.
            container.addView(views.get(position));
            return views.get(position);
        }
    }
}
