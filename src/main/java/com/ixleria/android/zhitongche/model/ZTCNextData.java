/*
 * Describes a product entry for a month task page: title, season id, product line, product id,
 * user product id, order number, validity time, year and month. The constructor sets every field.
 * Afterwards only userProductId, seasonId, productLine and the validity time can change, through
 * their setters. getRender returns a new MonthTaskPage on each call.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.pager.PageRender;
import com.ixleria.android.pager.RenderProvider;
import com.ixleria.android.zhitongche.home.pager.MonthTaskPage;

public class ZTCNextData implements RenderProvider {
    private int year;
    private int productLine;
    private int month;
    private int seasonId;
    /**
     * These empty-string and 0 initializers are always overwritten, because the only constructor
     * assigns every field.
     */
    private String mTitle = "";
    private long mProductId = 0l;
    private long userProductId = 0l;
    private String mOrderNo = "";
    private String mValidityTime;
    /**
     * Parameter order differs from field order: seasonId comes before productLine, and year comes
     * before month. All four are ints, so a swapped argument compiles without error.
     */
    public ZTCNextData(String mTitle,int seasonId,int productLine,long mProductId,long userProductId,
                       String mOrderNo,String mValidityTime,int year,int month){
        this.mTitle = mTitle;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.mProductId = mProductId;
        this.userProductId = userProductId;
        this.mOrderNo = mOrderNo;
        this.mValidityTime = mValidityTime;
        this.year = year;
        this.month = month;
    }

    public String getmTitle() {
        return mTitle;
    }

    public long getmProductId() {
        return mProductId;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getYear() {
        return year;
    }

    public int getMonth() {
        return month;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public String getmValidityTime() {
        return mValidityTime;
    }

    public void setmValidityTime(String mValidityTime) {
        this.mValidityTime = mValidityTime;
    }

    @Override
    public PageRender getRender() {
        return new MonthTaskPage();
    }
}
