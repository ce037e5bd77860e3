/*
 * Records one stay on a view: its id ("" by default) plus enter and exit times, both 0 until set.
 */
package com.ixleria.android.videostatistics.data;

public class ViewStayInfo extends AbstractVideo {

    private String view_id = "";

    /**
     * The time unit is whatever the caller stores. Nothing here converts it.
     */
    private long view_enter_time;//进入时间

    private long view_exit_time;//退出时间

    public String getView_id() {
        return view_id;
    }

    public void setView_id(String view_id) {
        this.view_id = view_id;
    }

    public long getView_enter_time() {
        return view_enter_time;
    }

    public void setView_enter_time(long view_enter_time) {
        this.view_enter_time = view_enter_time;
    }

    public long getView_exit_time() {
        return view_exit_time;
    }

    public void setView_exit_time(long view_exit_time) {
        this.view_exit_time = view_exit_time;
    }
}
