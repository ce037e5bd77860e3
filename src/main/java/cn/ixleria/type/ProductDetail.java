package cn.ixleria.type;

/**
 * 产品详情
 *
 */
public class ProductDetail implements IxleriaType {

    // 可听课天数
    private int activeDays;
    // lessonNum2
    private float lessonNum2;
    // 适用人群
    private String adaptivePeople = "";
    // 简介
    private String brief = "";
    // 创建时间
    private String createTime = "";
    // 创建用户
    private String createUser = "";
    // 描述
    private String description = "";
    // 试听列表
    private String freeListenURL = "";
    // 产品icon图片路径
    private String iconFileUrl = "";
    // 简介
    private String intro = "";
    // 产品 关键字
    private String keyword = "";
    // 产品名称
    private String name = "";
    // 产品价格（元）
    private float price;
    // 产品ID
    private int productId;
    // 实际购买价格
    private float purchasePrice;
    // 自定义字段1
    private String selfDefinition1 = "";
    // 自定义字段2
    private String selfDefinition2 = "";
    // 商品编号
    private String sn = "";
    // 状态
    private int status;
    // 目标
    private String studyGoal = "";
    // 老师
    private String teachers = "";
    /**
     * Kept apart from the teachers string above; setting one never updates the other, and this
     * group is null until set.
     */
    private Group<Teacher> teachersDetail;
    // 版本ID
    private int versionId;
    // 版本描述
    private String versionSummary;

    /**
     * 可听课天数
     *
     * @return
     */
    public int getActiveDays() {
        // 0 until set; no range check is made, so negative values pass through.
        return activeDays;
    }

    /**
     * 适用人群
     *
     * @return
     */
    public String getAdaptivePeople() {
        // Returns "" rather than null until set, like most string fields here.
        return adaptivePeople;
    }

    /**
     * 简介
     *
     * @return
     */
    public String getBrief() {
        return brief;
    }

    /**
     * 创建时间
     *
     * @return
     */
    public String getCreateTime() {
        return createTime;
    }

    /**
     * 创建用户
     *
     * @return
     */
    public String getCreateUser() {
        return createUser;
    }

    /**
     * 描述
     *
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * 试听列表
     *
     * @return
     */
    public String getFreeListenURL() {
        return freeListenURL;
    }

    /**
     * 产品icon图片路径
     *
     * @return
     */
    public String getIconFileUrl() {
        // Returns the path as stored; it is not turned into a full address here.
        return iconFileUrl;
    }

    /**
     * 简介
     *
     * @return
     */
    public String getIntro() {
        return intro;
    }

    /**
     * 产品 关键字
     *
     * @return
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * lessonNum2
     *
     * @return
     */
    public float getLessonNum2() {
        // A float, so fractional values are kept; 0.0 until set.
        return lessonNum2;
    }

    /**
     * 产品名称
     *
     * @return
     */
    public String getName() {
        return name;
    }

    /**
     * 产品价格（元）
     *
     * @return
     */
    public float getPrice() {
        // Both price and purchasePrice are float; nothing here keeps purchasePrice at or below
        // price.
        return price;
    }

    /**
     * 产品ID
     *
     * @return
     */
    public int getProductId() {
        return productId;
    }

    /**
     * 实际购买价格
     *
     * @return
     */
    public float getPurchasePrice() {
        // Independent of price; no difference between the two is computed in this class.
        return purchasePrice;
    }

    /**
     * 自定义字段1
     *
     * @return
     */
    public String getSelfDefinition1() {
        return selfDefinition1;
    }

    /**
     * 自定义字段2
     *
     * @return
     */
    public String getSelfDefinition2() {
        return selfDefinition2;
    }

    /**
     * 商品编号
     *
     * @return
     */
    public String getSn() {
        return sn;
    }

    /**
     * 状态
     *
     * @return
     */
    public int getStatus() {
        // 0 until set; no value range is enforced.
        return status;
    }

    /**
     * 目标
     *
     * @return
     */
    public String getStudyGoal() {
        return studyGoal;
    }

