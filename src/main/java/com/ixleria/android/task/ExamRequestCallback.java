package com.ixleria.android.task;

import com.ixleria.android.event.ExamUrlEvent;
import com.ixleria.android.model.StringResponse;

import org.json.JSONObject;

/** A unit's exam page, its result or its wrong-answer book: the page's address, under the unit's name. */
public class ExamRequestCallback extends CourseRequestCallback {
	private final String name;

	public ExamRequestCallback(int requestId, String name) {
		super(requestId);
		this.name = name;
	}

	@Override
	protected void onResult(JSONObject obj) {
		post(new ExamUrlEvent(new StringResponse(obj.optString("url"), name)));
	}
}
