/*
 * Parses the whole body into SnsBindInfo in onRequestSuccess rather than in onResult, which is
 * left empty.
 */
package com.ixleria.android.g;

import com.google.gson.Gson;
import com.ixleria.android.event.BindInfoEvent;
import com.ixleria.android.model.SnsBindInfo;

import org.json.JSONObject;

import java.util.Collections;

/** The user's third-party bindings (/tpconn/allBindInfo): the answer's list of bound domains. */
public class BindInfoListener extends BusRequestListener {

	public BindInfoListener(int tag) {
		super(tag);
	}

	@Override
	public void onRequestSuccess(String body) {
		SnsBindInfo info = new Gson().fromJson(body, SnsBindInfo.class);
		// A nonzero code becomes an ErrorEvent with code -1 through onFailure. Otherwise the info
		// is posted in a one-item list that cannot be changed.
		if (info.getCode() != 0) {
			onFailure(info.getMessage());
		} else {
			post(new BindInfoEvent(tag, Collections.singletonList(info)));
		}
	}

	@Override
	protected void onResult(JSONObject obj) {
	}
}
