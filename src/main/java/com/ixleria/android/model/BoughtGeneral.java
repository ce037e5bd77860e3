/*
 * Serializable holder for a bought course's display, order, signing and id data, with plain
 * getters and setters and no other behavior.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * Does not override equals or hashCode, so instances compare by identity in collections.
 */
public class BoughtGeneral implements Serializable {
    /**
     * Unlike Bought, no field has an initializer: strings stay null and numbers 0 until set.
     */
    private String name; //课程名称
    private String appIconUrl; //课程图标
    /**
     * endDateString is stored as given; no date parsing happens in this class.
     */
    private String endDateString;

    private String signName;
    private String orderNo;   //订单号
    /**
     * needSign is stored apart from signName and signURL; nothing here checks that the URL is
     * present when it is true.
     */
    private boolean needSign;
    private String signURL;
    private int courseType;
    /**
     * productId is a long here, while courseId and versionId are ints.
     */
    private long productId;
    private int courseId;
    private int versionId;


    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }


    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedSign(boolean needSign) {
        this.needSign = needSign;
    }

    public void setSignURL(String signURL) {
        this.signURL = signURL;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }


    public String getEndDateString() {
        return endDateString;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public String getName() {
        return name;
    }


    public boolean isNeedSign() {
        return needSign;
    }

    public String getSignURL() {
        return signURL;
    }

    public String getSignName() {
        return signName;
    }

    public long getProductId() {
        return productId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
