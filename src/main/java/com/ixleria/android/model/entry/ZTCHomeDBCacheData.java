package com.ixleria.android.model.entry;

/**
 * A cached ZTC home answer (JSON) per user, product, order and month or date range.
 */
public class ZTCHomeDBCacheData {

    private Long id;
    private String userId;
    private int dataType;
    private long productId;
    private String orderNo;
    private int year;
    private int month;
    private String beginData;
    private String endData;
    private String contentJson;

    public ZTCHomeDBCacheData() {
    }

    public ZTCHomeDBCacheData(Long id, String userId, int dataType, long productId, String orderNo, int year, int month, String beginData, String endData, String contentJson) {
        this.id = id;
        this.userId = userId;
        this.dataType = dataType;
        this.productId = productId;
        this.orderNo = orderNo;
        this.year = year;
        this.month = month;
        this.beginData = beginData;
        this.endData = endData;
        this.contentJson = contentJson;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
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

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getBeginData() {
        return beginData;
    }

    public void setBeginData(String beginData) {
        this.beginData = beginData;
    }

    public String getEndData() {
        return endData;
    }

    public void setEndData(String endData) {
        this.endData = endData;
    }

    public String getContentJson() {
        return contentJson;
    }

    public void setContentJson(String contentJson) {
        this.contentJson = contentJson;
    }

}
