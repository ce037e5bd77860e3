/*
 * Holds one live session's details for a user and product: group and live ids, live name, teacher,
 * consumer type, start and end times, status, a push flag and a room type. It is a plain field
 * holder with no behaviour, and unlike LiveCourse it is not Serializable, so it can't be passed
 * where a Serializable is required.
 */
package com.ixleria.android.model.entry;

public class NearestLive {
    /**
     * 数据库里面的id
     */
    private java.lang.Long id;

    /**
     * 用户Id
     */
    private String userId;

     /**
     * liveType
     */
    private int liveType;

     /**
     * userProductId
     */
    private long userProductId;

     /**
     * seasonId
     */
    private int seasonId;

     /**
     * productLine
     */
    private int productLine;

     /**
     * liveGroupId
     */
    private int liveGroupId;

     /**
     * liveId
     */
    private int liveId;

     /**
     * liveName
     */
    private String liveName;

     /**
     * teacherName
     */
    private String teacherName;

     /**
     * consumerType
     */
    private int consumerType;

     /**
     * startTime
     */
    private long startTime;

     /**
     * endTime
     */
    private long endTime;

     /**
     * status
     */
    private int status;

    /**
     * isPush
     */
    private boolean isPush;
    /**
     * 直播间 类型
     */
    private int lType;

    /**
     * Takes all sixteen values in declaration order. liveType and lType are separate int fields,
     * as are startTime and endTime longs, so swapping the third and last arguments, or the two
     * times, still compiles and silently stores the wrong values.
     */
    public NearestLive(Long id, String userId, int liveType, long userProductId,
            int seasonId, int productLine, int liveGroupId, int liveId,
            String liveName, String teacherName, int consumerType, long startTime,
            long endTime, int status, boolean isPush, int lType) {
        this.id = id;
        this.userId = userId;
        this.liveType = liveType;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.liveGroupId = liveGroupId;
        this.liveId = liveId;
        this.liveName = liveName;
        this.teacherName = teacherName;
        this.consumerType = consumerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.status = status;
        this.isPush = isPush;
        this.lType = lType;
    }

    /**
     * Leaves id and the strings null, every number 0 and isPush false.
     */
    public NearestLive() {
    }

    public java.lang.Long getId() {
        return this.id;
    }

    public void setId(java.lang.Long id) {
        this.id = id;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getLiveType() {
        return this.liveType;
    }

    public void setLiveType(int liveType) {
        this.liveType = liveType;
    }

    public long getUserProductId() {
        return this.userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public int getSeasonId() {
        return this.seasonId;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public int getProductLine() {
        return this.productLine;
    }

    public void setProductLine(int productLine) {
        this.productLine = productLine;
    }

    /**
     * liveGroupId and liveId are int, unlike the long userProductId, so a caller holding long ids
     * must narrow them before passing them here.
     */
    public int getLiveGroupId() {
        return this.liveGroupId;
    }

    public void setLiveGroupId(int liveGroupId) {
        this.liveGroupId = liveGroupId;
    }

    public int getLiveId() {
        return this.liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    public String getLiveName() {
        return this.liveName;
    }

    public void setLiveName(String liveName) {
        this.liveName = liveName;
    }

    public String getTeacherName() {
        return this.teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getConsumerType() {
        return this.consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    /**
     * startTime and endTime are stored as given; nothing here checks that start precedes end.
     */
    public long getStartTime() {
        return this.startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsPush() {
        return this.isPush;
    }

    public void setIsPush(boolean isPush) {
        this.isPush = isPush;
    }

    /**
     * Accessor pair for lType, kept apart from getLiveType and setLiveType above.
     */
    public int getLType() {
        return this.lType;
    }

    public void setLType(int lType) {
        this.lType = lType;
    }

}
