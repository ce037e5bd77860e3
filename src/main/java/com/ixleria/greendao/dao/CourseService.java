package com.ixleria.greendao.dao;

/** Entity of CourseServiceDao: a course service of one product for one user (COURSE_SERVICE). */
public class CourseService {
    private Long id;
    private String user_id;
    private long product_id;

    public CourseService() {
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
