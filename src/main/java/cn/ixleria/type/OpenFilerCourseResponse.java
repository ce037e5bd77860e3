/*
 * Response wrapper that adds a single OpenFilerCourse payload, held in obj, to whatever
 * BaseResponse carries.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

/**
 * 开放平台视频筛选
 */
public class OpenFilerCourseResponse extends BaseResponse {

    public OpenFilerCourse getObj() {
        return obj;
    }

    public void setObj(OpenFilerCourse obj) {
        this.obj = obj;
    }

    private OpenFilerCourse obj;
}
