package com.ixleria.android.g;

import com.ixleria.android.event.FinishRunnable;

import org.json.JSONException;
import org.json.JSONObject;

/** A password reset by mobile and SMS code (/findpwd/basemobile). */
public class VolumeSliderListener extends BusRequestListener {

	public VolumeSliderListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new FinishRunnable(tag));
	}
}
