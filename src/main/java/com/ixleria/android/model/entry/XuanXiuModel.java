/*
 * Holds one course record for a user as a mutable data object: course and product ids, name, type,
 * order number, product line, season, catalog-live flag, user product id and status. It extends
 * BaseResponseMode and adds only a full constructor, an empty one and accessors, and it neither
 * validates nor derives any value.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.BaseResponseMode;

public class XuanXiuModel extends BaseResponseMode{
    /**
     * Boxed, so it is null after the no-argument constructor, and the full constructor may also
     * pass null.
     */
    private Long id;
    private String userId;
    private long courseId;
    private String name;
    /**
     * Kept as a plain int code with no check on its range.
     */
    private int optionCourseType;
    private String orderNo;
    private long productId;
    private int productLine;
    private int seasonId;
    private boolean isCatalogLive;
    private long userProductId;
    private int courseStatus;

    /**
     * Assigns all twelve fields in order with no checks; several parameters share a type, such as
     * productLine and seasonId as ints or productId and userProductId as longs, so swapped
     * arguments still compile.
     */
    public XuanXiuModel(Long id, String userId,long courseId, String name,
                        int optionCourseType, String orderNo, long productId,
                        int productLine, int seasonId, boolean isCatalogLive, long userProductId,int courseStatus) {
        this.id = id;
        this.userId = userId;
        this.courseId = courseId;
        this.name = name;
        this.optionCourseType = optionCourseType;
        this.orderNo = orderNo;
        this.productId = productId;
        this.productLine = productLine;
        this.seasonId = seasonId;
        this.isCatalogLive = isCatalogLive;
        this.userProductId = userProductId;
        this.courseStatus = courseStatus;
    }

    public XuanXiuModel() {
    }


    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOptionCourseType() {
        return optionCourseType;
    }

    public void setOptionCourseType(int optionCourseType) {
        this.optionCourseType = optionCourseType;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public int getProductLine() {
        return productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    /**
     * isCatalogLive/setCatalogLive and getIsCatalogLive/setIsCatalogLive read and write the same
     * field, so either pair can be used and they always agree.
     */
    public boolean isCatalogLive() {
        return isCatalogLive;
    }

    public void setCatalogLive(boolean isCatalogLive) {
        this.isCatalogLive = isCatalogLive;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public boolean getIsCatalogLive() {
        return isCatalogLive;
    }

    public void setIsCatalogLive(boolean isCatalogLive) {
        this.isCatalogLive = isCatalogLive;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getCourseStatus() {
        return courseStatus;
    }

    public void setCourseStatus(int courseStatus) {
        this.courseStatus = courseStatus;
    }
}
