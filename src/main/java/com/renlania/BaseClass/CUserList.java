package com.renlania.BaseClass;

import java.util.ArrayList;

/** The users in the live class (this user among them), in the order they came in. */
public class CUserList extends ArrayList<LocalUser> {
	private static CUserList instance;
	private LocalUser localUser;

	public static synchronized CUserList getInstance() {
		if (instance == null) instance = new CUserList();
		return instance;
	}

	@Override
	public synchronized void clear() {
		super.clear();
		localUser = null;
	}

	public void clearUsers() { clear(); }

	public void release() { clear(); }

	public synchronized void removeUser(String userId) {
		for (int i = size() - 1; i >= 0; i--) {
			if (userId != null && userId.equals(get(i).getUserId())) remove(i);
		}
	}

	/** This user's own entry: kept as the local user and in the list. */
	public synchronized void updateUser(LocalUser u) {
		if (u == null) return;
		if (!contains(u)) {
			removeUser(u.getUserId());
			add(u);
		}
		localUser = u;
	}

	public synchronized void setLocalUser(LocalUser u) { updateUser(u); }
	public synchronized LocalUser getLocalUser() { return localUser; }
	public synchronized LocalUser getCurrentUser() { return localUser; }

	private LocalUser byType(int type) {
		for (LocalUser u : this) if (u.getUserType() == type) return u;
		return null;
	}

	public synchronized LocalUser getTeacher() { return byType(LocalUser.TYPE_TEACHER); }
	public synchronized LocalUser getAdminUser() { return byType(LocalUser.TYPE_ADMIN); }
}
