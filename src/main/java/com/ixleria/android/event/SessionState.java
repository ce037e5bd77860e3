package com.ixleria.android.event;

import com.ixleria.android.model.UserProfile;
import com.ixleria.android.utils.UserManager;

/**
 * The signed-in user's session as the old controllers see it: the sid and id of the app's user
 * store (UserManager), the profile and head image they last received. Listeners added here get
 * the events of the controllers' bus (ActivityStatusManager).
 */
public class SessionState {

	private UserProfile profile;
	private String headImg;

	public String getSid() {
		return UserManager.getInstance().getSid();
	}

	public void setSid(String sid) {
		UserManager.getInstance().saveSid(sid);
	}

	public long getUserId() {
		return UserManager.getInstance().getUserIdLong();
	}

	public void setUserId(long userId) {
		UserManager.getInstance().saveUserId(String.valueOf(userId));
	}

	public UserProfile getProfile() {
		return profile;
	}

	public void setProfile(UserProfile profile) {
		this.profile = profile;
	}

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public void addListener(Object listener) {
		ActivityStatusManager.getInstance().register(listener);
	}

	public void removeListener(Object listener) {
		ActivityStatusManager.getInstance().unregister(listener);
	}

	/** Forgets the profile and head image (the user store is cleared by the logout itself). */
	public void clear() {
		profile = null;
		headImg = null;
	}
}
