package com.ixleria.greendao.dao;

/** Entity of AdmissionTestDao: the admission test record of one product for one user. */
public class AdmissionTest {
    private Long id;
    private String user_id;
    private long product_id;

    public AdmissionTest() {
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
