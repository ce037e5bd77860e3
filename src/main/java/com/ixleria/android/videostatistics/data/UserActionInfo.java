/*
 * Message body for one user event: its id and the time it was raised, which is 0 until set.
 */
package com.ixleria.android.videostatistics.data;

public class UserActionInfo extends AbstractVideo {
	private String event_id = "";
	private long event_raised_time;
	
	public String getEvent_id() {
		return event_id;
	}
	public void setEvent_id(String event_id) {
		this.event_id = event_id;
	}
	public long getEvent_raised_time() {
		return event_raised_time;
	}
	public void setEvent_raised_time(long event_raised_time) {
		this.event_raised_time = event_raised_time;
	}
}
