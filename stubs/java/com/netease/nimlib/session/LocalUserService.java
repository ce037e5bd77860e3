// Part of the stand-in for NetEase IM (NIM) SDK (com.netease.nimlib): the profiles this process
// knows: those of the IM data file (the setting ixleria.imData, else stubs/server/im.json; no IM
// server is reached) and those put here.
package com.netease.nimlib.session;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUserService implements UserService {
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public LocalUserService() {
        JSONArray list = imData().optJSONArray("users");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject user = list.optJSONObject(i);
            // The extension map always holds just these two keys, given empty text or 0 when the
            // file lacks them; the NIM SDK's map is parsed from the profile's own extension.
            HashMap<String, Object> extension = new HashMap<>();
            extension.put("userType", user.optInt("userType"));
            extension.put("teacherProfile", user.optString("teacherProfile"));
            put(new Profile(user.optString("account"), user.optString("name"), user.optString("avatar"), extension));
        }
    }

    private static class Profile implements NimUserInfo {
        private final String account, name, avatar;
        private final HashMap<String, Object> extension;

        Profile(String account, String name, String avatar, HashMap<String, Object> extension) {
            this.account = account;
            this.name = name;
            this.avatar = avatar;
            this.extension = extension;
        }

        public String getAccount() { return account; }

        public String getName() { return name; }

        public String getAvatar() { return avatar; }

        public Map<String, Object> getExtensionMap() { return extension; }
    }

    /** The IM data file's contents, empty when there is none. */
    static JSONObject imData() {
        File file = new File(System.getProperty("ixleria.imData", "stubs/server/im.json"));
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return new JSONObject();
        }
    }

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
