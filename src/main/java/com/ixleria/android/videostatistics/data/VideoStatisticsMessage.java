package com.ixleria.android.videostatistics.data;

import java.io.Serializable;

/**
 * One statistics message: its id (2 video info, 3 stay, 4 buffer, 6 user action, 7 connect,
 * 8 error, 10 ping, 11 download, 1101 download error), the time it was added and its body.
 */
public class VideoStatisticsMessage implements Serializable {
	private int msgid;
	private long time;
	private AbstractVideo bodydata;

	public int getMsgid() {
		return msgid;
	}

	public void setMsgid(int msgid) {
		this.msgid = msgid;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public AbstractVideo getBodydata() {
		return bodydata;
	}

	public void setBodydata(AbstractVideo bodydata) {
		this.bodydata = bodydata;
	}
}
