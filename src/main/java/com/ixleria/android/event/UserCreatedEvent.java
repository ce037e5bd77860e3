package com.ixleria.android.event;

import com.ixleria.android.model.UserProfile;

/** A user registered from the screen of tag. */
public class UserCreatedEvent {
	public final int tag;
	public final UserProfile data;

	public UserCreatedEvent(int tag, UserProfile data) {
		this.tag = tag;
		this.data = data;
	}
}
