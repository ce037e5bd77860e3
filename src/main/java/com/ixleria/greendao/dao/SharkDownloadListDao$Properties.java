package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity SharkDownloadList.<br/>
 * Can be used for QueryBuilder and for referencing column names.
*/
public class SharkDownloadListDao$Properties {

    /**
     * The first argument must match the column position in createTable and the cursor offsets.
     * Only Node_id is flagged as the primary key.
     */
    public final static Property Video_type = new Property(0, Integer.class, "video_type", false, "VIDEO_TYPE");
    public final static Property Node_id = new Property(1, Long.class, "node_id", true, "NODE_ID");
    public final static Property VideoId = new Property(2, Long.class, "videoId", false, "VIDEO_ID");
    public final static Property Download_type = new Property(3, Integer.class, "download_type", false, "DOWNLOAD_TYPE");
    public final static Property Download_status = new Property(4, Integer.class, "download_status", false, "DOWNLOAD_STATUS");
    public final static Property User_id = new Property(5, String.class, "user_id", false, "USER_ID");
    public final static Property Course_id = new Property(6, Long.class, "course_id", false, "COURSE_ID");
    public final static Property Product_id = new Property(7, Long.class, "product_id", false, "PRODUCT_ID");
    public final static Property Download_root = new Property(8, String.class, "download_root", false, "DOWNLOAD_ROOT");
}
