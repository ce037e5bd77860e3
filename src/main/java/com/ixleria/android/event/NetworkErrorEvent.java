package com.ixleria.android.event;

import net.ixleria.lib.net.NetworkException;

/** A request of the old controllers did not reach the server. */
public class NetworkErrorEvent {
	public final NetworkException exception;

	public NetworkErrorEvent(NetworkException exception) {
		this.exception = exception;
	}
}
