/*
 * Node in a product category tree: an id and name as strings plus a Group of child categories of
 * the same type, so nesting can go to any depth.
 */
package cn.ixleria.type;

/**
 * 产品目录
 *
 */
public class ProductCategory implements IxleriaType {
    private String mCategoryId;
    private String mCategoryName;
    private Group<ProductCategory> mChildCategories;

    public String getCategoryId() {
        return mCategoryId;
    }

    public String getCategoryName() {
        return mCategoryName;
    }

    /**
     * Null until setChildCategories is called.
     */
    public Group<ProductCategory> getChildCategories() {
        return mChildCategories;
    }

    public void setCategoryId(String categoryId) {
        mCategoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        mCategoryName = categoryName;
    }

    public void setChildCategories(Group<ProductCategory> childCategories) {
        mChildCategories = childCategories;
    }
}
