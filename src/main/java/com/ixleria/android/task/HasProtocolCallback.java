package com.ixleria.android.task;

import cn.ixleria.type.ProtocolSignResponse;

import com.google.gson.Gson;
import com.ixleria.android.event.ProtocolSignEvent;

import org.json.JSONObject;

/** Whether the account signed the product's agreement, else its page (/product/ischeckinagreement). */
public class HasProtocolCallback extends CourseRequestCallback {

	public HasProtocolCallback(int requestId) {
		super(requestId);
	}

	@Override
	protected void onResult(JSONObject obj) {
		post(new ProtocolSignEvent(requestId, new Gson().fromJson(obj.toString(), ProtocolSignResponse.class)));
	}
}
