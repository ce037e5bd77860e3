package com.ixleria.android.g;

import com.ixleria.android.event.SuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's information saved (/sns/updatesnscustomer). */
public class UpdateUserInfoListener extends BusRequestListener {

	public UpdateUserInfoListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new SuccessEvent(tag));
	}
}
