/*
 * Holds one progress value for a live session of a user's product, is serializable, and is the row
 * type for StudyRecord_LiveDao. Only id, userId, userProductId, liveId and process have accessors
 * and are set by the constructors. The other fields are public and are read or written directly.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class StudyRecord_Live implements Serializable{
	/**
	 * Version of the serialized form; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 11L;
	/***
	 * 数据库ID
	 */
	private Long   id;
	
	/***
	 * 用户Id
	 */
	private String userId;
	
	/***
	 * 用户订单id
	 */
	private long   userProductId;
	
	/***
	 * 直播Id
	 */
	private int   liveId;
	
	public String   sep;
	
	/***
	 * 学习进度
	 */
	private String process;
	
	/***
	 * 订单id
	 */
	public String orderNo;
	
	/***
	 * 直播类型
	 */
    public int   liveType;
	
    /***
     * 直播组id
     */
    public int   liveGroupId;
    
    /***
     * 直播名称
     */
    public String videoName;
    
    /***
     * 直播课程id
     */
    public long   courseId;
    
    /***
     * 产品线
     */
    public long   productLine;
    
    /***
     * 学习科目id
     */
    public long learningSubjectId;
    
    /***
     * 直播开始时间
     */
    public long startTime;
    
    /***
     * 直播结束时间
     */
    public long endTime;
    
    /***
     * 产品名称
     */
    public String productName;
    
    /***
     * 产品id
     */
    public long productId;
    
    /***
     * 用户类型
     */
    public int userType;
    
    /***
     * 赛季id
     */
    public long seasonId;
    
    /**
     * Public like the other descriptive fields and set by no constructor, so it stays 0 unless
     * assigned directly.
     */
    public long nodeId;
    
    public StudyRecord_Live(){
    }
    
    /**
     * Leaves id null. process must be numeric text, since StudyRecordDataSource_Live parses it
     * with Float.valueOf when merging.
     */
    public StudyRecord_Live(String userId, long userProductId, int liveId, String process){
        this.userId = userId;
        this.userProductId = userProductId;
        this.liveId = liveId;
        this.process = process;
    }

	public StudyRecord_Live(Long id, String userId, long userProductId,
							int liveId, String process) {
		this.id = id;
		this.userId = userId;
		this.userProductId = userProductId;
		this.liveId = liveId;
		this.process = process;
	}
	
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

	public long getUserProductId() {
		return userProductId;
	}
	public void setUserProductId(long userProductId) {
		this.userProductId = userProductId;
	}
	/**
	 * liveId is a primitive int, so the data source's == comparison matches by value.
	 */
	public int getLiveId() {
		return liveId;
	}
	public void setLiveId(int liveId) {
		this.liveId = liveId;
	}
	public String getProcess() {
		return process;
	}
	public void setProcess(String process) {
		this.process = process;
	}
}
