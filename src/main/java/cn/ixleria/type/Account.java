/*
 * Holds a user's balance beside one page of consume records and its paging counters; every member
 * is a plain getter or setter with no checks, so nulls and any numbers pass through as given.
 */
package cn.ixleria.type;

/** The balance of a user's account with one page of its consume records (AccountParser). */
public class Account implements IxleriaType {
    /**
     * A double, unlike the float prices of Product.
     */
    private double balance;
    /**
     * Null until set; the ints default to 0 and userId to null.
     */
    private Group<ConsumeRecord> consumeRecords;
    private int pageNo;
    private int pageSize;
    /**
     * Nothing here ties totalPage or pageNo to totalRows and pageSize; each is stored as given.
     */
    private int totalPage;
    private int totalRows;
    private String userId;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public Group<ConsumeRecord> getConsumeRecords() {
        return consumeRecords;
    }

    public void setConsumeRecords(Group<ConsumeRecord> consumeRecords) {
        this.consumeRecords = consumeRecords;
    }

    public int getPageNo() {
        return pageNo;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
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
}
