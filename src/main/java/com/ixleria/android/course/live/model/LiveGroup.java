/*
 * Holds one group of live sessions for an expandable list: besides name, picture, teacher names
 * and ids, it carries product and order data and checked and download flags. As a Parent<LiveBean>
 * it hands its lives list to the expandable recycler view as the child rows and reports true from
 * isInitiallyExpanded(). lives, orderNo and courseStatus start with set values, so a new group has
 * an empty child list, an empty order number and status -1.
 */
package com.ixleria.android.course.live.model;

import com.ixleria.android.view.expandablerecycleview.model.Parent;

import java.util.ArrayList;
import java.util.List;

public class LiveGroup implements Parent<LiveBean> {
    private int coursesNumber;
    private int id;
    private String liveGroupTeacherNames;
    private String name;
    private String picture;
    /**
     * Starts as an empty ArrayList so getChildList() and getLives() return a list, not null, until
     * setLives(null) is called.
     */
    private List<LiveBean> lives = new ArrayList<>();
    private boolean isChecked;
    private boolean isDownload;

    private long subjectId;
    private long productId;
    private String productDisplayName;
    private String orderNo = "";
    private long userProductId;
    /**
     * Starts at -1, not 0, so an unset status does not read as 0.
     */
    private int courseStatus = -1;

    public int getCoursesNumber() {
        return coursesNumber;
    }

    public void setCoursesNumber(int coursesNumber) {
        this.coursesNumber = coursesNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLiveGroupTeacherNames() {
        return liveGroupTeacherNames;
    }

    public void setLiveGroupTeacherNames(String liveGroupTeacherNames) {
        this.liveGroupTeacherNames = liveGroupTeacherNames;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public List<LiveBean> getLives() {
        return lives;
    }

    /**
     * Replaces the list held for both getLives() and getChildList(); passing null makes both
     * return null.
     */
    public void setLives(List<LiveBean> lives) {
        this.lives = lives;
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

    @Override
    public List<LiveBean> getChildList() {
        return lives;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return true;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public String getProductDisplayName() {
        return productDisplayName;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }

    public void setProductDisplayName(String productDisplayName) {
        this.productDisplayName = productDisplayName;
    }
}
