/*
 * One page of search results: the product Group, the total match count, the keyword, page number,
 * rows per page, sort field and type, and total pages.
 */
package cn.ixleria.type;

/**
 * 搜索
 *
 */
public class Search implements IxleriaType {

    /**
     * Null until setProducts is called.
     */
    private Group<Product> child;

    // 查询结果 数量
    private int count;

    private String keyword;

    private int pageNo;

    private int rowsPerPage;

    private String sortField;

    private String sortType;

    /**
     * Paging values are all ints here and read 0 until set; no check ties pageNo to totalPages or
     * count to the size of child.
     */
    private int totalPages;

    public int getCount() {
        return count;
    }

    public String getKeyword() {
        return keyword;
    }

    public int getPageNo() {
        return pageNo;
    }

    /**
     * getProducts and setProducts read and write the field named child.
     */
    public Group<Product> getProducts() {
        return child;
    }

    public int getRowsPerPage() {
        return rowsPerPage;
    }

    public String getSortField() {
        return sortField;
    }

    public String getSortType() {
        return sortType;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setProducts(Group<Product> child) {
        this.child = child;
    }

    public void setRowsPerPage(int rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

}
