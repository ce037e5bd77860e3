/*
 * Carries one progress record: a user id, a live id, a percent and a sep string. These are set
 * together through the four-argument constructor or one by one after the no-argument one.
 */
package com.ixleria.android.player.model;

public class UpLoadLiveProcess {
    private long userid;//用户id
    private int liveid;//课件ID
    /**
     * No range is enforced; negatives or values over 100 are stored as given.
     */
    private int percent;//学习进度
    private String sep;//时间戳

    public UpLoadLiveProcess(long userid, int liveid, int percent, String sep) {
        this.userid = userid;
        this.liveid = liveid;
        this.percent = percent;
        this.sep = sep;
    }

    /**
     * Leaves the numbers at 0 and sep null until the setters run.
     */
    public UpLoadLiveProcess() {
    }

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

    public int getPercent() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public String getSep() {
        return sep;
    }

    public void setSep(String sep) {
        this.sep = sep;
    }

}
