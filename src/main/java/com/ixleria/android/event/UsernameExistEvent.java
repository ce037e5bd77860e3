package com.ixleria.android.event;

/** Whether a user name is taken (the answer's text) for the screen of tag. */
public class UsernameExistEvent {
	public final int tag;
	public final String data;

	public UsernameExistEvent(int tag, String data) {
		this.tag = tag;
		this.data = data;
	}
}
