/*
 * Holds a live-course entry for a user and product: its live type, name, season and product line,
 * plus the course data kept as one string in liveCourseJson. It is Serializable and does nothing
 * beyond field access.
 */
package com.ixleria.android.model.entry;

public class LiveCourse implements java.io.Serializable {
    /**
     * 数据库里面的id
     */
    private java.lang.Long id;

    /**
     * 用户Id
     */
    private String userId;

    /**
     * livetype
     */
    private int liveType;

    /**
     * name
     */
    private String name;

     /**
     * userProductId
     */
    private long userProductId;

     /**
     * seasonId
     */
    private int seasonId;

     /**
     * productLine
     */
    private int productLine;

     /**
     * liveCourseJson
     */
    private String liveCourseJson;

    /**
     * Takes every column in declaration order; id may be null, while the numeric fields have no
     * null form, so callers pass a value for each.
     */
    public LiveCourse(Long id, String userId, int liveType, String name,
            long userProductId, int seasonId, int productLine,
            String liveCourseJson) {
        this.id = id;
        this.userId = userId;
        this.liveType = liveType;
        this.name = name;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.liveCourseJson = liveCourseJson;
    }

    /**
     * Leaves id, userId, name and liveCourseJson null and every number 0 until the setters run.
     */
    public LiveCourse() {
    }

    public java.lang.Long getId() {
        return this.id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLiveType() {
        return this.liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getProductLine() {
        return this.productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public String getLiveCourseJson() {
        return this.liveCourseJson;
    }

    /**
     * The string is stored as given; nothing here parses or checks it.
     */
    public void setLiveCourseJson(String liveCourseJson) {
        this.liveCourseJson = liveCourseJson;
    }
}
