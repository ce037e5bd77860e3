package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity ShoppingCart.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ShoppingCartDao$Properties {
    public final static Property Product_id = new Property(0, String.class, "product_id", true, "PRODUCT_ID");
    public final static Property User_id = new Property(1, String.class, "user_id", false, "USER_ID");
    public final static Property Product_name = new Property(2, String.class, "product_name", false, "PRODUCT_NAME");
    public final static Property Product_icon = new Property(3, String.class, "product_icon", false, "PRODUCT_ICON");
    public final static Property Product_price = new Property(4, String.class, "product_price", false, "PRODUCT_PRICE");
    public final static Property Product_version_id = new Property(5, String.class, "product_version_id", false, "PRODUCT_VERSION_ID");
}
