package com.ixleria.greendao.dao;

/** Entity of ShoppingCartDao: a product put in the shopping cart. */
public class ShoppingCart {
    private String product_id;
    private String user_id;
    private String product_name;
    private String product_icon;
    private String product_price;
    private String product_version_id;

    public ShoppingCart() {
    }

    public ShoppingCart(String product_id, String user_id, String product_name, String product_icon, String product_price, String product_version_id) {
        this.product_id = product_id;
        this.user_id = user_id;
        this.product_name = product_name;
        this.product_icon = product_icon;
        this.product_price = product_price;
        this.product_version_id = product_version_id;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_icon() {
        return product_icon;
    }

    public void setProduct_icon(String product_icon) {
        this.product_icon = product_icon;
    }

    public String getProduct_price() {
        return product_price;
    }

    public void setProduct_price(String product_price) {
        this.product_price = product_price;
    }

    public String getProduct_version_id() {
        return product_version_id;
    }

    public void setProduct_version_id(String product_version_id) {
        this.product_version_id = product_version_id;
    }

    /** Puts this product in the shopping cart table, replacing the row of the same product. */
    public void insertToShoppingCart() {
        com.ixleria.android.database.AppOpenHelper.getOldDaoSession().getShoppingCartDao().insertOrReplace(this);
    }
}
