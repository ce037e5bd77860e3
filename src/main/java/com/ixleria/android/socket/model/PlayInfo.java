/*
 * Mutable holder for one playback report that SocketClient.reportPlayInfo turns into a message
 * body. Fields start as empty strings, zeros and IXLERIA, so any field left unset is sent as empty
 * or zero.
 */
package com.ixleria.android.socket.model;

import com.ixleria.android.socket.VideoStatisticType;

public class PlayInfo {
    /**
     * Sent as the first field, right after "cltdat|".
     */
    private long bufferTime = 0;              // 播放缓冲时间
    private String playTime = "";  // 已播放时间
    /**
     * Sent verbatim as the second field; its prefix also decides the protocol and source-domain
     * fields.
     */
    private String videoUrl = "";  // 视频播放地址
    /**
     * IXLERIA is sent as code 1001001 and SHARK as 1002001. A null type sends an empty code.
     */
    private VideoStatisticType videoStatisticType = VideoStatisticType.IXLERIA;    // 视频统计类型
    /**
     * Sent as the ninth field.
     */
    private String videoId = "";    // 视频ID
    private String videoType = "";  // 视频分类
    /**
     * Sent as the twelfth field.
     */
    private String productInfo = ""; // 产品信息
    /**
     * Sent as the thirteenth field.
     */
    private String serverIp = "";  // 播放服务器IP地址
    /**
     * Sent as the last field, followed only by "|ed#".
     */
    private int hlsType = 0;                  // hls视频类型

    public long getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(long bufferTime) {
        this.bufferTime = bufferTime;
    }

    public String getPlayTime() {
        return playTime;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * A null URL is concatenated into the body as the text "null" and still gets protocol 1.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public VideoStatisticType getVideoStatisticType() {
        return videoStatisticType;
    }

    public void setVideoStatisticType(VideoStatisticType videoStatisticType) {
        this.videoStatisticType = videoStatisticType;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(String productInfo) {
        this.productInfo = productInfo;
    }

    public String getServerIp() {
        return serverIp;
    }

    public void setServerIp(String serverIp) {
        this.serverIp = serverIp;
    }

    public int getHlsType() {
        return hlsType;
    }

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }
}
