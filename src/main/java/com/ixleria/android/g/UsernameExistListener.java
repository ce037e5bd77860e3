package com.ixleria.android.g;

import com.ixleria.android.event.UsernameExistEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** Whether a user name is taken (/common/username_exist): the answer as text. */
public class UsernameExistListener extends BusRequestListener {

	public UsernameExistListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new UsernameExistEvent(tag, String.valueOf(obj)));
	}
}
