/*
 * Holds the detail body of one product: descriptive texts, pricing, validity, status and version
 * ids, plus teacher data both as one teachers string and as a teachersDetail list of entries.
 * Almost all members are plain fields filled through setters; detailUrl is the only one given a
 * starting value, an empty string, and sits in the block the file marks as custom attributes.
 */
package com.ixleria.android.selectcourse.modle;

import java.util.List;

/**
 * 产品详情
 */
public class ProductDetail$ObjEntity {

    //有效天数
    private int activeDays;
    /**
     * adaptivePeople, like brief, intro, studyGoal and teachingIntro, is free text stored as
     * received.
     */
    private String adaptivePeople;
    //详情简介
    private String brief;
    //分类名字
    private String categoryName;
    /**
     * createTime and endDate are longs kept exactly as received; nothing here converts them to
     * dates.
     */
    private long createTime;
    private String createUser;
    /**
     * Read through isEnabled rather than a get prefix, following the boolean getter convention.
     */
    private boolean enabled;
    private long endDate;
    /**
     * The icon address is a String with no format check.
     */
    private String iconFileUrl;
    //课程介绍
    private String intro;
    /**
     * 打包课程详情课时数
     */
    private String lessonNum2;
    private String name;
    /**
     * 打包ID
     */
    private int productId;
    /**
     * price is a float while purchasePrice is a String, so the two need conversion before they can
     * be compared or combined.
     */
    private float price;
    private String purchasePrice;
    /**
     * The two self-defined fields are stored and returned unchanged; this class gives them no
     * meaning.
     */
    private String selfDefinition1;
    private String selfDefinition2;
    private String sn;
    /**
     * status and usefulLifeType are plain ints with no set of allowed values checked here.
     */
    private int status;
    //学习目标
    private String studyGoal;
    //老师
    private String teachers;
    //老师介绍
    private String teachingIntro;
    /**
     * productId and versionId are ints here, while TeacherFragment.newInstance takes both as
     * Strings, so passing them on needs a conversion such as String.valueOf.
     */
    private int versionId;
//    老师版本介绍
    private String versionSummary;
    /**
     * 产品使用类型
     */
    private int usefulLifeType;

    /**
     * Null until setTeachersDetail runs; it is separate from the teachers string, and nothing
     * keeps the two in step.
     */
    private List<ProductDetail$ObjEntity$TeachersDetailEntity> teachersDetail;


    /*********************************************************自定义属性********************************************************/

    /**
     * 用于商品详情页,存放详情页url地址
     */
    private String detailUrl = "";

    public int getUsefulLifeType() {
        return usefulLifeType;
    }

    public void setUsefulLifeType(int usefulLifeType) {
        this.usefulLifeType = usefulLifeType;
    }


    /**
     * detailUrl starts as an empty string, so reading it before setDetailUrl never gives null
     * unless null was set explicitly.
     */
    public String getDetailUrl() {
        return detailUrl;
    }

    /**
     * Stores the reference as given, so null is accepted and then returned by getDetailUrl.
     */
    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    /*********************************************************自定义属性********************************************************/
    public void setActiveDays(int activeDays) {
        this.activeDays = activeDays;
    }

    public void setAdaptivePeople(String adaptivePeople) {
        this.adaptivePeople = adaptivePeople;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setSelfDefinition1(String selfDefinition1) {
        this.selfDefinition1 = selfDefinition1;
    }

    public void setSelfDefinition2(String selfDefinition2) {
        this.selfDefinition2 = selfDefinition2;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStudyGoal(String studyGoal) {
        this.studyGoal = studyGoal;
    }

    public void setTeachers(String teachers) {
        this.teachers = teachers;
    }

    public void setTeachingIntro(String teachingIntro) {
        this.teachingIntro = teachingIntro;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public void setVersionSummary(String versionSummary) {
        this.versionSummary = versionSummary;
    }

    public void setTeachersDetail(List<ProductDetail$ObjEntity$TeachersDetailEntity> teachersDetail) {
        this.teachersDetail = teachersDetail;
    }

    public int getActiveDays() {
        return activeDays;
    }

    public String getAdaptivePeople() {
        return adaptivePeople;
    }

    public String getBrief() {
        return brief;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getCreateUser() {
        return createUser;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getIconFileUrl() {
        return iconFileUrl;
    }

    public String getIntro() {
        return intro;
    }

    /**
     * @return 打包课程详情课时数
     */
    public String getLessonNum2() {
        return lessonNum2;
    }

    /**
     * @param lessonNum2 打包课程详情课时数
     */
    public void setLessonNum2(String lessonNum2) {
        this.lessonNum2 = lessonNum2;
    }

    public String getName() {
        return name;
    }

    public int getProductId() {
        return productId;
    }

    /**
     * Returns the float as stored; any rounding for display is left to the caller.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getSelfDefinition1() {
        return selfDefinition1;
    }

    public String getSelfDefinition2() {
        return selfDefinition2;
    }

    public String getSn() {
        return sn;
    }

    public int getStatus() {
        return status;
    }

    public String getStudyGoal() {
        return studyGoal;
    }

    public String getTeachers() {
        return teachers;
    }

    public String getTeachingIntro() {
        return teachingIntro;
    }

    public int getVersionId() {
        return versionId;
    }

    public String getVersionSummary() {
        return versionSummary;
    }

    /**
     * Returns the stored list itself, so changes made by the caller change this object.
     */
    public List<ProductDetail$ObjEntity$TeachersDetailEntity> getTeachersDetail() {
        return teachersDetail;
    }


}
