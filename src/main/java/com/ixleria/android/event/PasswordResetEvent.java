package com.ixleria.android.event;

/** The password reset by mobile asked by the screen of tag is done. */
public class PasswordResetEvent {
	public final int tag;

	public PasswordResetEvent(int tag) {
		this.tag = tag;
	}
}
