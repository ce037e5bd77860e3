/*
 * Holds one download list entry: a long id plus nine fields, each read and written through a plain
 * getter and setter. ChuGuoDownloadListDao stores all ten fields as columns, with id as the _id
 * primary key. The constructor without an id leaves it at 0. When binding an insert, the DAO
 * treats 0 as no id, so the database assigns one.
 */
package com.ixleria.greendao.dao;

//除国课程下载列表缓存
public class ChuGuoDownloadList {
    /**
     * Stays 0 until a saved row's id is set, and ChuGuoDownloadListDao.updateKeyAfterInsert writes
     * the new _id here after an insert.
     */
    private long id;
    private int video_type;
    private long node_id;
    private int download_type;
    private int download_status;
    private String user_id;
    private int videoId;
    private long course_id;//课程ID
    private long product_id;
    private String download_root;

    public ChuGuoDownloadList() {
    }

    /**
     * Sets only the id, leaving the two strings null and the other numbers 0.
     */
    public ChuGuoDownloadList(long id) {
        this.id = id;
    }

    /**
     * The full constructor that ChuGuoDownloadListDao.readEntity calls, taking its arguments in
     * the same order as the table's columns.
     */
    public ChuGuoDownloadList(long id, int video_type, long node_id, int download_type, int download_status, String user_id, int videoId, long course_id, long product_id, String download_root) {
        this.id = id;
        this.video_type = video_type;
        this.node_id = node_id;
        this.download_type = download_type;
        this.download_status = download_status;
        this.user_id = user_id;
        this.videoId = videoId;
        this.course_id = course_id;
        this.product_id = product_id;
        this.download_root = download_root;
    }

    /**
     * Same as the full constructor but without an id, so id stays 0 and an insert through
     * ChuGuoDownloadListDao lets SQLite choose it.
     */
    public ChuGuoDownloadList(int video_type, long node_id, int download_type, int download_status, String user_id, int videoId, long course_id, long product_id, String download_root) {
        this.video_type = video_type;
        this.node_id = node_id;
        this.download_type = download_type;
        this.download_status = download_status;
        this.user_id = user_id;
        this.videoId = videoId;
        this.course_id = course_id;
        this.product_id = product_id;
        this.download_root = download_root;
    }

    public long getId() {
        return id;
    }

    /**
     * Called by the DAO after an insert and when a cursor row is read into an existing entity.
     */
    public void setId(long id) {
        this.id = id;
    }

    public int getVideo_type() {
        return video_type;
    }

    public void setVideo_type(int video_type) {
        this.video_type = video_type;
    }

    public long getNode_id() {
        return node_id;
    }

    public void setNode_id(long node_id) {
        this.node_id = node_id;
    }

    public int getDownload_type() {
        return download_type;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public int getDownload_status() {
        return download_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getVideoId() {
        return videoId;
    }

    public void setVideoId(int videoId) {
        this.videoId = videoId;
    }

    public long getCourse_id() {
        return course_id;
    }

    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public String getDownload_root() {
        return download_root;
    }

    public void setDownload_root(String download_root) {
        this.download_root = download_root;
    }
}
