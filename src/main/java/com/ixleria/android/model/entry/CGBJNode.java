/*
 * Describes one course-tree node as a plain serializable bean: nodeId and parentId (marked NodeId
 * and NodePid), name (marked NodeName), course, subject and video data, live-class fields, and
 * download and study progress. The parent link is only the parentId value; no node reference or
 * child list is kept. Values enter through the full constructor or the setters. Several fields
 * have two getter or setter names, or int and boxed overloads, that reach the same field. The
 * download and study-progress fields are public, so they can be read and written without the
 * accessors.
 */
package com.ixleria.android.model.entry;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;

import java.io.Serializable;

public class CGBJNode implements Serializable {
    /**
     * Java serialization compares this fixed value on read; a stream written with a different
     * value fails to load.
     */
    private static final long serialVersionUID = 1L;

    //id
    private Long id;

    /**
     * Leaves every field at its declared default: userId is empty, userProductId and courseId are
     * 0, nodeType and downLoadState are -1, and attachments is a new Attachment.
     */
    public CGBJNode() {

    }

    /**
     * Fills the main fields in one call. nodeType, downloadRootPath, downLoadState,
     * downloadProcess, studyProcess and attachments are not parameters and keep their declared
     * defaults. supportReply and supportReplay are two separate flags. The boxed arguments
     * isFinished, lastStudy and process are stored even when they are null.
     */
    public CGBJNode(Long id, String userId, long userProductId, long courseId,
            long subjectId, int isFree, boolean supportReply, int level,
            long nodeId, long parentId, String time, String name, int type,
            Boolean isFinished, String cwCode, int itemId, long videoSize,
            int hlsType, long learningSubjectId, Boolean lastStudy,
            Double process, long liveId, long groupId, int lType,
            int consumerType, String startTime, String endTime,
            String teacherName, boolean supportReplay, int status) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        this.isFree = isFree;
        this.supportReply = supportReply;
        this.level = level;
        this.nodeId = nodeId;
        this.parentId = parentId;
        this.time = time;
        this.name = name;
        this.type = type;
        this.isFinished = isFinished;
        this.cwCode = cwCode;
        this.itemId = itemId;
        this.videoSize = videoSize;
        this.hlsType = hlsType;
        this.learningSubjectId = learningSubjectId;
        this.lastStudy = lastStudy;
        this.process = process;
        this.liveId = liveId;
        this.groupId = groupId;
        this.lType = lType;
        this.consumerType = consumerType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.teacherName = teacherName;
        this.supportReplay = supportReplay;
        this.status = status;
    }


    /**
     * Boxed, so it may be null, unlike the primitive nodeId and parentId.
     */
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

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public String getCwCode() {
        return cwCode;
    }

    public void setCwCode(String cwCode) {
        this.cwCode = cwCode;
    }

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * Boxes the int field, so the result is never null; it is 0 when unset.
     */
    public Integer getItemId() {
        return itemId;
    }

    /**
     * Unboxes isFinished, so the field must be non-null here or a NullPointerException is thrown;
     * getFinished and getIsFinished return the boxed value, null included.
     */
    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getLiveId() {
        return liveId;
    }

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    public boolean isSupportReply() {
        return supportReply;
    }

    public void setSupportReply(boolean supportReply) {
        this.supportReply = supportReply;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Returns -1 until setNodeType is called, because the full constructor does not assign it; in
     * this class the field carries no NodeType marker.
     */
    public long getNodeType() {
        return nodeType;
    }

    public void setNodeType(long nodeType) {
        this.nodeType = nodeType;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(long videoSize) {
        this.videoSize = videoSize;
    }

    public String getDownloadRootPath() {
        return downloadRootPath;
    }

    public void setDownloadRootPath(String downloadRootPath) {
        this.downloadRootPath = downloadRootPath;
    }

    /**
     * Starts at -1; the field is public, so code may change it without going through this setter.
     */
    public int getDownLoadState() {
        return downLoadState;
    }

    public void setDownLoadState(int downLoadState) {
        this.downLoadState = downLoadState;
    }

    /**
     * Starts at 0.0; as a public double it can also be written directly.
     */
    public double getDownloadProcess() {
        return downloadProcess;
    }

    public void setDownloadProcess(double downloadProcess) {
        this.downloadProcess = downloadProcess;
    }

    /**
     * A String that is empty by default, separate from the Double process field.
     */
    public String getStudyProcess() {
        return studyProcess;
    }

    public void setStudyProcess(String studyProcess) {
        this.studyProcess = studyProcess;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException; setType(int) writes the
     * same field.
     */
    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getFinished() {
        return this.isFinished;
    }

    public void setFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }

    /**
     * Follows the same unboxing rule as setType(Integer): null throws, and setItemId(int) writes
     * the same field.
     */
    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    public void setHlsType(Integer hlsType) {
        this.hlsType = hlsType;
    }

    /**
     * Unboxes the Integer and widens it to long, so null throws NullPointerException;
     * setLearningSubjectId(long) accepts the full long range.
     */
    public void setLearningSubjectId(Integer learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public Boolean getLastStudy() {
        return lastStudy;
    }

    public void setLastStudy(Boolean lastStudy) {
        this.lastStudy = lastStudy;
    }

    /**
     * Boxed Double, so the result can be null; the no-argument constructor leaves it null.
     */
    public Double getProcess() {
        return process;
    }

    public void setProcess(Double process) {
        this.process = process;
    }

    /**
     * getlType and getLType read the same lType field, and setlType and setLType both write it.
     */
    public int getlType() {
        return lType;
    }

    public void setlType(int lType) {
        this.lType = lType;
    }

    public int getConsumerType() {
        return consumerType;
    }

    public void setConsumerType(int consumerType) {
        this.consumerType = consumerType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public boolean isSupportReplay() {
        return supportReplay;
    }

    public void setSupportReplay(boolean supportReplay) {
        this.supportReplay = supportReplay;
    }

    /**
     * Returns the same value as isSupportReply; supportReplay is a different flag, read by
     * isSupportReplay and getSupportReplay.
     */
    public boolean getSupportReply() {
        return this.supportReply;
    }

    public Boolean getIsFinished() {
        return this.isFinished;
    }

    public void setIsFinished(Boolean isFinished) {
        this.isFinished = isFinished;
    }

    public int getLType() {
        return this.lType;
    }

    public void setLType(int lType) {
        this.lType = lType;
    }

    public boolean getSupportReplay() {
        return this.supportReplay;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public long getParentId() {
        return this.parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    /**
     * Non-null after construction, but setAttachments stores whatever it is given, null included.
     */
    public Attachment getAttachments() {
        return this.attachments;
    }

    public void setAttachments(Attachment attachments) {
        this.attachments = attachments;
    }

    public long getGroupId() {
        return this.groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    /**
     * userId
     */
    private String userId="";
    /*
     * userProductId
     */
    private long userProductId=0;

    /**
     * courseId
     */
    private long courseId=0;

    /**
     * 科目id
     */
    private long subjectId ;

    /*
     * 学习科目
     */
    private long learningSubjectId;

    /**
     * Kept as an int here, while ChuGuoNode stores itemId as a String.
     */
    private int itemId;

    /*
     * 课件代号的东西
     */
    private String cwCode;

    /**
     * hls等级
     */
    private int hlsType;

    /**
     * 是否免费
     */
    private int isFree;

    /**
     * 分组id
     */
    private long groupId;

    /**
     * 是否支持回复
     */
    private boolean supportReply;
    /**
     * Stored as given; nothing in this class keeps it consistent with parentId.
     */
    private int level;
    /**
     * 节点id
     */
    @NodeId
    private long nodeId;
    /**
     * Holds the parent's nodeId value, not a reference to the parent object.
     */
    @NodePid
    private long parentId;

    /*
     * 时间
     */
    private String time;

    //视频名字，课程名字
    @NodeName
    private String name;
    //课程类型
    private int type;

    /*
     *完成状态
     */
    private Boolean isFinished;

    /*
     * 视频大小
     */
    private long videoSize;

    /*
     *课程类型
     */
    private long nodeType = -1L;


    //下载才用的
    //下载的路径
    public String downloadRootPath="";
    //下载的状态
    public int downLoadState = -1;
    //下载的百分比
    public double downloadProcess;

    /*
    *学习进度
     */
    public String studyProcess="";

    //直播id
    private long liveId ;

    //是否为最近学习
    private Boolean lastStudy ;

    //学习进度
    private Double process;

    //直播类型
    private int lType;

    //直播状态
    private int status;

    /**
     * 直播开始时间
     */
    private String startTime;

    /**
     * 直播结束 时间
     */
    private String endTime;

    /**
     * 老师名字
     */
    private String teacherName;

    /**
     * 消费类型
     */
    private int consumerType;

    /**
     * 是否支持直播回放
     */
    private boolean supportReplay;
    /**
     * Created eagerly, so getAttachments returns an empty Attachment rather than null until
     * setAttachments replaces it.
     */
    private Attachment attachments = new Attachment();
}
