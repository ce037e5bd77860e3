package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity Green_ReceiveAddress.
 */
public class Green_ReceiveAddressDao$Properties {
    /**
     * Ordinals 0 to 9 and the column names follow the CREATE TABLE order and the cursor offsets
     * used in readEntity.
     */
    public static final Property Receive_id = new Property(0, Long.class, "receive_id", true, "RECEIVE_ID");
    public static final Property User_id = new Property(1, Long.class, "user_id", false, "USER_ID");
    public static final Property Receive_name = new Property(2, String.class, "receive_name", false, "RECEIVE_NAME");
    public static final Property Receive_phone = new Property(3, String.class, "receive_phone", false, "RECEIVE_PHONE");
    public static final Property Receive_province = new Property(4, String.class, "receive_province", false, "RECEIVE_PROVINCE");
    public static final Property Receive_city = new Property(5, String.class, "receive_city", false, "RECEIVE_CITY");
    public static final Property Receive_region = new Property(6, String.class, "receive_region", false, "RECEIVE_REGION");
    public static final Property Receive_address = new Property(7, String.class, "receive_address", false, "RECEIVE_ADDRESS");
    public static final Property Zip_code = new Property(8, String.class, "zip_code", false, "ZIP_CODE");
    /**
     * Declared Boolean although the column is INTEGER. The DAO converts between the two when
     * binding and reading.
     */
    public static final Property _default = new Property(9, Boolean.class, "_default", false, "_DEFAULT");
}
