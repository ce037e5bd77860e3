/*
 * Models one node of a course tree whose children are nodes of the same type, so a whole tree can
 * hang from a single root. nodeId, parentId and name carry the NodeId, NodePid and NodeName
 * annotations, which mark the node's id, its parent's id and its label. The node also carries ids,
 * an Attachment, video fields and two public download fields. getVideoID turns the string itemId
 * into a number.
 */
package com.ixleria.android.zhitongche.model;

import com.ixleria.android.model.Attachment;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;

import java.io.Serializable;
import java.util.List;

/**
 * 知童车录播课程bean
 */

public class ZTCWeekLuBoCourse implements Serializable {

    /**
     * Starts at -1 rather than the int default 0, so a value of 0 set later stays distinguishable
     * from the initial state.
     */
    public int downLoadState = -1;
    public String downloadRootPath = "";

    private long subjectId;
    private long userProductId;
    private long courseId;
    private long learningSubjectId;

    /**
     * Initialised to an empty Attachment, so getAttachments returns null only after setAttachments
     * is given null.
     */
    private Attachment attachments = new Attachment();

    private int hlsType;

    public int getTotalLevel() {
        return totalLevel;
    }

    public void setTotalLevel(int totalLevel) {
        this.totalLevel = totalLevel;
    }

    private int totalLevel;

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    private boolean isFinished;

    private boolean finished;

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    private int videoSize;

    public List<ZTCWeekLuBoCourse> getChildren() {
        return children;
    }

    public void setChildren(List<ZTCWeekLuBoCourse> children) {
        this.children = children;
    }

    /**
     * Null by default, so a node may have no list at all rather than an empty one. Code that walks
     * the tree must check for null before iterating.
     */
    private List<ZTCWeekLuBoCourse> children;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    private String itemId;

    @NodeName
    private String name;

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

    public long getParentId() {
        return parentId;
    }

    public void setParentId(long parentId) {
        this.parentId = parentId;
    }

    @NodeId
    private long nodeId;

    @NodePid
    private long parentId;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    private String time;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int type;

    public boolean isLastStudy() {
        return isLastStudy;
    }

    public void setLastStudy(boolean lastStudy) {
        isLastStudy = lastStudy;
    }

    private boolean isLastStudy;

    private boolean lastStudy;

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public long getUserProductId() {
        return userProductId;
    }

    public void setUserProductId(long userProductId) {
        this.userProductId = userProductId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public Attachment getAttachments() {
        return attachments;
    }

    public void setAttachments(Attachment attachments) {
        this.attachments = attachments;
    }

    /**
     * Parses itemId as a long: null or "" gives 0, and "12345" gives 12345. A non-numeric value
     * such as "abc" or " 12" makes Long.valueOf throw NumberFormatException. The ternary's int 0
     * and Long result are unified to long, then the outer Long.valueOf boxes that value and the
     * return unboxes it again.
     */
    public long getVideoID() {
        String itemId = getItemId();
        return Long.valueOf(itemId == null || "".equals(itemId) ? 0 : Long.valueOf(itemId));
    }

}
