package com.ixleria.android.event;

/** The SMS code asked by the screen of tag was sent. */
public class AuthCodeEvent {
	public final int tag;

	public AuthCodeEvent(int tag) {
		this.tag = tag;
	}
}
