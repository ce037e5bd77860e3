package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity Green_ReceiveAddress.
 */
public class Green_ReceiveAddressDao$Properties {
    /**
     * Ordinals 0 to 9 and the column names follow the CREATE TABLE order and the cursor offsets
     * used in readEntity.
     */
    public static final f Receive_id = new f(0, Long.class, "receive_id", true, "RECEIVE_ID");
    public static final f User_id = new f(1, Long.class, "user_id", false, "USER_ID");
    public static final f Receive_name = new f(2, String.class, "receive_name", false, "RECEIVE_NAME");
    public static final f Receive_phone = new f(3, String.class, "receive_phone", false, "RECEIVE_PHONE");
    public static final f Receive_province = new f(4, String.class, "receive_province", false, "RECEIVE_PROVINCE");
    public static final f Receive_city = new f(5, String.class, "receive_city", false, "RECEIVE_CITY");
    public static final f Receive_region = new f(6, String.class, "receive_region", false, "RECEIVE_REGION");
    public static final f Receive_address = new f(7, String.class, "receive_address", false, "RECEIVE_ADDRESS");
    public static final f Zip_code = new f(8, String.class, "zip_code", false, "ZIP_CODE");
    /**
     * Declared Boolean although the column is INTEGER. The DAO converts between the two when
     * binding and reading.
     */
    public static final f _default = new f(9, Boolean.class, "_default", false, "_DEFAULT");
}
