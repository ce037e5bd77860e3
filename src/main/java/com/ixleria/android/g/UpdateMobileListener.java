package com.ixleria.android.g;

import com.ixleria.android.event.SuccessEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** The security mobile changed (/common/updateBindMobile). */
public class UpdateMobileListener extends BusRequestListener {

	public UpdateMobileListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new SuccessEvent(tag));
	}
}
