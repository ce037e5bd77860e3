/*
 * Holds one product row plus a lazily loaded list of its Green_Teacher records, and lets an
 * attached instance delete, update or refresh itself. __setDaoSession attaches it by storing the
 * session and this type's DAO in the two transient fields at the end. getTeachers queries through
 * the session's Green_TeacherDao using productId and caches the result until resetTeachers clears
 * it. delete, update and refresh forward to the stored DAO and throw DaoException whenever it is
 * null. getTeachers throws only when it has to query and no session is set, so an object built
 * with new must be attached before those calls.
 */
package com.ixleria.greendao.dao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

public class Green_Product {

    private String categoryId;
    private String categoryName;
    private String iconFileUrl;
    private String appIconUrl;
    private String intro;
    private String lessonNum2;
    /**
     * Boxed Long, so a product without an id holds null rather than 0. It is the only field the
     * one-argument constructor sets, and it is the value getTeachers passes to the teacher query.
     */
    private Long productId;
    private String productName;
    private String studyGoal;
    private String versionId;
    private String name;
    private String parentCategoryId;
    private String parentCategoryName;
    /**
     * Separate from versionId, with its own accessors; setting one does not change the other.
     */
    private String verionId;
    private String saleOnClass;
    private String afterAttr;
    private String teacherNames;
    private String productShitingURL_new;
    /**
     * The price fields are boxed Float, so a missing value is null. Unboxing one in arithmetic
     * while it is null throws NullPointerException.
     */
    private Float purchasePrice;
    private Float price;
    private Float nowPrice;
    private Float discountAmount;
    /**
     * The three Integer fields follow the same rule: null means no value, and unboxing null
     * throws.
     */
    private Integer promotionAttr;
    private Integer costType;
    private Integer productShitingType;


    public Green_Product() {
    }

    /**
     * Leaves every other field null, including teachers and both DAO links.
     */
    public Green_Product(Long productId) {
        this.productId = productId;
    }

