/*
 * Carries a playback position for one node of a course within a product for a user, as a plain
 * holder with no database id and no behaviour.
 */
package com.ixleria.android.model.entry;

public class PlayRecord {

    private String userId;
    private long productId;
    private long courseId;
    private long nodeId;
    private int currentPosition;

    /**
     * Arguments follow field order; currentPosition is an int while the ids are long.
     */
    public PlayRecord(String userId, long productId, long courseId, long nodeId, int currentPosition) {
        this.userId = userId;
        this.productId = productId;
        this.courseId = courseId;
        this.nodeId = nodeId;
        this.currentPosition = currentPosition;
    }

    /**
     * Leaves userId null and the ids and position 0.
     */
    public PlayRecord() {}

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public long getProductId() {
        return productId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
