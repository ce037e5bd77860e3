/*
 * Public-field holder for one week page. getRender builds a new WeekPageView each call.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.model.SharkModel;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.pager.RenderProvider;
import com.ixleria.android.zhitongche.home.pager.WeekPageView;

public class ZTCPagerData implements RenderProvider {

    public String productName;
    /**
     * These ids are boxed Long and start null, so unboxing one that was never assigned throws
     * NullPointerException.
     */
    public Long productId;
    public Long courseId;
    public Long userProductId;
    public ZTCHomeData.DataBean.WeekListBean mWeekListBean;
    public String orderNo;
    public int year;
    public int month;
    public SharkModel sharkModel;
    public int productLine;
    public int seasonId;

    @Override
    public PageRender getRender() {
        return new WeekPageView();
    }
}
