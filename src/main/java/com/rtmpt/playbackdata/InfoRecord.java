/*
 * Wraps one recorded info payload as an untyped object in the replay operation hierarchy.
 */
package com.rtmpt.playbackdata;

/** A recorded info message. */
public class InfoRecord extends PlayBackData {
	private Object info;

	public Object getInfo() { return info; }
	public void setInfo(Object info) { this.info = info; }
}
