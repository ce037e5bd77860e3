/*
 * Adds the product detail body in obj to BaseResponse; getObj returns null until setObj is called.
 */
package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

/**
 * 产品详细信息
 */
public class ProductDetail extends BaseResponse {

    private ProductDetail$ObjEntity obj;

    public ProductDetail$ObjEntity getObj() {
        return obj;
    }

    public void setObj(ProductDetail$ObjEntity obj) {
        this.obj = obj;
    }
}
