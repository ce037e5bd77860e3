/*
 * Holds one teacher record: photo paths, description, name, an optional teacherId and the
 * productId of its owning product. It also keeps a Green_Product reference and a DaoSession that
 * exist only in memory. Callers fill the record through the six-argument constructor or the
 * setters. The product reference and the session are set separately, the session through
 * __setDaoSession.
 */
package com.ixleria.greendao.dao;

/** Entity of Green_TeacherDao: teachers of an old product (Green_Product.getTeachers). */
public class Green_Teacher {
    private String fullpathPhoto;
    private String fullpathMinPhoto;
    private String description;
    private String teacherName;
    /**
     * Boxed, so unlike productId it can be null.
     */
    private Long teacherId;
    /**
     * Primitive, so it always holds a number; after the no-argument constructor it stays 0 until
     * set.
     */
    private long productId;
    /**
     * Plain reference: getGreen_Product returns whatever setGreen_Product last stored, null by
     * default, and nothing here loads it from productId.
     */
    private Green_Product green_Product;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    public Green_Teacher() {
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Sets only the six column values; green_Product and daoSession keep their defaults.
     */
    public Green_Teacher(String fullpathPhoto, String fullpathMinPhoto, String description, String teacherName, Long teacherId, long productId) {
        this.fullpathPhoto = fullpathPhoto;
        this.fullpathMinPhoto = fullpathMinPhoto;
        this.description = description;
        this.teacherName = teacherName;
        this.teacherId = teacherId;
        this.productId = productId;
    }

    public String getFullpathPhoto() {
        return fullpathPhoto;
    }

    public void setFullpathPhoto(String fullpathPhoto) {
        this.fullpathPhoto = fullpathPhoto;
    }

    public String getFullpathMinPhoto() {
        return fullpathMinPhoto;
    }

    public void setFullpathMinPhoto(String fullpathMinPhoto) {
        this.fullpathMinPhoto = fullpathMinPhoto;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public Long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(Long teacherId) {
        this.teacherId = teacherId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public Green_Product getGreen_Product() {
        return green_Product;
    }

    public void setGreen_Product(Green_Product green_Product) {
        this.green_Product = green_Product;
    }
}
