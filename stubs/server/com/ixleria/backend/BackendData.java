package com.ixleria.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The backend stand-in's data: read from its JSON file (backend-data.json beside the server
 * sources) when the server starts; sessions and what the app uploads are kept in memory for the
 * life of the server.
 */
public class BackendData {
    private final Map<String, Object> root;
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> uploads = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public BackendData(Path file) throws IOException {
        root = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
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

    /** The user whose user name, mobile number or e-mail is the given name, or null. */
    public Map<String, Object> userByLogin(String name) {
        for (Map<String, Object> user : users()) {
            if (name.equals(user.get("userName")) || name.equals(user.get("mobile_number")) || name.equals(user.get("email"))) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session for the user and returns its sid. */
    public String openSession(Map<String, Object> user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return sid;
    }

    /** The user of a session, or null when the sid is unknown. */
    public Map<String, Object> userBySid(String sid) {
        return sid == null ? null : sessions.get(sid);
    }

    /** Stores one uploaded record under a kind (e.g. a progress upload), for reading back. */
    public void store(String kind, Map<String, String> record) {
        uploads.computeIfAbsent(kind, k -> new ArrayList<>()).add(record);
    }

    public List<Map<String, String>> stored(String kind) {
        return uploads.getOrDefault(kind, new ArrayList<>());
    }
}
