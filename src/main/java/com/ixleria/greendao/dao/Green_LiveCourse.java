/*
 * Holds one row of the GREEN__LIVE_COURSE table as plain fields, which Green_LiveCourseDao reads
 * and writes through the getters and setters. Because it is Serializable, it can be passed whole
 * through Java serialization.
 */
package com.ixleria.greendao.dao;

import java.io.Serializable;

public class Green_LiveCourse implements Serializable {

    private Long uid;
    /**
     * The table's primary key. It is null until set, or until an insert writes the assigned row id
     * back through setProductID.
     */
    private Long productID;
    private Integer product_type;
    private String liveCourse_content;

    public Green_LiveCourse() {
    }

    /**
     * Sets only the key and leaves uid, product_type and content null.
     */
    public Green_LiveCourse(Long productID) {
        this.productID = productID;
    }

    public Green_LiveCourse(Long uid, Long productID, Integer product_type, String liveCourse_content) {
        this.uid = uid;
        this.productID = productID;
        this.product_type = product_type;
        this.liveCourse_content = liveCourse_content;
    }

    public Long getUid() {
        return uid;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public Long getProductID() {
        return productID;
    }

    public void setProductID(Long productID) {
        this.productID = productID;
    }

    public Integer getProduct_type() {
        return product_type;
    }

    public void setProduct_type(Integer product_type) {
        this.product_type = product_type;
    }

    public String getLiveCourse_content() {
        return liveCourse_content;
    }

    public void setLiveCourse_content(String liveCourse_content) {
        this.liveCourse_content = liveCourse_content;
    }

}
