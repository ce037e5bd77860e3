package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.model.annotation.NodeId;
import com.ixleria.android.model.annotation.NodeName;

import java.util.List;

/**
 * 产品课程表: the courses of a product, each with its course units (a tree).
 */
public class SearchCourseTable extends BaseResponse {

    private List<ChildrenEntity> obj;

    public List<ChildrenEntity> getObj() {
        return obj;
    }

    /** 课程: one row of the course table; its units open in the course unit screen. */
    public static class ChildrenEntity {
        @NodeId
        private long id;
        @NodeName
        private String name;
        //课时数
        private int lessonNum;
        private List<SearchCourseTable$CourseUnitChildrenEntity> courseUnitList;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getLessonNum() {
            return lessonNum;
        }

        public List<SearchCourseTable$CourseUnitChildrenEntity> getCourseUnitList() {
            return courseUnitList;
        }
    }
}
