package com.ixleria.android.event;

import com.ixleria.android.model.SnsBindInfo;

import java.util.List;

/** The user's third-party bindings for the screen of tag. */
public class BindInfoEvent {
	public final int tag;
	public final List<SnsBindInfo> data;

	public BindInfoEvent(int tag, List<SnsBindInfo> data) {
		this.tag = tag;
		this.data = data;
	}
}
