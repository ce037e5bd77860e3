package com.ixleria.android.g;

import com.ixleria.android.event.PasswordResetEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A password reset by mobile and SMS code (/findpwd/basemobile). */
public class ResetPwdListener extends BusRequestListener {

	public ResetPwdListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new PasswordResetEvent(tag));
	}
}
