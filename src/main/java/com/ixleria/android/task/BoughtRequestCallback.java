/*
 * On a successful answer, saves the raw JSON under the current user's id, replacing any row with
 * the same key, so it can be shown at the next opening. It then parses the JSON into BoughtList,
 * converts it with ScreenMode.parse and posts the result as a BoughtUpdateEvent on the bus.
 */
package com.ixleria.android.task;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.event.BoughtUpdateEvent;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.Green_BoughtList;

import org.json.JSONObject;

/** The user's bought courses (/product/get_user_course): kept for the next opening, then shown. */
public class BoughtRequestCallback extends CourseRequestCallback {

	public BoughtRequestCallback(int requestId) {
		super(requestId);
	}

	@Override
	protected void onResult(JSONObject obj) {
		AppOpenHelper.getOldDaoSession().getGreen_BoughtListDao()
				.insertOrReplace(new Green_BoughtList(UserManager.getInstance().getUserId(), obj.toString()));
		post(new BoughtUpdateEvent(ScreenMode.parse(new com.google.gson.Gson().fromJson(obj.toString(),
				com.ixleria.android.model.BoughtList.class))));
	}
}
