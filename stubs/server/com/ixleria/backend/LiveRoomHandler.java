// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live classroom provider's room-mode service (PlayerConfig.roomModeUrl points at it):
 * GET /GetRoomMode?id=ROOM answers {"mode": M} for a room of live.json (1 opens the live-ver
 * classroom, anything else the normal one), and 404 for an unknown room. Not signed: the
 * provider's service, not the app's API.
 */
public class LiveRoomHandler implements HttpHandler {
    private final Map<String, Object> modes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public LiveRoomHandler(Path file) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("rooms")) {
            Map<String, Object> room = (Map<String, Object>) o;
            modes.put(String.valueOf(room.get("id")), room.get("mode"));
        }
    }

    public static String[] contexts() {
        return new String[]{"/GetRoomMode"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String id = null;
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) {
            for (String kv : q.split("&")) {
                if (kv.startsWith("id=")) id = URLDecoder.decode(kv.substring(3), "UTF-8");
            }
        }
        int status = modes.containsKey(id) ? 200 : 404;
        Map<String, Object> answer = new LinkedHashMap<>();
        if (status == 200) answer.put("mode", modes.get(id));
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
