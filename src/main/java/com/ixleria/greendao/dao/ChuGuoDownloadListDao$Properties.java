package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity ChuGuoDownloadList.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ChuGuoDownloadListDao$Properties {
    /**
     * Id maps to the column _id. Index 0 matches readEntity offset 0 and bind index 1. Only this
     * entry carries true, on the PRIMARY KEY column.
     */
    public final static f Id = new f(0, Long.class, "id", true, "_id");
    public final static f Video_type = new f(1, Integer.class, "video_type", false, "VIDEO_TYPE");
    public final static f Node_id = new f(2, Long.class, "node_id", false, "NODE_ID");
    public final static f Download_type = new f(3, Integer.class, "download_type", false, "DOWNLOAD_TYPE");
    public final static f Download_status = new f(4, Integer.class, "download_status", false, "DOWNLOAD_STATUS");
    public final static f User_id = new f(5, String.class, "user_id", false, "USER_ID");
    public final static f VideoId = new f(6, Integer.class, "videoId", false, "VIDEO_ID");
    public final static f Course_id = new f(7, Long.class, "course_id", false, "COURSE_ID");
    public final static f Product_id = new f(8, Long.class, "product_id", false, "PRODUCT_ID");
    /**
     * The last index, 9, must match readEntity offset 9 and bind index 10.
     */
    public final static f Download_root = new f(9, String.class, "download_root", false, "DOWNLOAD_ROOT");
}
