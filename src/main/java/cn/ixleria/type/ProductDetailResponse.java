/*
 * Response wrapper that adds one ProductDetail, held in obj, to the BaseResponse fields.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

/**
 * 商品详情 响应
 *
 */
public class ProductDetailResponse extends BaseResponse {

    public ProductDetail getObj() {
        return obj;
    }

    public void setObj(ProductDetail obj) {
        this.obj = obj;
    }

    private ProductDetail obj;

}
