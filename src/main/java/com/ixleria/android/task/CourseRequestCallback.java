package com.ixleria.android.task;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.event.ErrorEvent;
import com.ixleria.android.event.LoadingProgressEvent;
import com.ixleria.android.event.NetworkErrorEvent;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkException;
import net.ixleria.lib.net.RequestCallback;

/**
 * A form post of the course controller (controllers/CourseController) for the screen of
 * requestId: its answer goes to the controllers' bus (ActivityStatusManager); a refused request
 * is an ErrorEvent, one that reached no server a NetworkErrorEvent.
 */
abstract class CourseRequestCallback extends RequestCallback {
	protected final int requestId;

	CourseRequestCallback(int requestId) {
		this.requestId = requestId;
	}

	protected static void post(Object event) {
		ActivityStatusManager.getInstance().post(event);
	}

	@Override
	public void onRequestPre() {
		post(new LoadingProgressEvent(requestId));
	}

	@Override
	public void onRequestError(IxleriaException e) {
		post(new NetworkErrorEvent(new NetworkException(e)));
	}

	@Override
	protected void onFailure(String message) {
		BaseResponse response = new BaseResponse();
		response.setCode(-1);
		response.setMessage(message);
		post(new ErrorEvent(requestId, response));
	}
}
