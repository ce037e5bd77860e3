/*
 * Wraps the category list response body; result holds the top-level category nodes and is null
 * until set.
 */
package com.ixleria.android.selectcourse.modle;

import java.util.List;

/**
 * 课程分类列表
 */
public class ProductCategoryList$ObjEntity {

    private List<ProductCategoryList$ResultEntity> result;

    public List<ProductCategoryList$ResultEntity> getResult() {
        return result;
    }

    public void setResult(List<ProductCategoryList$ResultEntity> result) {
        this.result = result;
    }
}
