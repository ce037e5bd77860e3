/*
 * Maps the answer with Gson into a User and posts a UserInfoEvent for tag. BusRequestListener
 * posts the loading and error events.
 */
package com.ixleria.android.g;

import com.google.gson.Gson;
import com.ixleria.android.event.UserInfoEvent;
import com.ixleria.android.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/** The signed-in user's information (/sns/get_user_info). */
public class UserInfoListener extends BusRequestListener {

	public UserInfoListener(int tag) {
		super(tag);
	}

	@Override
	protected void onResult(JSONObject obj) throws JSONException {
		post(new UserInfoEvent(tag, new Gson().fromJson(String.valueOf(obj), User.class)));
	}
}
