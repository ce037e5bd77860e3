package com.ixleria.android.event;

import com.ixleria.android.model.User;

/** The signed-in user's information for the screen of tag. */
public class UserInfoEvent {
	public final int tag;
	public final User data;

	public UserInfoEvent(int tag, User data) {
		this.tag = tag;
		this.data = data;
	}
}
