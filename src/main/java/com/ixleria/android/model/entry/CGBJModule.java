package com.ixleria.android.model.entry;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A subject of a study-abroad class week, with its nodes (children, not stored here).
 */
public class CGBJModule implements Serializable {

    private Long keyId;
    private String userId;
    private long userProductId;
    private long courseId;
    private long subjectId;
    private String subjectName;
    private List<CGBJNode> children = new ArrayList<>();

    public CGBJModule() {
    }

    public CGBJModule(Long keyId, String userId, long userProductId, long courseId, long subjectId, String subjectName) {
        this.keyId = keyId;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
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

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public List<CGBJNode> getChildren() {
        return children;
    }

    public void setChildren(List<CGBJNode> children) {
        this.children = children;
    }

}
