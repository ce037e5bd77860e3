/*
 * Response wrapper adding a ProductList, in obj, to the BaseResponse fields.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

public class ProductListResponse extends BaseResponse {

    private ProductList obj;

    public ProductList getObj() {
        return obj;
    }

    public void setObj(ProductList obj) {
        this.obj = obj;
    }
}
