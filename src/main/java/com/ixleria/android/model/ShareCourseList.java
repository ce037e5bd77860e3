/*
 * Response whose obj payload is a list of ShareCourse items, stored and returned as is; it may be
 * null.
 */
package com.ixleria.android.model;

import com.ixleria.android.BaseResponseMode;

import java.util.List;

public class ShareCourseList extends BaseResponseMode {

    private List<ShareCourse> obj;

    public List<ShareCourse> getObj() {
        return obj;
    }

    public void setObj(List<ShareCourse> obj) {
        this.obj = obj;
    }
}
