package com.ixleria.greendao.dao;

import org.greenrobot.greendao.f;

/**
 * Properties of entity SharkDownloadList.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class SharkDownloadListDao$Properties {

    /**
     * The first argument must match the column position in createTable and the cursor offsets.
     * Only Node_id is flagged as the primary key.
     */
    public final static f Video_type = new f(0, Integer.class, "video_type", false, "VIDEO_TYPE");
    public final static f Node_id = new f(1, Long.class, "node_id", true, "NODE_ID");
    public final static f VideoId = new f(2, Long.class, "videoId", false, "VIDEO_ID");
    public final static f Download_type = new f(3, Integer.class, "download_type", false, "DOWNLOAD_TYPE");
    public final static f Download_status = new f(4, Integer.class, "download_status", false, "DOWNLOAD_STATUS");
    public final static f User_id = new f(5, String.class, "user_id", false, "USER_ID");
    public final static f Course_id = new f(6, Long.class, "course_id", false, "COURSE_ID");
    public final static f Product_id = new f(7, Long.class, "product_id", false, "PRODUCT_ID");
    public final static f Download_root = new f(8, String.class, "download_root", false, "DOWNLOAD_ROOT");
}
