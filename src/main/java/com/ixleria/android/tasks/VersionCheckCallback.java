package com.ixleria.android.tasks;

import cn.ixleria.type.parser.UpdateResponseParser;

import com.ixleria.android.BaseResponse;
import com.ixleria.android.event.ActivityStatusManager;
import com.ixleria.android.event.ErrorEvent;
import com.ixleria.android.event.VersionUpdateEvent;

import net.ixleria.lib.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The version check (/app/latest_ver) of the screen of id: the latest version goes to the old
 * controllers' bus as a VersionUpdateEvent, a refused check as an ErrorEvent.
 */
public class VersionCheckCallback extends RequestCallback {
	private final int id;

	public VersionCheckCallback(int id) {
		this.id = id;
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		ActivityStatusManager.getInstance().post(new VersionUpdateEvent(new UpdateResponseParser().parse(obj)));
	}

	@Override
	protected void onFailure(String message) {
		BaseResponse response = new BaseResponse();
		response.setCode(-1);
		response.setMessage(message);
		ActivityStatusManager.getInstance().post(new ErrorEvent(id, response));
	}
}
