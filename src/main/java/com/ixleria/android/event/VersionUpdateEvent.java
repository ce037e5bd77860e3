package com.ixleria.android.event;

import cn.ixleria.type.UpdateResponse;

/** The app's latest version, as the version check answered it. */
public class VersionUpdateEvent {
	public final UpdateResponse response;

	public VersionUpdateEvent(UpdateResponse response) {
		this.response = response;
	}
}
