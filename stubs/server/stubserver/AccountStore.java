package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: the users of the account and user APIs (AccountApis, UserApis), loaded from
 * account.json beside it and kept in memory: passwords, sessions, SMS codes, third-party bindings,
 * feedback and the account balances. One store a data file, shared by both handlers.
 */
public class AccountStore {
    private static final Map<Path, AccountStore> STORES = new HashMap<>();
    /** The head image of a user who set none, as the server gives it. */
    static final String DEFAULT_AVATAR = "/project/setting/1.0/image/avatar.png";

    final List<Map<String, Object>> users = new ArrayList<>();
    /** "mobile|use" -> the last code sent */
    private final Map<String, String> codes = new HashMap<>();
    /** feedback texts received, by user id */
    final List<String> feedback = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private long nextUserId = 1;
    private int sessions;

    public static synchronized AccountStore of(Path dataFile) throws IOException {
        AccountStore store = STORES.get(dataFile.toAbsolutePath());
        if (store == null) {
            store = new AccountStore(dataFile);
            STORES.put(dataFile.toAbsolutePath(), store);
        }
        return store;
    }

    @SuppressWarnings("unchecked")
    private AccountStore(Path dataFile) throws IOException {
        Map<String, Object> data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (Object u : (List<Object>) data.get("users")) {
            Map<String, Object> user = new LinkedHashMap<>((Map<String, Object>) u);
            users.add(user);
            nextUserId = Math.max(nextUserId, num(user.get("user_id")) + 1);
        }
    }

    static long num(Object o) {
        return o == null ? 0 : ((Number) o).longValue();
    }

    static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    synchronized Map<String, Object> find(String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, Object> u : users) {
            if (value.equals(str(u.get(key)))) return u;
        }
        return null;
    }

    public synchronized Map<String, Object> bySid(String sid) {
        return find("sid", sid);
    }

    synchronized Map<String, Object> newUser(String userName) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", nextUserId++);
        u.put("user_name", userName);
        u.put("headImage", DEFAULT_AVATAR);
        users.add(u);
        return u;
    }

    /** A new session for the user; the one before stops being valid. */
    synchronized String login(Map<String, Object> user) {
        String sid = "sid" + num(user.get("user_id")) + "x" + (++sessions) + "x" + Long.toHexString(random.nextLong());
        user.put("sid", sid);
        return sid;
    }

    /** The password as the app sends it: Base64 of its bytes (possibly with a line break). */
    static String decodePassword(String sent) {
        if (sent == null) return null;
        try {
            return new String(Base64.getMimeDecoder().decode(sent), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Sends (here: keeps) a new 6-digit code for the mobile and use. */
    synchronized String sendCode(String mobile, String use) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile + "|" + use, code);
        return code;
    }

    /** The last code sent to a mobile for a use (the message the user would read). */
    public synchronized String lastCode(String mobile, String use) {
        return codes.get(mobile + "|" + use);
    }

    /** Checks and spends a code. */
    synchronized boolean checkCode(String mobile, String use, String code) {
        String sent = codes.get(mobile + "|" + use);
        if (sent != null && sent.equals(code)) {
            codes.remove(mobile + "|" + use);
            return true;
        }
        return false;
    }

    /** The user as the app's User model reads it (no password). */
    static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : new String[]{"user_id", "user_name", "sid", "email", "mobile_number", "binding_email",
                "binding_mobile", "qq_number", "real_name", "sex", "headImage", "countryCode", "countryKey", "isRealNameLocked"}) {
            if (u.containsKey(k)) m.put(k, u.get(k));
        }
        return m;
    }

    // ---- HTTP helpers shared by the handlers ----

    static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        for (String part : (body + "&" + (query == null ? "" : query)).split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? part : part.substring(0, i), "UTF-8");
            String v = i < 0 ? "" : URLDecoder.decode(part.substring(i + 1), "UTF-8");
            if (!map.containsKey(k)) map.put(k, v);
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void reply(HttpExchange ex, int code, String message, Object obj) throws IOException {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("message", message);
        if (obj != null) m.put("obj", obj);
        byte[] bytes = Json.write(m).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    static void notFound(HttpExchange ex) throws IOException {
        ex.sendResponseHeaders(404, -1);
        ex.close();
    }

    /** A small JSON reader and writer (the stand-in runs on the JDK alone). */
    static class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        static Object parse(String text) {
            Json j = new Json(text);
            return j.value();
        }

        private void ws() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        private Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                ws();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    ws();
                    String k = (String) value();
                    ws();
                    i++; // ':'
                    m.put(k, value());
                    ws();
                    if (s.charAt(i++) == '}') return m;
                }
            } else if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    ws();
                    if (s.charAt(i++) == ']') return l;
                }
            } else if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char ch = s.charAt(i++);
                    if (ch == '\\') {
                        char e = s.charAt(i++);
                        if (e == 'n') sb.append('\n');
                        else if (e == 't') sb.append('\t');
                        else if (e == 'u') { sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; }
                        else sb.append(e);
                    } else sb.append(ch);
                }
                i++;
                return sb.toString();
            } else if (s.startsWith("true", i)) {
                i += 4;
                return Boolean.TRUE;
            } else if (s.startsWith("false", i)) {
                i += 5;
                return Boolean.FALSE;
            } else if (s.startsWith("null", i)) {
                i += 4;
                return null;
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(start, i);
            if (n.contains(".") || n.contains("e") || n.contains("E")) return Double.parseDouble(n);
            return Long.parseLong(n);
        }

        static String write(Object o) {
            StringBuilder sb = new StringBuilder();
            write(o, sb);
            return sb.toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(Object o, StringBuilder sb) {
            if (o == null) {
                sb.append("null");
            } else if (o instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                    if (!first) sb.append(',');
                    first = false;
                    write(e.getKey(), sb);
                    sb.append(':');
                    write(e.getValue(), sb);
                }
                sb.append('}');
            } else if (o instanceof List) {
                sb.append('[');
                boolean first = true;
                for (Object v : (List<Object>) o) {
                    if (!first) sb.append(',');
                    first = false;
                    write(v, sb);
                }
                sb.append(']');
            } else if (o instanceof String) {
                sb.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') sb.append('\\').append(c);
                    else if (c == '\n') sb.append("\\n");
                    else if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
                }
                sb.append('"');
            } else {
                sb.append(o);
            }
        }
    }
}
