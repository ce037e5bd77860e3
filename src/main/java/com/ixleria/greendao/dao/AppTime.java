package com.ixleria.greendao.dao;

/** Entity of AppTimeDao: a row of the old app-time table; the old session names it, no caller reads its columns. */
public class AppTime {
    private Long id;

    public AppTime() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
