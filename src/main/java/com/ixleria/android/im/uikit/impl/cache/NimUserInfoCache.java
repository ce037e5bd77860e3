/*
 * Serves IM user profiles from a process-wide singleton. getUserInfo checks the in-memory map and
 * otherwise asks the IM client's user service directly. The remote methods fetch profiles and put
 * every one returned into the map before the caller's callback runs. The single-account form wraps
 * the list form and unpacks its first user.
 */
package com.ixleria.android.im.uikit.impl.cache;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * IM users' profiles kept in memory, else the IM client's own (its local store); a miss is fetched
 * from the IM user service.
 */
public class NimUserInfoCache {
    private static final NimUserInfoCache instance = new NimUserInfoCache();
    /**
     * Filled only by successful remote fetches. Nothing here removes entries, so a profile stays
     * for the life of the process.
     */
    private final Map<String, NimUserInfo> account2UserMap = new ConcurrentHashMap<>();

    public static NimUserInfoCache getInstance() {
        return instance;
    }

    public NimUserInfo getUserInfo(String account) {
        // A null account returns null, and a cached account never reaches the user service.
        return account == null ? null : account2UserMap.containsKey(account) ? account2UserMap.get(account) : NIMClient.getService(UserService.class).getUserInfo(account);
    }

    public void getUserInfoFromRemote(final String account, final RequestCallback<NimUserInfo> callback) {
        List<String> accounts = new ArrayList<>(1);
        accounts.add(account);
        getUserInfoFromRemote(accounts, new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                if (callback == null) {
                    return;
                }
                if (exception != null) {
                    callback.onException(exception);
                } else if (code != 200) {
                    callback.onFailed(code);
                } else {
                    // A success with no users passes null, so the callback has to accept
                    // onSuccess(null).
                    callback.onSuccess(users != null && !users.isEmpty() ? users.get(0) : null);
                }
            }
        });
    }

    public void getUserInfoFromRemote(List<String> accounts, final RequestCallback<List<NimUserInfo>> callback) {
        NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(new RequestCallbackWrapper<List<NimUserInfo>>() {
            @Override
            public void onResult(int code, List<NimUserInfo> users, Throwable exception) {
                // Caching comes before the callback, so the callback can already read the new
                // profiles through getUserInfo.
                if (code == 200 && users != null) {
                    for (NimUserInfo user : users) {
                        account2UserMap.put(user.getAccount(), user);
                    }
                }
                if (callback != null) {
                    // An exception takes precedence over the code. Only code 200 counts as
                    // success; any other code goes to onFailed.
                    if (exception != null) {
                        callback.onException(exception);
                    } else if (code != 200) {
                        callback.onFailed(code);
                    } else {
                        callback.onSuccess(users);
                    }
                }
            }
        });
    }
}
