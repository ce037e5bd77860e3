package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * One entry per column. The first argument equals the cursor offset used in DownloadListDao, and
 * only Id is marked as key, with column "_id".
 */
public class DownloadListDao$Properties {

    public final static Property Id = new Property(0, Long.class, "id", true, "_id");

    public final static Property Cu_id = new Property(1, Long.class, "cu_id", false, "CU_ID");

    public final static Property Download_type = new Property(2, Integer.class, "download_type", false, "DOWNLOAD_TYPE");

    public final static Property Download_status = new Property(3, Integer.class, "download_status", false, "DOWNLOAD_STATUS");

    public final static Property User_id = new Property(4, String.class, "user_id", false, "USER_ID");

    public final static Property Service_id = new Property(5, Long.class, "service_id", false, "SERVICE_ID");

    public final static Property Account_id = new Property(6, Long.class, "account_id", false, "ACCOUNT_ID");

    public final static Property Download_root = new Property(7, String.class, "download_root", false, "DOWNLOAD_ROOT");
}
