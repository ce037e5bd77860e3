package com.ixleria.android.event;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * The old controllers' event bus (controllers/*): request listeners and tasks post their results
 * here, and the controllers, registered while inited, receive them in their @Subscribe methods.
 * It also answers the session (SessionState) and what the course screens have loaded.
 */
public class ActivityStatusManager extends Bus {

	private static ActivityStatusManager instance;
	private static final SessionState sessionState = new SessionState();

	private boolean boughtLoaded;
	private boolean courseLoaded;
	private boolean unitLoaded;

	private ActivityStatusManager() {
		super(ThreadEnforcer.ANY);
	}

	public static synchronized ActivityStatusManager getInstance() {
		if (instance == null) {
			instance = new ActivityStatusManager();
		}
		return instance;
	}

	public static SessionState getSessionState() {
		return sessionState;
	}

	public String getSid() {
		return sessionState.getSid();
	}

	public long getUserId() {
		return sessionState.getUserId();
	}

	public boolean isBoughtLoaded() {
		return boughtLoaded;
	}

	public boolean isCourseLoaded() {
		return courseLoaded;
	}

	public boolean isUnitLoaded() {
		return unitLoaded;
	}
}
