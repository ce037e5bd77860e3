/*
 * A serializable holder for one purchased course: ids for user, product, course, season and order,
 * display name and sort value, purchase and dropout times, and paired flags and URLs for the
 * admission, archives, dropout and binding pages. Apart from plain accessors, three methods
 * classify the course by substring tests on seasonCode. seasonCode starts as an empty string so
 * those tests return false before a code is set, while the other fields keep Java defaults. Java
 * serialization also writes nearestLive, so that object must be serializable as well.
 */
package com.ixleria.android.course.model;

import com.ixleria.android.model.NearestLiveModel;

import java.io.Serializable;

public class SharkModel implements Serializable {

    //录取通知书url
    private String admissionUrl;

    /**
     * Paired with needArchives; the class does not tie the flag to whether this URL is set.
     */
    private String archivesUrl;

    private long buyTime;

    private int courseId;

    private int courseStatus;

    private int courseType;

    /**
     * Stored independently of dropoutStartTime; no setter checks that start comes before end.
     */
    private long dropoutEndTime;

    private long dropoutStartTime;

    //过期时间
    private String endDateString;

    private String name;

    //直播课的最近一节信息
    private NearestLiveModel nearestLive;

    /**
     * Set on its own; nothing here requires admissionUrl to be non-null when this is true.
     */
    private boolean needAdmission;

    private boolean needArchives;

    //是否展示查看退营通知书
    private boolean needDropout;

    //是否需要绑定
    private boolean needSign;

    private String orderNo;

    private long productId;

    //商品线
    private int productLine;

    private int productType;

    private int seasonId;

    //绑定的Url
    private String signURL;

    /**
     * Stored as given; the class does not use it to order anything itself.
     */
    private int sort;

    private String userId;

    /**
     * A long, unlike the int courseId and seasonId, so it holds values outside the int range.
     */
    private long userProductId;

    //课程编码
    private String seasonCode = "";


    public String getAdmissionUrl() {
        return admissionUrl;
    }

    public void setAdmissionUrl(String admissionUrl) {
        this.admissionUrl = admissionUrl;
    }


    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public String getEndDateString() {
        return endDateString;
    }

    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public NearestLiveModel getNearestLive() {
        return nearestLive;
    }

    public void setNearestLive(NearestLiveModel nearestLive) {
        this.nearestLive = nearestLive;
    }

    public boolean isNeedAdmission() {
        return needAdmission;
    }

    public void setNeedAdmission(boolean needAdmission) {
        this.needAdmission = needAdmission;
    }

    public boolean isNeedDropout() {
        return needDropout;
    }

    public void setNeedDropout(boolean needDropout) {
        this.needDropout = needDropout;
    }

    public boolean isNeedSign() {
        return needSign;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getProductType() {
        return productType;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * Spelled signURL here, unlike signUrl in IxleriaModel. The accessors follow this spelling.
     */
    public String getSignURL() {
        return signURL;
    }

    public void setSignURL(String signURL) {
        this.signURL = signURL;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getDropoutStartTime() {
        return dropoutStartTime;
    }

    public void setDropoutStartTime(long dropoutStartTime) {
        this.dropoutStartTime = dropoutStartTime;
    }

    public long getDropoutEndTime() {
        return dropoutEndTime;
    }

    public void setDropoutEndTime(long dropoutEndTime) {
        this.dropoutEndTime = dropoutEndTime;
    }

    public String getSeasonCode() {
        return seasonCode;
    }

    /**
     * Substring test, not a prefix test: "x2018a" also matches. Any code containing "2018a" also
     * contains "2018", so a true result here means is2018KaoYan is true as well, e.g. "2018a01"
     * gives true, true, false for the three checks.
     */
    public boolean isQiuJiBan() {
        return seasonCode.contains("2018a");
    }

    /**
     * Matches "2018" anywhere in the code, so it is true for both "2018" and "2018a" codes.
     */
    public boolean is2018KaoYan() {
        return seasonCode.contains("2018");
    }

    /**
     * True for any code holding "2019"; a code holding both years makes this and is2018KaoYan both
     * true.
     */
    public boolean is2019KaoYan() {
        return seasonCode.contains("2019");
    }

    /**
     * The three checks call contains on this value, so passing null makes each of them throw
     * NullPointerException.
     */
    public void setSeasonCode(String seasonCode) {
        this.seasonCode = seasonCode;
    }


    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public boolean isNeedArchives() {
        return needArchives;
    }

    public void setNeedArchives(boolean needArchives) {
        this.needArchives = needArchives;
    }

    public String getArchivesUrl() {
        return archivesUrl;
    }

    public void setArchivesUrl(String archivesUrl) {
        this.archivesUrl = archivesUrl;
    }
}
