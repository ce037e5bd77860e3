/*
 * Holds one category_id key with its category content as a String, with a setter and getter for
 * each.
 */
package com.ixleria.greendao.dao;

/** Entity of CatgoryListDao: a cached category list. */
public class CatgoryList {
    /**
     * Boxed Long, so it can be null before the row is stored.
     */
    private Long category_id;
    private String category_content;

    public CatgoryList() {
    }

    /**
     * Sets both fields at once; the no-argument constructor leaves both null.
     */
    public CatgoryList(Long category_id, String category_content) {
        this.category_id = category_id;
        this.category_content = category_content;
    }

    public Long getCategory_id() {
        return category_id;
    }

    public void setCategory_id(Long category_id) {
        this.category_id = category_id;
    }

    public String getCategory_content() {
        return category_content;
    }

    public void setCategory_content(String category_content) {
        this.category_content = category_content;
    }
}
