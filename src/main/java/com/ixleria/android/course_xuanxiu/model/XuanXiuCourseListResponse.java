/*
 * Response model that exposes one product's elective courses as getObj().getCourses(). Its setters
 * let code build or replace the payload.
 */
package com.ixleria.android.course_xuanxiu.model;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.model.entry.XuanXiuModel;

import java.util.List;

/**
 * The elective course list of one product: obj.courses.
 */
public class XuanXiuCourseListResponse extends BaseResponseMode {

    /**
     * Null until setObj is called or it is otherwise filled, so check it before calling
     * getCourses().
     */
    private ObjBean obj;

    public ObjBean getObj() {
        return obj;
    }

    public void setObj(ObjBean obj) {
        this.obj = obj;
    }

    public static class ObjBean {
        private List<XuanXiuModel> courses;

        public List<XuanXiuModel> getCourses() {
            return courses;
        }

        public void setCourses(List<XuanXiuModel> courses) {
            this.courses = courses;
        }
    }
}
