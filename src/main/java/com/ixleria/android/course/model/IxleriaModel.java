/*
 * A serializable holder for one course entry: account, product and version ids, display name and
 * icon URLs, an expiry kept both as a long and as a separate string, authorization and binding
 * flags with a binding URL, and the nearest live lesson. It has only getters and setters with no
 * checks, so each field keeps its Java default (0, false or null) until set. Java serialization
 * also writes nearestLive, so an instance can only be serialized if the object held there is
 * serializable too.
 */
package com.ixleria.android.course.model;

import com.ixleria.android.model.NearestLiveModel;

import java.io.Serializable;

public class IxleriaModel implements Serializable {
    
    private long accountId;

    private int activeDay;

    private long activeTime;

    //app是否有授权 [true: 有, false: 没有]
    private boolean appEnabled;

    //应用图标url
    private String appIconFileUrl;

    private int courseType;

    /**
     * Kept apart from endDateString: neither setter touches the other field, so the two can
     * disagree if only one is set.
     */
    private long endDate;

    //过期日期
    private String endDateString;

    private String iconFileUrl;

    private String name;

    //直播课的最近一节信息
    private NearestLiveModel nearestLive;

    //是否需要绑定
    private boolean needSign;

    /**
     * A long here, while courseType and versionId are ints; callers reading ids from other models
     * need the matching widths.
     */
    private long productId;

    //绑定的Url
    private String signUrl;

    private int versionId;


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

    /**
     * Returns the stored string as is; it stays null until setSignUrl is called.
     */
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

    /**
     * Stores the given reference, so later changes to that NearestLiveModel show through this
     * getter.
     */
    public void setNearestLive(NearestLiveModel nearestLive) {
        this.nearestLive = nearestLive;
    }
}
