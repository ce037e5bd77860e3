/*
 * Supplies user profiles to the UI kit through a singleton profile cache, answering synchronous
 * lookups from the cache and handing asynchronous ones to the cache's remote fetch. The
 * synchronous lookups never wait: on a miss they start a remote fetch with no callback and return
 * null. The asynchronous lookups turn the fetch's result code into a success flag, where only code
 * 200 counts as success.
 */
package com.ixleria.android.im.uikit.impl.provider;

import com.ixleria.android.im.uikit.api.model.SimpleCallback;
import com.ixleria.android.im.uikit.api.model.user.IUserInfoProvider;
import com.ixleria.android.im.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

public class DefaultUserInfoProvider implements IUserInfoProvider<NimUserInfo> {

	@Override
	public NimUserInfo getUserInfo(String account) {
		NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(account);
		if (userInfo == null) {
			// The fetch is started with a null callback, and null is still returned now; a repeat
			// call can find the profile only if the fetch fills the cache.
			NimUserInfoCache.getInstance().getUserInfoFromRemote(account, null);
		}
		return userInfo;
	}

	@Override
	public List<NimUserInfo> getUserInfo(List<String> account) {
		List<NimUserInfo> resultInfoList = new ArrayList<>();
		// Missing profiles are dropped rather than kept as nulls, so with ["a","b"] and only "b"
		// cached the result holds one entry, and positions need not match the input.
		for (String id : account) {
			NimUserInfo info = getUserInfo(id);
			if (info != null) {
				resultInfoList.add(info);
			}
		}
		return resultInfoList;
	}

	@Override
	public void getUserInfoAsync(String userId, SimpleCallback<NimUserInfo> callback) {
		NimUserInfoCache.getInstance().getUserInfoFromRemote(userId, new RequestCallbackWrapper<NimUserInfo>() {
			@Override
			public void onResult(int code, NimUserInfo result, Throwable exception) {
				if (callback != null) {
					// The raw code is passed along beside the flag so a caller can tell failures
					// apart; with a null callback the result is simply discarded.
					callback.onResult(code == 200, result, code);
				}
			}
		});
	}

	@Override
	public void getUserInfoAsync(List<String> userIds, SimpleCallback<List<NimUserInfo>> callback) {
		NimUserInfoCache.getInstance().getUserInfoFromRemote(userIds, new RequestCallbackWrapper<List<NimUserInfo>>() {
			@Override
			public void onResult(int code, List<NimUserInfo> result, Throwable exception) {
				if (callback != null) {
					// Same mapping as the single lookup: code 200 gives true, any other code gives
					// false with that code.
					callback.onResult(code == 200, result, code);
				}
			}
		});
	}
}
