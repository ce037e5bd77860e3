/*
 * Holds one cached block of home-page data for a user, product, data type and week, together with
 * an order number and the content as a raw JSON string. It is a plain bean: values go in through
 * the full constructor or the setters and come out through the getters, with no checks or parsing.
 */
package com.ixleria.android.model.entry;

/**
 * 按userId、productId、dataType缓存的首页数据
 **/
public class CGBJHomeDBCacheData
{

    /**
     * Boxed Long, so it may be null, unlike the int dataType and week.
     */
    private Long id;//主键
    private String userId;//谁的数据
    private int dataType;
    private Long productId;//这个数据所对应的ProductID

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Declared after its accessors; it is a plain int and stays 0 until set.
     */
    private int week;//到底是第几周


    private String orderNo;
    /**
     * Kept as text only; this class never parses it.
     */
    private String contentJson;

    /**
     * The argument order puts week before contentJson, which differs from the order in which the
     * fields are declared.
     */
    public CGBJHomeDBCacheData(Long id, String userId, int dataType,
            Long productId, String orderNo, int week, String contentJson) {
        this.id = id;
        this.userId = userId;
        this.dataType = dataType;
        this.productId = productId;
        this.orderNo = orderNo;
        this.week = week;
        this.contentJson = contentJson;
    }

    public CGBJHomeDBCacheData() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDataType() {
        return this.dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getOrderNo() {
        return this.orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getContentJson() {
        return this.contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

    public Long getProductId() {
        return productId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }
}
