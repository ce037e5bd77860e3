package com.rtmpt.playbackdata;

import java.io.Serializable;

/** A recorded operation with its type: 1 page change, 2 shape, 3/4/8 video, 5 info, 9 clear shapes. */
public class PlayBackData2 implements Serializable {
	private int type;
	private PlayBackData data;

	public int getType() { return type; }
	public void setType(int type) { this.type = type; }
	public PlayBackData getData() { return data; }
	public void setData(PlayBackData data) { this.data = data; }
}
