/*
 * Holds the identifiers and download settings of one video as a plain Serializable value. Each
 * field has a getter and setter pair with no checks or derived values, so every field keeps its
 * Java default (null, 0 or false) until its setter runs.
 */
package com.ixleria.android.model;

import java.io.Serializable;

public class SharkVideoBean implements Serializable {
    /**
     * name, product_id and nodeId have no access modifier, so classes in this package can read and
     * write them directly without going through the setters.
     */
    String name;
    long product_id;
    long nodeId;
    private int download_type;
    private String downloadRoot;
    private long course_id;
    private long videoId;
    /**
     * The accessors for this flag are isRecommend() and setRecommend(), following the boolean
     * naming pattern rather than the field name.
     */
    private boolean isRecommend;
    private int hlsType; //是否是hls视频

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getProduct_id() {
        return product_id;
    }

    public void setProduct_id(long product_id) {
        this.product_id = product_id;
    }

    public long getNodeId() {
        return nodeId;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * 获取 下载类型
     */
    public int getDownload_type() {
        return download_type;
    }


    /**
     * 设置 下载类型
     */
    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    /**
     * 获取 下载根目录
     */
    public String getDownloadRoot() {
        return downloadRoot;
    }

    /**
     * 设置 下载根目录
     */
    public void setDownloadRoot(String downloadRoot) {
        this.downloadRoot = downloadRoot;
    }

    /**
     * 获取 课程 id
     */
    public long getCourse_id() {
        return course_id;
    }

    /**
     * 设置 课程 id
     */
    public void setCourse_id(long course_id) {
        this.course_id = course_id;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public boolean isRecommend() {
        return isRecommend;
    }

    public void setRecommend(boolean isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }
}
