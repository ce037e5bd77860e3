package com.ixleria.android.event;

import com.ixleria.android.model.ParseBoughtList;

/** The user's bought courses, as the course list shows them. */
public class BoughtUpdateEvent {
	public final ParseBoughtList boughtList;

	public BoughtUpdateEvent(ParseBoughtList boughtList) {
		this.boughtList = boughtList;
	}
}
