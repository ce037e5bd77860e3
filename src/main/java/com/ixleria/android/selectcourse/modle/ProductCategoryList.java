/*
 * Adds the category list body in obj to BaseResponse; getObj returns null until setObj is called.
 */
package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

/**
 * 课程分类列表
 */
public class ProductCategoryList extends BaseResponse {

    private ProductCategoryList$ObjEntity obj;

    public ProductCategoryList$ObjEntity getObj() {
        return obj;
    }

    public void setObj(ProductCategoryList$ObjEntity obj) {
        this.obj = obj;
    }
}
