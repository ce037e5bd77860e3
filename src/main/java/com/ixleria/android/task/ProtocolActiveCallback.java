/*
 * Parses the whole JSON reply with Gson into a ProtocolResponse and posts it as a ProtocolEvent
 * tagged with requestId, so each listener can match the reply to its own request.
 */
package com.ixleria.android.task;

import cn.ixleria.type.ProtocolResponse;

import com.google.gson.Gson;
import com.ixleria.android.event.ProtocolEvent;

import org.json.JSONObject;

/** Whether the product asks for an agreement (/product/isproductoraccountacctive). */
public class ProtocolActiveCallback extends CourseRequestCallback {

	public ProtocolActiveCallback(int requestId) {
		super(requestId);
	}

	@Override
	protected void onResult(JSONObject obj) {
		post(new ProtocolEvent(requestId, new Gson().fromJson(obj.toString(), ProtocolResponse.class)));
	}
}
