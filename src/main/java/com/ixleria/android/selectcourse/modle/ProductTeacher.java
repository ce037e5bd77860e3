/*
 * The response carrying a product's teacher list in obj, next to BaseResponse's fields.
 */
package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

import java.util.List;

/**
 * 产品讲师列表
 */
public class ProductTeacher extends BaseResponse {

    private List<ProductTeacher$TeacherEntity> obj;

    public List<ProductTeacher$TeacherEntity> getObj() {
        return obj;
    }
}
