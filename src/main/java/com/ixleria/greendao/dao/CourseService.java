/*
 * Adds a service name, a type, a wapUrl, an action type and a support flag to the per-user,
 * per-product row that UserProductRow provides, each with a plain getter and setter.
 */
package com.ixleria.greendao.dao;

/** Entity of CourseServiceDao: a course service of one product for one user (COURSE_SERVICE). */
public class CourseService extends UserProductRow {
    private String name;
    private int type;
    /**
     * Stored as given, with no check of its format.
     */
    private String wapUrl;
    private int actionType;
    /**
     * A primitive boolean, so a new instance starts out false.
     */
    private boolean support;

    public CourseService() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    /**
     * Named isSupport, where the exam course entities use getSupport for the same kind of flag.
     */
    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
    }
}
