package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

import java.util.List;

/**
 * 搜索结果: one page of the products whose name holds the keyword.
 */
public class SearchProduct extends BaseResponse {

    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        private List<ChildEntity> child;

        public List<ChildEntity> getChild() {
            return child;
        }
    }

    /** A found product: the same fields as a category's product. */
    public static class ChildEntity extends CategoryProductList.ProductChildEntity {
    }
}
