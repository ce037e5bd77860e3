package com.ixleria.android.event;

import com.ixleria.android.BaseResponse;

/** A request of the old controllers failed: the answer (its message) for the screen of requestId. */
public class ErrorEvent {
	public final int requestId;
	public final BaseResponse response;

	public ErrorEvent(int requestId, BaseResponse response) {
		this.requestId = requestId;
		this.response = response;
	}
}
