/*
 * Base controller holding a display and an inited flag around two subclass hooks: init sets the
 * flag then calls onInited, and suspend calls onSuspend then clears it.
 */
package com.ixleria.android.controllers;

import android.content.Intent;

import com.ixleria.android.ControllerDisplay;

public abstract class BaseContoller {

	private ControllerDisplay mDisplay;
	private boolean mInited;

	protected final ControllerDisplay getDisplay() {
		return mDisplay;
	}

	public boolean handleIntent(Intent intent) {
		// By default no intent is claimed, so callers chaining handlers move on to the next one.
		return false;
	}

	public final void init() {
		mInited = true;
		onInited();
	}

	public final boolean isInited() {
		return mInited;
	}

	protected void onInited() {
	}

	protected void onSuspend() {
	}

	public void setDisplay(ControllerDisplay display) {
		mDisplay = display;
	}

	public final void suspend() {
		onSuspend();
		mInited = false;
	}

}