    /**
     * 老师
     *
     * @return
     */
    public String getTeachers() {
        // Plain text; the structured list is in teachersDetail.
        return teachers;
    }

    /**
     * 老师描述对象
     *
     * @return
     */
    public Group<Teacher> getTeachersDetail() {
        // Returns the stored group itself, not a copy.
        return teachersDetail;
    }

    /**
     * 版本ID
     *
     * @return
     */
    public int getVersionId() {
        return versionId;
    }

    /**
     * 版本描述
     *
     * @return
     */
    public String getVersionSummary() {
        // Unlike most string fields here, this one has no "" default and returns null until set.
        return versionSummary;
    }

    /**
     * 可听课天数
     *
     * @param activeDays
     */
    public void setActiveDays(int activeDays) {
        this.activeDays = activeDays;
    }

    /**
     * 适用人群
     *
     * @param adaptivePeople
     */
    public void setAdaptivePeople(String adaptivePeople) {
        // Stores null as given, which replaces the "" default; the same holds for every string
        // setter here.
        this.adaptivePeople = adaptivePeople;
    }

    /**
     * 简介
     *
     * @param brief
     */
    public void setBrief(String brief) {
        this.brief = brief;
    }

    /**
     * 创建时间
     *
     * @param createTime
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    /**
     * 创建用户
     *
     * @param createUser
     */
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    /**
     * 描述
     *
     * @param description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 试听列表
     *
     * @param freeListenURL
     */
    public void setFreeListenURL(String freeListenURL) {
        this.freeListenURL = freeListenURL;
    }

    /**
     * 产品icon图片路径
     *
     * @param iconFileUrl
     */
    public void setIconFileUrl(String iconFileUrl) {
        this.iconFileUrl = iconFileUrl;
    }

    /**
     * 简介
     *
     * @param intro
     */
    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * 产品 关键字
     *
     * @param keyword
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * lessonNum2
     *
     * @param lessonNum2
     */
    public void setLessonNum2(float lessonNum2) {
        // Stored as given, fraction included.
        this.lessonNum2 = lessonNum2;
    }

    /**
     * 产品名称
     *
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * 产品价格（元）
     *
     * @param price
     */
    public void setPrice(float price) {
        // Stored as float, so prices like 19.9 are held approximately; round before showing or
        // comparing.
        this.price = price;
    }

    /**
     * 产品ID
     *
     * @param productId
     */
    public void setProductId(int productId) {
        this.productId = productId;
    }

    /**
     * 实际购买价格
     *
     * @param purchasePrice
     */
    public void setPurchasePrice(float purchasePrice) {
        // Not derived from price; callers set it on its own.
        this.purchasePrice = purchasePrice;
    }

    /**
     * 自定义字段1
     *
     * @param selfDefinition1
     */
    public void setSelfDefinition1(String selfDefinition1) {
        this.selfDefinition1 = selfDefinition1;
    }

    /**
     * 自定义字段2
     *
     * @param selfDefinition2
     */
    public void setSelfDefinition2(String selfDefinition2) {
        this.selfDefinition2 = selfDefinition2;
    }

    /**
     * 商品编号
     *
     * @param sn
     */
    public void setSn(String sn) {
        this.sn = sn;
    }

    /**
     * 状态
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 目标
     *
     * @param studyGoal
     */
    public void setStudyGoal(String studyGoal) {
        this.studyGoal = studyGoal;
    }

    /**
     * 老师
     *
     * @param teachers
     */
    public void setTeachers(String teachers) {
        // Does not touch teachersDetail.
        this.teachers = teachers;
    }

    /**
     * 老师描述对象
     *
     * @param teachersDetail
     */
    public void setTeachersDetail(Group<Teacher> teachersDetail) {
        // Stored as given, so later changes to the group show through getTeachersDetail.
        this.teachersDetail = teachersDetail;
    }

    /**
     * 版本ID
     *
     * @param versionId
     */
    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    /**
     * 版本描述
     *
     * @param versionSummary
     */
    public void setVersionSummary(String versionSummary) {
        this.versionSummary = versionSummary;
    }

}
