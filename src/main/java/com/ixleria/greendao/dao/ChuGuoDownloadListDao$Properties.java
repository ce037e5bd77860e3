package com.ixleria.greendao.dao;

import org.greenrobot.greendao.Property;

/**
 * Properties of entity ChuGuoDownloadList.<br/>
 * Can be used for QueryBuilder and for referencing column names.
 */
public class ChuGuoDownloadListDao$Properties {
    /**
     * Id maps to the column _id. Index 0 matches readEntity offset 0 and bind index 1. Only this
     * entry carries true, on the PRIMARY KEY column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Video_type = new Property(1, Integer.class, "video_type", false, "VIDEO_TYPE");
    public final static Property Node_id = new Property(2, Long.class, "node_id", false, "NODE_ID");
    public final static Property Download_type = new Property(3, Integer.class, "download_type", false, "DOWNLOAD_TYPE");
    public final static Property Download_status = new Property(4, Integer.class, "download_status", false, "DOWNLOAD_STATUS");
    public final static Property User_id = new Property(5, String.class, "user_id", false, "USER_ID");
    public final static Property VideoId = new Property(6, Integer.class, "videoId", false, "VIDEO_ID");
    public final static Property Course_id = new Property(7, Long.class, "course_id", false, "COURSE_ID");
    public final static Property Product_id = new Property(8, Long.class, "product_id", false, "PRODUCT_ID");
    /**
     * The last index, 9, must match readEntity offset 9 and bind index 10.
     */
    public final static Property Download_root = new Property(9, String.class, "download_root", false, "DOWNLOAD_ROOT");
}
