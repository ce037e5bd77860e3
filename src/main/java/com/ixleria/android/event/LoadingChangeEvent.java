package com.ixleria.android.event;

/** A request for the screen of tag started (loading) or ended. */
public class LoadingChangeEvent {
	public final int tag;
	public final boolean loading;

	public LoadingChangeEvent(int tag, boolean loading) {
		this.tag = tag;
		this.loading = loading;
	}
}
