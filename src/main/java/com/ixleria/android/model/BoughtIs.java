/*
 * Serializable holder for a bought course's status, progress, score, expiry and signing data, with
 * a plain getter and setter per field and no other logic.
 */
package com.ixleria.android.model;

import java.io.Serializable;

/**
 * Uses Java's default serialization, so every field name and type below is part of the stored
 * form, and renaming or retyping one changes what saved or sent streams map onto. equals and
 * hashCode are not overridden, so instances compare by identity.
 */
public class BoughtIs implements Serializable {
    /**
     * Every string field starts as an empty string, so getters return "" rather than null until a
     * setter stores null.
     */
    private String appIconUrl = ""; //图标
    private int avgScore;
    private long buyTime;
    private String classHour = "";
    /**
     * classType, courseStatus, courseType, productLine and productType are raw int codes; no
     * constants in this class give their meanings.
     */
    private int classType;
    private int courseStatus;
    private int courseType;
    private String endDateString = "";
    /**
     * expired and finished are plain flags set by callers; nothing here derives them from
     * endDateString or process.
     */
    private boolean expired;
    private boolean finished; //已毕业
    private int learningSubjectId;
    private String name = ""; //名称
    /**
     * needSign, signName and signURL are independent; nothing here requires the URL when needSign
     * is true.
     */
    private boolean needSign;
    private String orderNo = ""; //订单号
    /**
     * process and avgScore are stored as given, with no range check.
     */
    private int process; //完成进度
    /**
     * productId is a long, as in BoughtGeneral, while Bought, BoughtGk and BoughtKy use int.
     */
    private long productId;
    private int productLine;
    private int productType;
    private String signName = "";
    private String signURL = "";


    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }

    public long getBuyTime() {
        return buyTime;
    }

    public void setBuyTime(long buyTime) {
        this.buyTime = buyTime;
    }

    public String getClassHour() {
        return classHour;
    }

    public void setClassHour(String classHour) {
        this.classHour = classHour;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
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

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public int getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(int learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public int getProcess() {
        return process;
    }

    public void setProcess(int process) {
        this.process = process;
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

    public String getSignURL() {
        return signURL;
    }

    public void setSignURL(String signURL) {
        this.signURL = signURL;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }


}
