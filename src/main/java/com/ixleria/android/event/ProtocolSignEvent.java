package com.ixleria.android.event;

import cn.ixleria.type.ProtocolSignResponse;

/** Whether the account signed the product's agreement (else its page), for the screen of requestId. */
public class ProtocolSignEvent {
	public final int requestId;
	public final ProtocolSignResponse response;

	public ProtocolSignEvent(int requestId, ProtocolSignResponse response) {
		this.requestId = requestId;
		this.response = response;
	}
}
