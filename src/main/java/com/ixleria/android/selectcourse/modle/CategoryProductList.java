package com.ixleria.android.selectcourse.modle;

import com.ixleria.android.BaseResponse;

import java.util.List;

/**
 * 分类下的产品列表: one page of the products of a category (or of a search in it).
 */
public class CategoryProductList extends BaseResponse {

    private ObjEntity obj;

    public ObjEntity getObj() {
        return obj;
    }

    public static class ObjEntity {
        private List<ProductChildEntity> productChild;

        public List<ProductChildEntity> getProductChild() {
            return productChild;
        }
    }

    /**
     * 产品: the fields a list row shows and the product detail screen is opened with.
     */
    public static class ProductChildEntity {
        private String productId;
        private String versionId;
        private String name;
        private String iconFileUrl;
        //价格
        private String price;
        //课时数
        private String lessonNum2;

        public String getProductId() {
            return productId;
        }

        public String getVersionId() {
            return versionId;
        }

        public String getName() {
            return name;
        }

        public String getIconFileUrl() {
            return iconFileUrl;
        }

        public String getPrice() {
            return price;
        }

        public String getLessonNum2() {
            return lessonNum2;
        }
    }
}
