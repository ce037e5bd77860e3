/*
 * Posts an AuthCodeEvent that carries only the tag; the answer's body is not read.
 * BusRequestListener posts the loading and error events.
 */
package com.ixleria.android.g;

import com.ixleria.android.event.AuthCodeEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** An SMS code sent (/common/send_vcode, /common/newSendVerifyCode). */
public class AuthCodeListener extends BusRequestListener {

	public AuthCodeListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new AuthCodeEvent(tag));
	}
}
