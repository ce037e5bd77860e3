package com.ixleria.android.g;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.event.ErrorEvent;
import com.ixleria.android.event.LoadingChangeEvent;
import com.ixleria.android.event.NetworkErrorEvent;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.RequestCallback;

/**
 * A form post of the user controller (controllers/UserController) for the screen of tag: its
 * answer goes to the controllers' bus (ActivityStatusManager) as an event; while it runs the
 * screen shows loading; a refused request is an ErrorEvent, one that reached no server a
 * NetworkErrorEvent.
 */
abstract class BusRequestListener extends RequestCallback {
	protected final int tag;

	BusRequestListener(int tag) {
		this.tag = tag;
	}

	protected static void post(Object event) {
		ActivityStatusManager.getInstance().post(event);
	}

	@Override
	public void onRequestPre() {
		post(new LoadingChangeEvent(tag, true));
	}

	@Override
	public void onRequestError(IxleriaException e) {
		post(new NetworkErrorEvent(new NetworkException(e)));
		onFinish();
	}

	@Override
	protected void onFailure(String message) {
		BaseResponse response = new BaseResponse();
		response.setCode(-1);
		response.setMessage(message);
		post(new ErrorEvent(tag, response));
	}

	@Override
	protected void onFinish() {
		post(new LoadingChangeEvent(tag, false));
	}
}
