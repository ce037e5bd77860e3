/*
 * Plain holder for the last play position of one course node: the node id, its course id and the
 * position.
 */
package com.ixleria.greendao.dao;

/** Entity of Green_LastPlayRecordSharkDao: the last play position of a course node. */
public class Green_LastPlayRecordShark {
    /**
     * The fields are boxed, so each can be null, for example on an object made with the empty
     * constructor before its setters run.
     */
    private Long nodeId;
    private Long courseId;
    private Integer lastPos;

    public Green_LastPlayRecordShark() {
    }

    public Green_LastPlayRecordShark(Long nodeId, Long courseId, Integer lastPos) {
        this.nodeId = nodeId;
        this.courseId = courseId;
        this.lastPos = lastPos;
    }

    public Long getNodeId() {
        return nodeId;
    }

    public void setNodeId(Long nodeId) {
        this.nodeId = nodeId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public void setCourseId(Long courseId) {
        this.courseId = courseId;
    }

    public Integer getLastPos() {
        return lastPos;
    }

    public void setLastPos(Integer lastPos) {
        this.lastPos = lastPos;
    }
}
