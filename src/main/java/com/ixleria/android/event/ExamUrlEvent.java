package com.ixleria.android.event;

import com.ixleria.android.model.StringResponse;

/** A unit's exam page (or its result, or the wrong-answer book) to open. */
public class ExamUrlEvent {
	public final StringResponse response;

	public ExamUrlEvent(StringResponse response) {
		this.response = response;
	}
}
