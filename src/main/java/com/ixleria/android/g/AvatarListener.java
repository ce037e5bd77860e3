/*
 * Turns the answer back into JSON text with String.valueOf, maps it with Gson into
 * AvatarEvent.Avatar, and posts the result as an AvatarEvent for tag.
 */
package com.ixleria.android.g;

import com.google.gson.Gson;
import com.ixleria.android.event.AvatarEvent;

import org.json.JSONException;
import org.json.JSONObject;

/** The user's head image (/sns/get_user_headimage). */
public class AvatarListener extends BusRequestListener {

	public AvatarListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new AvatarEvent(tag, new Gson().fromJson(String.valueOf(obj), AvatarEvent.Avatar.class)));
	}
}
