/*
 * Carries the same nine values as ZTCNextData: title, season id, product line, product id, user
 * product id, order number, validity time, year and month. The constructor takes them in the same
 * parameter order, and the class likewise renders as a new MonthTaskPage. Unlike ZTCNextData,
 * every field here has a setter, so all values can change after construction.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.pager.PageRender;
import com.ixleria.android.pager.RenderProvider;
import com.ixleria.android.zhitongche.home.pager.MonthTaskPage;

public class ZTCPreviousData implements RenderProvider {
    /**
     * These defaults are replaced by the constructor, which assigns all nine fields. mValidityTime
     * has no default and takes whatever is passed, including null.
     */
    private String mTitle = "";
    private long mProductId = 0l;
    private long userProductId = 0l;
    private  String mOrderNo = "";
    private String mValidityTime;
    private int year;
    private int seasonId;
    private int month;
    private int productLine;

    /**
     * seasonId precedes productLine and year precedes month. All four are ints, so the compiler
     * does not catch them being passed in the wrong order.
     */
    public ZTCPreviousData(String mTitle, int seasonId, int productLine, long mProductId, long userProductId,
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

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public long getmProductId() {
        return mProductId;
    }

    public void setmProductId(long mProductId) {
        this.mProductId = mProductId;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public String getmOrderNo() {
        return mOrderNo;
    }

    public void setmOrderNo(String mOrderNo) {
        this.mOrderNo = mOrderNo;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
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

    /**
     * A new page object is created on every call; nothing here caches or reuses it.
     */
    @Override
    public PageRender getRender() {

        return new MonthTaskPage();
    }
}
