package com.ixleria.android.g;

import com.ixleria.android.event.SuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A third-party account unbound (/tpconn/unbindThird). */
public class UnbindSnsListener extends BusRequestListener {

	public UnbindSnsListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new SuccessEvent(tag));
	}
}
