package com.ixleria.android.g;

import com.ixleria.android.event.SuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A form post of the user controller whose answer is only that it succeeded (SuccessEvent). */
class SuccessListener extends BusRequestListener {

	SuccessListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new SuccessEvent(tag));
	}
}
