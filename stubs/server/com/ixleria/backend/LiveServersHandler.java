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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The live provider's address services that the classroom's system config (assets/sysconfig.xml,
 * paths on PlayerConfig.liveServerUrl) names, for the rooms of live.json. Every server they name is
 * this machine (the Host the request came to); the RTMPT proxy, chat and media servers themselves
 * are not rebuilt. Answers are plain JSON (the config's RandomKey is 0):
 * <ul>
 * <li>/live/proxy?roomid=R: the room's proxies, {"addrs":["host:port"],"serverlist":[{"ip","port"}]}
 * (the live-ver client reads addrs, the normal one serverlist);</li>
 * <li>/live/mg?roomid=R: its media servers, {"serverlist":[{"ip","port"}]};</li>
 * <li>/live/stream?id=R: {"code":1,"stream":S,"cdn":"host:port"} while the room streams (its "stream"
 * in live.json), else {"code":0};</li>
 * <li>/live/chatproxy?id=R: its chat servers, {"addr":["host:port"]};</li>
 * <li>/live/playbackproxy?roomid=R: its replay servers, {"serverlist":[{"addr":"host:port"}]};</li>
 * <li>/live/entry/keyVerif?k=KEY...: {"code":0} for a room's key (one of its keys), else {"code":1}.</li>
 * </ul>
 * An unknown room is 404.
 */
public class LiveServersHandler implements HttpHandler {
    private final Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public LiveServersHandler(Path file) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("rooms")) {
            rooms.put(String.valueOf(((Map<String, Object>) o).get("id")), (Map<String, Object>) o);
        }
    }

    public static String[] contexts() {
        return new String[]{"/live/"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        String path = ex.getRequestURI().getPath();
        String host = ex.getRequestHeaders().getFirst("Host");
        Map<String, Object> room = rooms.get(q.containsKey("roomid") ? q.get("roomid") : q.get("id"));
        Object answer = null;
        if (path.equals("/live/entry/keyVerif")) {
            // the app sends k=KEY directly followed by random=TIME
            String k = String.valueOf(q.get("k")).split("random=")[0];
            boolean known = false;
            for (Map<String, Object> r : rooms.values()) {
                Object key = r.get("key"); // a key, or the keys of the users the room is open to
                known |= key instanceof List ? ((List<?>) key).contains(k) : k.equals(String.valueOf(key));
            }
            answer = Collections.singletonMap("code", known ? 0 : 1);
        } else if (room != null) {
            String[] hp = host.split(":");
            Map<String, Object> server = new LinkedHashMap<>();
            server.put("ip", hp[0]);
            server.put("port", hp[1]);
            switch (path) {
                case "/live/proxy":
                    Map<String, Object> proxies = new LinkedHashMap<>();
                    proxies.put("addrs", Collections.singletonList(host));
                    proxies.put("serverlist", Collections.singletonList(server));
                    answer = proxies;
                    break;
                case "/live/mg":
                    answer = Collections.singletonMap("serverlist", Collections.singletonList(server));
                    break;
                case "/live/stream":
                    Map<String, Object> stream = new LinkedHashMap<>();
                    stream.put("code", room.get("stream") == null ? 0 : 1);
                    if (room.get("stream") != null) {
                        stream.put("stream", room.get("stream"));
                        stream.put("cdn", host);
                    }
                    answer = stream;
                    break;
                case "/live/chatproxy":
                    answer = Collections.singletonMap("addr", Collections.singletonList(host));
                    break;
                case "/live/playbackproxy":
                    answer = Collections.singletonMap("serverlist", Collections.singletonList(Collections.singletonMap("addr", host)));
                    break;
                default:
                    break;
            }
        }
        byte[] bytes = answer == null ? new byte[0] : Json.write(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, answer == null ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
