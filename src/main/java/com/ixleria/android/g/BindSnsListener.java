package com.ixleria.android.g;

import com.ixleria.android.event.SuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** A third-party account bound (/tpconn/bindThird). */
public class BindSnsListener extends BusRequestListener {

	public BindSnsListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new SuccessEvent(tag));
	}
}
