/*
 * Holds one cart product as strings and moves between screens as a Parcel. insertToShoppingCart,
 * queryAll and deletCartProduct each call ShoppingCartDao from AppOpenHelper's old DaoSession.
 * queryAll does not depend on this instance's fields and returns every row of the table.
 * writeToParcel and CREATOR must keep the same field order, including canYuErPay and cuxiao_price.
 */
package com.ixleria.greendao.dao;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity of ShoppingCartDao: a product put in the shopping cart. The order screen gets the cart as
 * parcels; whether the balance may pay it and its promotion discount are not stored.
 */
public class ShoppingCart implements Parcelable, Cloneable {
    private String product_id;
    private String user_id;
    private String product_name;
    private String product_icon;
    private String product_price;
    private String product_version_id;
    /**
     * Starts as true, so a cart built by either constructor allows balance payment until
     * setIsCanYuErPay(false) is called.
     */
    private boolean canYuErPay = true;
    private String cuxiao_price;

    public ShoppingCart() {
    }

    /**
     * Leaves canYuErPay at its default of true and cuxiao_price at null.
     */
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

    /** The rows of the shopping cart table. */
    public java.util.List<ShoppingCart> queryAll() {
        return com.ixleria.android.database.AppOpenHelper.getOldDaoSession().getShoppingCartDao().loadAll();
    }

    /** Removes this product's row from the shopping cart table. */
    public void deletCartProduct() {
        // product_id is passed as the row key, so any instance with the same product_id removes
        // the same row.
        com.ixleria.android.database.AppOpenHelper.getOldDaoSession().getShoppingCartDao().deleteByKey(product_id);
    }

    public boolean isCanYuErPay() {
        return canYuErPay;
    }

    public void setIsCanYuErPay(boolean canYuErPay) {
        this.canYuErPay = canYuErPay;
    }

    public String getCuxiao_price() {
        return cuxiao_price;
    }

    public void setCuxiao_price(String cuxiao_price) {
        this.cuxiao_price = cuxiao_price;
    }

    @Override
    public Object clone() {
        try {
            // Object.clone copies each field, and every field is a String or a boolean, so the
            // copy shares no mutable state with the original. Because the class implements
            // Cloneable, the exception cannot occur; it is wrapped in an AssertionError only to
            // satisfy the checked signature.
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(product_id);
        dest.writeString(user_id);
        dest.writeString(product_name);
        dest.writeString(product_icon);
        dest.writeString(product_price);
        dest.writeString(product_version_id);
        // The flag is written as the int 1 or 0, and createFromParcel reads it back by comparing
        // with 1.
        dest.writeInt(canYuErPay ? 1 : 0);
        dest.writeString(cuxiao_price);
    }

    public static final Creator<ShoppingCart> CREATOR = new Creator<ShoppingCart>() {
        @Override
        public ShoppingCart createFromParcel(Parcel in) {
            // Java evaluates constructor arguments left to right. The six readString calls
            // therefore return product_id, user_id, product_name, product_icon, product_price and
            // product_version_id in the order writeToParcel wrote them.
            ShoppingCart cart = new ShoppingCart(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString(), in.readString());
            cart.canYuErPay = in.readInt() == 1;
            cart.cuxiao_price = in.readString();
            return cart;
        }

        @Override
        public ShoppingCart[] newArray(int size) {
            // Array factory that the Parcelable machinery uses to build typed arrays.
            return new ShoppingCart[size];
        }
    };
}
