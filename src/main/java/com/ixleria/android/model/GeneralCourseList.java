/*
 * Bundles a general product's course lists (all and downloaded), its course services, a tip-choice
 * value, a select URL, a course id and a product id, all as plain getters and setters. It
 * implements Serializable, so serializing an instance needs every element in its lists to be
 * serializable too.
 */
package com.ixleria.android.model;

import com.ixleria.greendao.dao.Green_GeneralCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseService;

import java.io.Serializable;
import java.util.List;

public class GeneralCourseList implements Serializable {

    /**
     * None of the three lists has an initializer, so each stays null until set, unlike CourseList,
     * whose lists start empty.
     */
    private List<Green_GeneralCourse> allCourseList;
    private List<Green_GeneralCourse> downloadedList;
    private List<Green_GeneralCourseService> courseServices;
    /**
     * Held as an int rather than a boolean, and returned exactly as stored.
     */
    private int isTipChoice;
    /**
     * Stays null until set, whereas CourseList defaults its selectUrl to the empty string.
     */
    private String selectUrl;
    private long courseId;
    private long productId;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setAllCourseList(List<Green_GeneralCourse> allCourseList) {
        this.allCourseList = allCourseList;
    }

    public List<Green_GeneralCourse> getAllCourseList() {
        return allCourseList;
    }

    public void setDownloadedList(List<Green_GeneralCourse> downloadedList) {
        this.downloadedList = downloadedList;
    }

    public List<Green_GeneralCourse> getDownloadedList() {
        return downloadedList;
    }

    public int getIsTipChoice() {
        return isTipChoice;
    }

    public void setIsTipChoice(int isTipChoice) {
        this.isTipChoice = isTipChoice;
    }

    public String getSelectUrl() {
        return selectUrl;
    }

    public void setSelectUrl(String selectUrl) {
        this.selectUrl = selectUrl;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public List<Green_GeneralCourseService> getCourseServices() {
        return courseServices;
    }

    public void setCourseServices(List<Green_GeneralCourseService> courseServices) {
        this.courseServices = courseServices;
    }
}
