package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;
import com.ixleria.android.model.annotation.NodePid;

import java.io.Serializable;
import java.util.List;

/**
 * 课程单元: a chapter or lesson of a course in SearchCourseTable; its children are the units
 * under it. parent_id is not sent: the course unit screen sets it when it flattens the tree.
 */
public class SearchCourseTable$CourseUnitChildrenEntity implements Serializable {

    @NodeId
    private long cu_id;
    @NodeName
    private String cu_name;
    //是否免费试听, 1 是
    private int cu_isFree;
    @NodePid
    private long parent_id;
    private List<SearchCourseTable$CourseUnitChildrenEntity> courseUnitChildren;

    public long getCu_id() {
        return cu_id;
    }

    public String getCu_name() {
        return cu_name;
    }

    public int getCu_isFree() {
        return cu_isFree;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public List<SearchCourseTable$CourseUnitChildrenEntity> getCourseUnitChildren() {
        return courseUnitChildren;
    }
}
