/*
 * Maps the answer with Gson into a UserProfile and posts a UserEvent for tag. SnsLoginListener
 * extends this class, so third-party sign-in posts the same event.
 */
package com.ixleria.android.g;

import com.google.gson.Gson;
import com.ixleria.android.event.UserEvent;
import com.ixleria.android.model.UserProfile;

import org.json.JSONException;
import org.json.JSONObject;

/** Sign-in by user name and password (/common/baselogin): the user's profile. */
public class LoginListener extends BusRequestListener {

	public LoginListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new UserEvent(tag, new Gson().fromJson(String.valueOf(obj), UserProfile.class)));
	}
}
