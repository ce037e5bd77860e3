// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): the profiles this process
// knows (none come from an IM server).
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUserService implements UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public synchronized void put(NimUserInfo info) {
        users.put(info.getAccount(), info);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public synchronized InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> found = new ArrayList<>();
        for (String account : accounts) {
            if (users.containsKey(account)) {
                found.add(users.get(account));
            }
        }
        return new InvocationFuture<List<NimUserInfo>>(found);
    }
}
