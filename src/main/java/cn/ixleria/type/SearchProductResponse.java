/*
 * Response wrapper adding one SearchProductData, held in obj, to the BaseResponse fields.
 */
package cn.ixleria.type;

import com.ixleria.android.BaseResponse;

/**
 * 查询结果
 * 
 */
public class SearchProductResponse extends BaseResponse {

    public SearchProductData getObj() {
        return obj;
    }

    public void setObj(SearchProductData obj) {
        this.obj = obj;
    }

    private SearchProductData obj;

}
