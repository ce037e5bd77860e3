package com.ixleria.android.event;

/** A change asked by the screen of tag (password, profile, binding) was made. */
public class SuccessEvent {
	public final int tag;

	public SuccessEvent(int tag) {
		this.tag = tag;
	}
}
