/*
 * Holds one product record as plain fields, each with a getter and setter, and does nothing beyond
 * storing what is set. It implements Serializable, so an instance can go through Java
 * serialization as a whole. That also serializes the nested NearestLiveModel, which then has to be
 * serializable itself whenever nearestLive is non-null.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class IxleriaModel implements Serializable{
    private long accountId;
    private int activeDay;
    private long activeTime;
    private boolean appEnabled;
    private String appIconFileUrl;
    private int courseType;
    /**
     * endDate and endDateString are stored separately, and no setter here derives one from the
     * other, so a caller that changes one must update the other itself to keep them in step.
     */
    private long endDate;
    private String endDateString;
    private String iconFileUrl;
    private String name;
    private boolean needSign;
    private long productId;
    private String signUrl;
    private int versionId;
    /**
     * Held by reference: the getter returns the same object that was set, so changes made through
     * it are seen by this instance.
     */
    private NearestLiveModel nearestLive;
    private int status;
    
    public long getAccountId() {
        return accountId;
    }
    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }
    public int getActiveDay() {
        return activeDay;
    }
    public void setActiveDay(int activeDay) {
        this.activeDay = activeDay;
    }
    public long getActiveTime() {
        return activeTime;
    }
    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }
    public boolean isAppEnabled() {
        return appEnabled;
    }
    public void setAppEnabled(boolean appEnabled) {
        this.appEnabled = appEnabled;
    }
    public String getAppIconFileUrl() {
        return appIconFileUrl;
    }
    public void setAppIconFileUrl(String appIconFileUrl) {
        this.appIconFileUrl = appIconFileUrl;
    }
    public int getCourseType() {
        return courseType;
    }
    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
    public long getEndDate() {
        return endDate;
    }
    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }
    public String getEndDateString() {
        return endDateString;
    }
    public void setEndDateString(String endDateString) {
        this.endDateString = endDateString;
    }
    public String getIconFileUrl() {
        return iconFileUrl;
    }
    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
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
    public long getProductId() {
        return productId;
    }
    public void setProductId(long productId) {
        this.productId = productId;
    }
    public String getSignUrl() {
        return signUrl;
    }
    public void setSignUrl(String signUrl) {
        this.signUrl = signUrl;
    }
    public int getVersionId() {
        return versionId;
    }
    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }
    public NearestLiveModel getNearestLive() {
        return nearestLive;
    }
    public void setNearestLive(NearestLiveModel nearestLive) {
        this.nearestLive = nearestLive;
    }
	/**
	 * status sits apart from the other accessors but works the same way: an int with no range
	 * check, so any value set is returned unchanged.
	 */
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
