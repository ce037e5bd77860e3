/*
 * Response model declared Serializable for a general course. Its obj carries a course id, an
 * isTipChoice int, the product name, a list of scheduled course entries and a list of course
 * services, both lists being greenDAO entity types. obj starts as an empty ObjEntity, so getObj is
 * non-null until setObj(null), while both lists start null.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponse;
import com.ixleria.greendao.dao.Green_GeneralCourse;
import com.ixleria.greendao.dao.Green_GeneralCourseService;

import java.io.Serializable;
import java.util.List;

public class SharkGeneralCourseEntity extends BaseResponse implements Serializable {
    private ObjEntity obj = new ObjEntity();

    public ObjEntity getObj() {
        return obj;
    }

    public void setObj(ObjEntity obj) {
        this.obj = obj;
    }

    public static class ObjEntity {

        private long courseId;
        /**
         * Kept as an int rather than a boolean; no values are interpreted here.
         */
        private int isTipChoice;
        private String productName;
        /**
         * Null until the response fills it; nothing here creates it.
         */
        private List<Green_GeneralCourse> scheduleCourses;
        private List<Green_GeneralCourseService> services;

        public List<Green_GeneralCourse> getScheduleCourses() {
            return scheduleCourses;
        }

        public void setScheduleCourses(List<Green_GeneralCourse> scheduleCourses) {
            this.scheduleCourses = scheduleCourses;
        }

        public long getCourseId() {
            return courseId;
        }

        public void setCourseId(long courseId) {
            this.courseId = courseId;
        }

        public int getIsTipChoice() {
            return isTipChoice;
        }

        public void setIsTipChoice(int isTipChoice) {
            this.isTipChoice = isTipChoice;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public List<Green_GeneralCourseService> getServices() {
            return services;
        }

        public void setServices(List<Green_GeneralCourseService> services) {
            this.services = services;
        }
    }
}
