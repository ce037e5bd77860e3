package com.ixleria.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import stubserver.AccountStore;

/**
 * The backend stand-in's data: read from its JSON file (backend-data.json beside the server
 * sources) when the server starts, the users' profiles, passwords and sessions being those of
 * account.json beside it (stubserver.AccountStore, matched by user_id); what the app uploads is
 * kept in memory for the life of the server.
 */
public class BackendData {
    private final Map<String, Object> root;
    private final Path folder;
    private final AccountStore accounts;
    private final Map<String, List<Map<String, String>>> uploads = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public BackendData(Path file) throws IOException {
        root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        folder = file.toAbsolutePath().getParent();
        accounts = AccountStore.of(folder.resolve("account.json"));
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> map(String key) {
        return (Map<String, Object>) root.get(key);
    }

    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> users() {
        return (List<Map<String, Object>>) root.get("users");
    }

    /** The secret of an app id, or null for an unknown app. */
    public String secretOf(String appId) {
        Object secret = map("apps").get(appId);
        return secret == null ? null : secret.toString();
    }

    /** The user of the data with that user_id, or null. */
    public Map<String, Object> userById(Object userId) {
        for (Map<String, Object> user : users()) {
            if (String.valueOf(user.get("user_id")).equals(String.valueOf(userId))) {
                return user;
            }
        }
        return null;
    }

    /**
     * The user (here: by the user_id) of a session that the account handlers opened (a login,
     * stubserver.AccountStore on account.json beside the data), or null when the sid is unknown;
     * an account without a user in the data gets one without products, added to the users.
     */
    public synchronized Map<String, Object> userBySid(String sid) {
        Map<String, Object> account = accountBySid(sid);
        Map<String, Object> user = account == null ? null : userById(account.get("user_id"));
        if (account != null && user == null) {
            user = new LinkedHashMap<>();
            user.put("user_id", account.get("user_id"));
            user.put("products", new LinkedHashMap<>());
            users().add(user);
        }
        return user;
    }

    /** The account (account.json: user_id, user_name...) of a session, or null when the sid is unknown. */
    public Map<String, Object> accountBySid(String sid) {
        return sid == null || sid.isEmpty() ? null : accounts.bySid(sid);
    }

    public Path folder() {
        return folder;
    }

    /** Stores one uploaded record under a kind (e.g. a progress upload), for reading back. */
    public void store(String kind, Map<String, String> record) {
        uploads.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    public List<Map<String, String>> stored(String kind) {
        return uploads.getOrDefault(kind, new ArrayList<>());
    }
}
