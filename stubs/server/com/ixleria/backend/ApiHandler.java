// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the handlers, one per API interface of the app. A subclass registers its endpoints with
 * on(path, endpoint). Each request's form (body and query) must carry app_id and validation, the
 * signature that NetworkManager.generateSign makes: MD5 (lower-case hex) of the other fields
 * sorted by name as "name=value&..." followed by the app's secret. Answers are JSON in the app's
 * envelope {code, message, obj}.
 */
public abstract class ApiHandler implements HttpHandler {
    /** A code of the answer envelope the app reads as "signed in no more". */
    public static final int CODE_SESSION_EXPIRED = 9708;
    public static final int CODE_BAD_SIGNATURE = 9701;

    public interface Endpoint {
        Object answer(Map<String, String> form) throws Exception;
    }

    public interface UserAnswer {
        Object answer(Map<String, Object> user) throws Exception;
    }

    protected final BackendData data;
    private final Map<String, Endpoint> endpoints = new LinkedHashMap<>();
    /** The Host of the request being answered, for answers that name this server. */
    protected static final ThreadLocal<String> requestHost = new ThreadLocal<>();

    /**
     * A copy of an answer with each path under the given one (a Weex page, a file, which the app
     * loads by its address) as an address on this server.
     */
    @SuppressWarnings("unchecked")
    protected static Object here(Object o, String path) {
        if (o instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object e : (List<Object>) o) copy.add(here(e, path));
            return copy;
        }
        if (!(o instanceof Map)) return o;
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
            Object v = e.getValue();
            copy.put(e.getKey(), v instanceof String && ((String) v).startsWith(path) ? "http://" + requestHost.get() + v : here(v, path));
        }
        return copy;
    }

    protected ApiHandler(BackendData data) {
        this.data = data;
    }

    protected void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    public Iterable<String> paths() {
        return endpoints.keySet();
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Object answer;
        int status = 200;
        try {
            requestHost.set(exchange.getRequestHeaders().getFirst("Host"));
            Map<String, String> form = parseForm(exchange.getRequestURI().getRawQuery());
            form.putAll(parseForm(readBody(exchange.getRequestBody())));
            Endpoint endpoint = endpoints.get(exchange.getRequestURI().getPath());
            if (endpoint == null) {
                status = 404;
                answer = fail(404, "no such endpoint");
            } else if (!signatureValid(form)) {
                answer = fail(CODE_BAD_SIGNATURE, "validation failed");
            } else {
                answer = endpoint.answer(form);
            }
        } catch (Exception e) {
            status = 500;
            answer = fail(500, String.valueOf(e));
        }
        byte[] bytes = Json.write(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    protected boolean signatureValid(Map<String, String> form) {
        String secret = form.get("app_id") == null ? null : data.secretOf(form.get("app_id"));
        return secret != null && sign(form, secret).equals(form.get("validation"));
    }

    /** The signature of a form, as the app's native generateSign computes it. */
    public static String sign(Map<String, String> form, String secret) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(form).entrySet()) {
            if (e.getKey().equals("validation")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        text.append(secret);
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Answers for the session's user (form field sid); an unknown sid gets CODE_SESSION_EXPIRED. */
    protected Object withUser(Map<String, String> form, UserAnswer answer) throws Exception {
        Map<String, Object> user = data.userBySid(form.get("sid"));
        return user == null ? fail(CODE_SESSION_EXPIRED, "登录已失效,请重新登录") : answer.answer(user);
    }

    protected static Map<String, Object> ok(Object obj) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0);
        m.put("message", "");
        m.put("obj", obj);
        return m;
    }

    protected static Map<String, Object> fail(int code, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        return m;
    }

    static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }

    static Map<String, String> parseForm(String text) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }
}
