package com.ixleria.android.event;

/** A course request of the screen of requestId started. */
public class LoadingProgressEvent {
	public final int requestId;

	public LoadingProgressEvent(int requestId) {
		this.requestId = requestId;
	}
}
