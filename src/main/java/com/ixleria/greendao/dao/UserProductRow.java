package com.ixleria.greendao.dao;

/** A row of a UserProductRowDao table: its id, and the user and product it belongs to. */
public abstract class UserProductRow {
    private Long id;
    private String user_id;
    private long product_id;

    protected UserProductRow() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }
}
