/*
 * Holds one row of the GREEN__COURSE_SERVICE table as a serializable object, with one field per
 * column and plain getters and setters. Every field is a boxed type, so any of them can be null,
 * matching the nullable columns Green_CourseServiceDao creates. id is the primary key, and the DAO
 * writes it back after an insert.
 */
package com.ixleria.greendao.dao;

import java.io.Serializable;

/**
 * Entity mapped to table GREEN__COURSE_SERVICE.
 */
public class Green_CourseService implements Serializable {
 
    /**
     * Field order matches the table's column order, in which url comes before id.
     */
    private String url;
    private Long id;
    private Long lastUnitId;
    private Boolean needSelect;
    private Long productId;
    private Long account_id;
    private Long lastCourseId;
    private Long onlineProgress;
 
    /**
     * Leaves every field null, including id, so inserting the object lets the database assign a
     * key.
     */
    public Green_CourseService() {
    }
    
    public Green_CourseService(Long id) {
        this.id = id;
    }
   
    /**
     * Arguments are positional in column order, and Green_CourseServiceDao.readEntity passes each
     * column's value in exactly this order.
     */
    public Green_CourseService(String url, Long id, Long lastUnitId, Boolean needSelect, Long productId, Long account_id, Long lastCourseId, Long onlineProgress) {
		this.url = url;
		this.id = id;
		this.lastUnitId = lastUnitId;
		this.needSelect = needSelect;
		this.productId = productId;
		this.account_id = account_id;
		this.lastCourseId = lastCourseId;
		this.onlineProgress = onlineProgress;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLastUnitId() {
        return lastUnitId;
    }

    public void setLastUnitId(Long lastUnitId) {
        this.lastUnitId = lastUnitId;
    }

    public Boolean getNeedSelect() {
        return needSelect;
    }

    public void setNeedSelect(Boolean needSelect) {
        this.needSelect = needSelect;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public Long getAccount_id() {
        return account_id;
    }

    public void setAccount_id(Long account_id) {
        this.account_id = account_id;
    }

    public Long getLastCourseId() {
        return lastCourseId;
    }

    public void setLastCourseId(Long lastCourseId) {
        this.lastCourseId = lastCourseId;
    }

    public Long getOnlineProgress() {
        return onlineProgress;
    }

    public void setOnlineProgress(Long onlineProgress) {
        this.onlineProgress = onlineProgress;
    }

}
