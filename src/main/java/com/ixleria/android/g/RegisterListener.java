/*
 * Maps the answer with Gson into a UserProfile and posts a UserCreatedEvent for tag. This is
 * distinct from the UserEvent that LoginListener posts for the same profile type.
 */
package com.ixleria.android.g;

import com.google.gson.Gson;
import com.ixleria.android.event.UserCreatedEvent;
import com.ixleria.android.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/** Registration by mobile (/common/basemobiregist): the new user's profile. */
public class RegisterListener extends BusRequestListener {

	public RegisterListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new UserCreatedEvent(tag, new Gson().fromJson(String.valueOf(obj), UserProfile.class)));
	}
}
