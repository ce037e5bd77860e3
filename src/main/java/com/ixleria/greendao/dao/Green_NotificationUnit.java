/*
 * Plain holder for one reminder entry: a product id, a unit name, a teacher name and a start time,
 * filled by the full constructor or the setters.
 */
package com.ixleria.greendao.dao;

/** Entity of Green_NotificationUnitDao: a live unit to remind of (NotificationBroadcastReceiver). */
public class Green_NotificationUnit {
    /**
     * productID is boxed, so it may be null.
     */
    private Long productID;
    private String unitName;
    private String teacherName;
    /**
     * startTime is kept as text; nothing here parses or checks it, so its format is whatever the
     * caller stores.
     */
    private String startTime;

    public Green_NotificationUnit() {
    }

    public Green_NotificationUnit(Long productID, String unitName, String teacherName, String startTime) {
        this.productID = productID;
        this.unitName = unitName;
        this.teacherName = teacherName;
        this.startTime = startTime;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
