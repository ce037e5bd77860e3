/*
 * Holds one group of live course units with its name, icon address, teacher names and ids.
 * liveCourseUnit is the list of KLiveBean entries that KLiveCourseResponse returns under each
 * group; unitNum is stored on its own and is not derived from that list's size. Like KLiveBean it
 * carries checked and download flags of its own.
 */
package com.ixleria.android.course.live.model;

import java.util.List;

public class KLiveGroup {

    private int accountId;
    private String iconFileUrl;
    private int productId;
    private int unitNum;
    private int versionId;
    /**
     * Null until set; the getter returns the stored list itself, so adding to or removing from it
     * changes this group.
     */
    private List<KLiveBean> liveCourseUnit;
    private String name;
    private String teacherNames;
    /**
     * Both start false; nothing here links them to the same flags on the units in liveCourseUnit.
     */
    private boolean isChecked;
    private boolean isDownload;

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getUnitNum() {
        return unitNum;
    }

    public void setUnitNum(int unitNum) {
        this.unitNum = unitNum;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public List<KLiveBean> getLiveCourseUnit() {
        return liveCourseUnit;
    }

    public void setLiveCourseUnit(List<KLiveBean> liveCourseUnit) {
        this.liveCourseUnit = liveCourseUnit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public void setDownload(boolean download) {
        isDownload = download;
    }
}
