package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * One entry per column. The first argument equals the cursor offset used in DownloadListDao, and
 * only Id is marked as key, with column "_id".
 */
public class DownloadListDao$Properties {

    public final static f Id = new f(0, Long.class, "id", true, "_id");

    public final static f Cu_id = new f(1, Long.class, "cu_id", false, "CU_ID");

    public final static f Download_type = new f(2, Integer.class, "download_type", false, "DOWNLOAD_TYPE");

    public final static f Download_status = new f(3, Integer.class, "download_status", false, "DOWNLOAD_STATUS");

    public final static f User_id = new f(4, String.class, "user_id", false, "USER_ID");

    public final static f Service_id = new f(5, Long.class, "service_id", false, "SERVICE_ID");

    public final static f Account_id = new f(6, Long.class, "account_id", false, "ACCOUNT_ID");

    public final static f Download_root = new f(7, String.class, "download_root", false, "DOWNLOAD_ROOT");
}
