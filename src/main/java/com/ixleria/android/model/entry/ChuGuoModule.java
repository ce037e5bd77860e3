package com.ixleria.android.model.entry;

import com.ixleria.android.model.SelectModel;
import com.ixleria.android.model.annotation.NodeName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A module of a study-abroad course with its nodes; productId and orderNo come from the product it
 * was opened from and are not stored.
 */
public class ChuGuoModule implements Serializable {

    private Long id;
    private String userId;
    private long userProductId;
    private long courseId;
    private long moduleId;
    private long learningSubjectId;
    @NodeName
    private String name;
    private String remark;
    private List<ChuGuoNode> nodes = new ArrayList<>();
    public SelectModel selectModel = new SelectModel();
    public int downLoadedCount;
    public long productId;
    public String orderNo;

    public ChuGuoModule() {
    }

    public ChuGuoModule(Long id, String userId, long userProductId, long courseId, long moduleId, long learningSubjectId, String name, String remark) {
        this.id = id;
        this.userId = userId;
        this.userProductId = userProductId;
        this.courseId = courseId;
        this.moduleId = moduleId;
        this.learningSubjectId = learningSubjectId;
        this.name = name;
        this.remark = remark;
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

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getModuleId() {
        return moduleId;
    }

    public void setModuleId(long moduleId) {
        this.moduleId = moduleId;
    }

    public long getLearningSubjectId() {
        return learningSubjectId;
    }

    public void setLearningSubjectId(long learningSubjectId) {
        this.learningSubjectId = learningSubjectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public List<ChuGuoNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<ChuGuoNode> nodes) {
        this.nodes = nodes;
    }

}
