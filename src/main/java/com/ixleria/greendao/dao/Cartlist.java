package com.ixleria.greendao.dao;

/** Entity of CartlistDao: a row of the old shopping-cart list; the old session names it, no caller reads its columns. */
public class Cartlist {
    private Long id;

    public Cartlist() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
