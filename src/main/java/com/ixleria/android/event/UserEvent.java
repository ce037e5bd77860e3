package com.ixleria.android.event;

import com.ixleria.android.model.UserProfile;

/** A user signed in (by name or by a third party) from the screen of tag. */
public class UserEvent {
	public final int tag;
	public final UserProfile data;

	public UserEvent(int tag, UserProfile data) {
		this.tag = tag;
		this.data = data;
	}
}