    /**
     * Assigns the 25 arguments positionally in field-declaration order, with productId seventh.
     * Swapping two arguments of the same type still compiles but stores the values in the wrong
     * fields. teachers and the DAO links are not set here.
     */
    public Green_Product(String categoryId, String categoryName, String iconFileUrl, String appIconUrl, String intro, String lessonNum2, Long productId, String productName, String studyGoal, String versionId, String name, String parentCategoryId, String parentCategoryName, String verionId, String saleOnClass, String afterAttr, String teacherNames, String productShitingURL_new, Float purchasePrice, Float price, Float nowPrice, Float discountAmount, Integer promotionAttr, Integer costType, Integer productShitingType) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.iconFileUrl = iconFileUrl;
        this.appIconUrl = appIconUrl;
        this.intro = intro;
        this.lessonNum2 = lessonNum2;
        this.productId = productId;
        this.productName = productName;
        this.studyGoal = studyGoal;
        this.versionId = versionId;
        this.name = name;
        this.parentCategoryId = parentCategoryId;
        this.parentCategoryName = parentCategoryName;
        this.verionId = verionId;
        this.saleOnClass = saleOnClass;
        this.afterAttr = afterAttr;
        this.teacherNames = teacherNames;
        this.productShitingURL_new = productShitingURL_new;
        this.purchasePrice = purchasePrice;
        this.price = price;
        this.nowPrice = nowPrice;
        this.discountAmount = discountAmount;
        this.promotionAttr = promotionAttr;
        this.costType = costType;
        this.productShitingType = productShitingType;
    }

    /**
     * Attaches this entity to a DAO session.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both daoSession and myDao become null. After that,
        // delete, update, refresh and any getTeachers call that needs to query throw DaoException.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGreen_ProductDao() : null;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public String getAppIconUrl() {
        return appIconUrl;
    }

    public void setAppIconUrl(String appIconUrl) {
        this.appIconUrl = appIconUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getLessonNum2() {
        return lessonNum2;
    }

    public void setLessonNum2(String lessonNum2) {
        this.lessonNum2 = lessonNum2;
    }

    public Long getProductId() {
        return productId;
    }

    /**
     * Changing productId does not clear teachers. getTeachers keeps returning the list loaded for
     * the old id until resetTeachers is called.
     */
    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getStudyGoal() {
        return studyGoal;
    }

    public void setStudyGoal(String studyGoal) {
        this.studyGoal = studyGoal;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParentCategoryId() {
        return parentCategoryId;
    }

    public void setParentCategoryId(String parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public String getParentCategoryName() {
        return parentCategoryName;
    }

    public void setParentCategoryName(String parentCategoryName) {
        this.parentCategoryName = parentCategoryName;
    }

    public String getVerionId() {
        return verionId;
    }

    public void setVerionId(String verionId) {
        this.verionId = verionId;
    }

    public String getSaleOnClass() {
        return saleOnClass;
    }

    public void setSaleOnClass(String saleOnClass) {
        this.saleOnClass = saleOnClass;
    }

    public String getAfterAttr() {
        return afterAttr;
    }

    public void setAfterAttr(String afterAttr) {
        this.afterAttr = afterAttr;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getProductShitingURL_new() {
        return productShitingURL_new;
    }

    public void setProductShitingURL_new(String productShitingURL_new) {
        this.productShitingURL_new = productShitingURL_new;
    }

    public Float getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(Float purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getNowPrice() {
        return nowPrice;
    }

    public void setNowPrice(Float nowPrice) {
        this.nowPrice = nowPrice;
    }

    public Float getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(Float discountAmount) {
        this.discountAmount = discountAmount;
    }

    public Integer getPromotionAttr() {
        return promotionAttr;
    }

    public void setPromotionAttr(Integer promotionAttr) {
        this.promotionAttr = promotionAttr;
    }

    public Integer getCostType() {
        return costType;
    }

    public void setCostType(Integer costType) {
        this.costType = costType;
    }

    public Integer getProductShitingType() {
        return productShitingType;
    }

    public void setProductShitingType(Integer productShitingType) {
        this.productShitingType = productShitingType;
    }

    /**
     * Cache used by getTeachers: null means not yet loaded, or cleared by resetTeachers. No
     * constructor sets it.
     */
    private List<Green_Teacher> teachers;

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Green_Teacher> getTeachers() {
        // Fast path: once loaded, the cached list is returned without touching the session, so
        // this still works after the entity is detached.
        if (teachers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads can both query at once. The re-check
            // below keeps only the first list stored.
            List<Green_Teacher> teachersNew = daoSession.getGreen_TeacherDao()._queryGreen_Product_Teachers(productId);
            // Locks the same monitor as the synchronized resetTeachers, so a store and a reset
            // cannot interleave.
            synchronized (this) {
                // Re-checked under the lock so that a list another thread stored in the meantime
                // is not replaced by this thread's result.
                if (teachers == null) {
                    teachers = teachersNew;
                }
            }
        }
        return teachers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTeachers() {
        // Only drops the cached reference. The next getTeachers call queries again with whatever
        // productId holds then.
        teachers = null;
    }

    /**
     * Deletes this entity through its DAO.
     * Entity must be attached to a DAO context.
     */
    public void delete() {
        // Checks myDao rather than daoSession; __setDaoSession always sets or clears both
        // together.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Forwards this instance itself, so the DAO acts on the key and field values it holds at
        // the time of the call.
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to a DAO context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current in-memory field values through the stored DAO.
        myDao.update(this);
    }

    /**
     * Reloads this entity through its DAO.
     * Entity must be attached to a DAO context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO reloads this same instance, replacing its in-memory field values.
        myDao.refresh(this);
    }

    /**
     * Set only through __setDaoSession and null until then; getTeachers needs it to reach
     * Green_TeacherDao.
     */
    private transient DaoSession daoSession;
    /**
     * This type's own DAO, taken from the session in __setDaoSession and used by delete, update
     * and refresh.
     */
    private transient Green_ProductDao myDao;

}
