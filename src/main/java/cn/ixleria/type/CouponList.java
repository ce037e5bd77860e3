/*
 * Holds one page of a user's coupons with paging counters and the user id, as plain getters and
 * setters that store any value, null included, unchecked.
 */
package cn.ixleria.type;

/** One page of a user's coupons (CouponListParser). */
public class CouponList implements IxleriaType {
    private int pageSize;
    private int pageNo;
    /**
     * Stored as given; nothing checks it against totalRows and pageSize.
     */
    private int totalPage;
    private int totalRows;
    private String userId;
    /**
     * Null until setCoupons is called, while the int counters start at 0.
     */
    private Group<Coupon> coupons;

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(int totalRows) {
        this.totalRows = totalRows;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Group<Coupon> getCoupons() {
        return coupons;
    }

    public void setCoupons(Group<Coupon> coupons) {
        this.coupons = coupons;
    }
}
