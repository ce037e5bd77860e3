/*
 * Metadata returned with a product listing: category id and name, description and keyword, page
 * number, page counts and rows per page, SEO title, description and keywords, a show flag, and the
 * sort field and type. Every field is a plain value with a getter and setter and no checks.
 */
package cn.ixleria.type;

public class ProductResult {
    private String categoryId;
    /**
     * categoryTotalPages is a String while totalPages is an int, so comparing them needs a parse
     * first.
     */
    private String categoryTotalPages;
    /**
     * count, pageNo and totalPages are ints and read as 0 until set; every String field reads as
     * null until set.
     */
    private int count;
    private String description;
    private String keyword;
    private String name;
    private int pageNo;
    /**
     * rowsPerPage is text here, while Search keeps the same name as an int, so values cannot move
     * between the two without parsing.
     */
    private String rowsPerPage;
    private String seoDescription;
    private String seoKeywords;
    private String seoTitle;
    /**
     * showFlag is kept as a raw string; nothing here maps it to a boolean.
     */
    private String showFlag;
    private String sortField;
    private String sortType;
    private int totalPages;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryTotalPages() {
        return categoryTotalPages;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getName() {
        return name;
    }

    /**
     * No link between pageNo and totalPages is enforced; a pageNo above totalPages is stored as
     * given.
     */
    public int getPageNo() {
        return pageNo;
    }

    public String getRowsPerPage() {
        return rowsPerPage;
    }

    public String getSeoDescription() {
        return seoDescription;
    }

    public String getSeoKeywords() {
        return seoKeywords;
    }

    public String getSeoTitle() {
        return seoTitle;
    }

    public String getShowFlag() {
        return showFlag;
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

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryTotalPages(String categoryTotalPages) {
        this.categoryTotalPages = categoryTotalPages;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRowsPerPage(String rowsPerPage) {
        this.rowsPerPage = rowsPerPage;
    }

    public void setSeoDescription(String seoDescription) {
        this.seoDescription = seoDescription;
    }

    public void setSeoKeywords(String seoKeywords) {
        this.seoKeywords = seoKeywords;
    }

    public void setSeoTitle(String seoTitle) {
        this.seoTitle = seoTitle;
    }

    public void setShowFlag(String showFlag) {
        this.showFlag = showFlag;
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
