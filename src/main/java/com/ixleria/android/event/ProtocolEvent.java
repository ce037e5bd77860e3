package com.ixleria.android.event;

import cn.ixleria.type.ProtocolResponse;

/** Whether the product asks for an agreement, for the screen of requestId. */
public class ProtocolEvent {
	public final int requestId;
	public final ProtocolResponse response;

	public ProtocolEvent(int requestId, ProtocolResponse response) {
		this.requestId = requestId;
		this.response = response;
	}
}
