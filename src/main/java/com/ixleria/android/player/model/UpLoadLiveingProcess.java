/*
 * Holds one timing record for a live item: user and live ids, a sep string, entry and exit times,
 * and a duration, all filled through setters.
 */
package com.ixleria.android.player.model;

/**
 * 直播课堂 学习时长统计
 */

public class UpLoadLiveingProcess {
    private long userid;//用户id
    private int liveid;//直播课件ID

    private String sep;//时间戳
    private long begints;//视频进入时间
    private long endts; //视频退出时间
    /**
     * Nothing here derives ts from begints and endts. ts is also an int while they are longs, so
     * callers must set all three consistently themselves.
     */
    private int ts;//视频学习时长


    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public int getLiveid() {
        return liveid;
    }

    public void setLiveid(int liveid) {
        this.liveid = liveid;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

    public long getBegints() {
        return begints;
    }

    public void setBegints(long begints) {
        this.begints = begints;
    }

    public long getEndts() {
        return endts;
    }

    public void setEndts(long endts) {
        this.endts = endts;
    }

    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }
}
