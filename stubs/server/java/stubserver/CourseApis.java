package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.AccountStore.num;
import static stubserver.AccountStore.reply;
import static stubserver.AccountStore.str;

/**
 * Backend stand-in for the course part of the app (CourseApis.CourseService, LiveApis, OldClassApi
 * and the course-list, share and review calls of CoachApis and ApiProvider), on courses.json beside
 * it and the users and sessions of account.json (AccountStore).
 * <ul>
 * <li>the course list: the signed-in user's sharks (top ones first), old-class courses and K12
 *     entry; top and hide by order or by season and product line; resuming a suspended course</li>
 * <li>the content of one product (general course, KaoYan course, old-class course, live list,
 *     services, electives): only for a product the user owns and that is neither frozen (course
 *     status 3) nor expired (4); such a request gets 9801 / 9802</li>
 * <li>the share prompt, the shared-course list and the app review prompt and choice</li>
 * </ul>
 * Every call needs a valid sid (else 9708).
 */
public class CourseApis implements HttpHandler {
    private final AccountStore accounts;
    /** user id -> that user's course data (sharks, ixleria, k12Product, shareCourses, reviewType) */
    private final Map<Long, Map<String, Object>> byUser = new LinkedHashMap<>();
    /** product content by kind ("general", "kaoyan", "oldClass", "live", "services", "options") and key */
    private final Map<String, Object> content;

    @SuppressWarnings("unchecked")
    public CourseApis(Path dataFile) throws IOException {
        accounts = AccountStore.of(dataFile.resolveSibling("account.json"));
        Map<String, Object> data = (Map<String, Object>) AccountStore.Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
        for (Object o : (List<Object>) data.get("users")) {
            Map<String, Object> u = (Map<String, Object>) o;
            byUser.put(num(u.get("user_id")), u);
        }
        content = (Map<String, Object>) data.get("content");
    }

    /** The paths this handler answers, for the server to register. */
    public static String[] contexts() {
        return new String[]{"/koolearn/courseList/v5", "/ixleria/courseList/", "/ixleria/dropout/resume",
                "/ixleria/friends/share/isWatch", "/ixleria/friends/gift/courseList", "/ixleria/app/review/",
                "/ixleria/tongyong/course/v6/", "/ixleria/kaoyan/v5/", "/ixleria/kaoyan/2019/course/v1/",
                "/ixleria/oldClass/", "/ixleria/live/v3/", "/ixleria/option/course/", "/ixleria/kaoyan/option/course/",
                "/ixleria/friends/save/share/info", "/ixleria/friends/update/video/status", "/product/getExamUrl"};
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> f = AccountStore.form(ex);
        Map<String, Object> account;
        synchronized (accounts) {
            account = accounts.bySid(f.get("sid"));
        }
        if (account == null) {
            reply(ex, 9708, "登录已失效", null);
            return;
        }
        Map<String, Object> user = userData(num(account.get("user_id")));
        synchronized (this) {
            Matcher m;
            if (path.equals("/koolearn/courseList/v5")) {
                reply(ex, 0, "", courseList(user));
            } else if ((m = match("/ixleria/courseList/(top|hide)/(\\d+)/([^/]+)", path)) != null) {
                setFlag(ex, byOrder(user, Long.parseLong(m.group(2)), m.group(3)), m.group(1), f.get("status"));
            } else if ((m = match("/ixleria/courseList/catalog/(top|hide)/(\\d+)/(\\d+)", path)) != null) {
                setFlag(ex, bySeason(user, Long.parseLong(m.group(2)), Long.parseLong(m.group(3))), m.group(1), f.get("status"));
            } else if (path.equals("/ixleria/dropout/resume")) {
                Map<String, Object> shark = byOrder(user, parse(f.get("productId")), f.get("orderNo"));
                if (shark == null) {
                    reply(ex, 9800, "没有该课程", null);
                } else if (num(shark.get("courseStatus")) != 2) {
                    reply(ex, 9803, "该课程未休学", null);
                } else {
                    shark.put("courseStatus", 1L);
                    reply(ex, 0, "", null);
                }
            } else if (path.equals("/ixleria/friends/share/isWatch")) {
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("status", !list(user, "shareCourses").isEmpty());
                reply(ex, 0, "", obj);
            } else if (path.equals("/ixleria/friends/gift/courseList")) {
                reply(ex, 0, "", list(user, "shareCourses"));
            } else if (path.equals("/ixleria/friends/update/video/status")) {
                // receiving a shared course takes it off the list
                Object shared = null;
                for (Object o : list(user, "shareCourses")) {
                    if (num(((Map<?, ?>) o).get("receiveId")) == parse(f.get("receiveId"))) shared = o;
                }
                if (shared == null) {
                    reply(ex, 9800, "没有该课程", null);
                } else {
                    list(user, "shareCourses").remove(shared);
                    reply(ex, 0, "", null);
                }
            } else if (path.equals("/ixleria/friends/save/share/info")) {
                Map<String, Object> shark = byUserProduct(user, parse(f.get("userProductId")));
                if (shark == null) {
                    reply(ex, 9800, "没有该课程", null);
                } else {
                    shark.put("shareCount", num(shark.get("shareCount")) + 1);
                    Map<String, Object> obj = new LinkedHashMap<>();
                    obj.put("shareUrl", "/share/video?userProductId=" + f.get("userProductId") + "&nodeId=" + f.get("nodeId"));
                    obj.put("title", shark.get("name"));
                    reply(ex, 0, "", obj);
                }
            } else if (path.equals("/product/getExamUrl")) {
                Map<String, Object> course = byAccount(user, parse(f.get("account_id")));
                if (course == null) {
                    reply(ex, 9800, "没有该课程", null);
                } else if (status(course) == 3 || status(course) == 4) {
                    reply(ex, status(course) == 3 ? 9801 : 9802, status(course) == 3 ? "该课程已冻结" : "该课程已过期", null);
                } else {
                    reply(ex, 0, "", "/exam/" + f.get("account_id") + "/" + f.get("unit_id"));
                }
            } else if (path.equals("/ixleria/app/review/check/pop")) {
                Map<String, Object> obj = new LinkedHashMap<>();
                obj.put("status", num(user.get("reviewType")) == 0 && !list(user, "sharks").isEmpty() ? 1 : 0);
                obj.put("reviewUrl", str(content.get("reviewUrl")));
                reply(ex, 0, "", obj);
            } else if (path.equals("/ixleria/app/review/choose")) {
                user.put("reviewType", parse(f.get("reviewType")));
                reply(ex, 0, "", null);
            } else if ((m = match("/ixleria/(tongyong/course/v6|kaoyan/2019/course/v1|live/v3|option/course)/(\\d+)/([^/]+)", path)) != null) {
                String kind = m.group(1).startsWith("tongyong") || m.group(1).startsWith("kaoyan") ? "general"
                        : m.group(1).startsWith("live") ? "live" : "options";
                productContent(ex, byOrder(user, Long.parseLong(m.group(2)), m.group(3)), kind, m.group(2) + "/" + m.group(3));
            } else if ((m = match("/ixleria/(kaoyan/v5|kaoyan/option/course)/(\\d+)/(\\d+)", path)) != null) {
                String kind = m.group(1).equals("kaoyan/v5") ? "kaoyan" : "options";
                productContent(ex, bySeason(user, Long.parseLong(m.group(2)), Long.parseLong(m.group(3))), kind, m.group(2) + "/" + m.group(3));
            } else if ((m = match("/ixleria/oldClass/(course|service|live|liveWithService)/(\\d+)", path)) != null) {
                String kind = m.group(1).equals("course") ? "oldClass" : m.group(1).equals("service") ? "services" : "oldClassLive";
                productContent(ex, byAccount(user, Long.parseLong(m.group(2))), kind, m.group(2));
            } else {
                AccountStore.notFound(ex);
            }
        }
    }

    /** The user's course data; a user without any is given an empty list. */
    private synchronized Map<String, Object> userData(long userId) {
        Map<String, Object> u = byUser.get(userId);
        if (u == null) {
            u = new LinkedHashMap<>();
            u.put("user_id", userId);
            byUser.put(userId, u);
        }
        return u;
    }

    private Map<String, Object> courseList(Map<String, Object> user) {
        List<Object> sharks = new ArrayList<>(list(user, "sharks"));
        // top courses first, then by their sort order
        sharks.sort((a, b) -> {
            Map<?, ?> x = (Map<?, ?>) a, y = (Map<?, ?>) b;
            int top = Boolean.compare(Boolean.TRUE.equals(y.get("isTop")), Boolean.TRUE.equals(x.get("isTop")));
            return top != 0 ? top : Long.compare(num(x.get("sort")), num(y.get("sort")));
        });
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("sharks", sharks);
        obj.put("ixleria", list(user, "ixleria"));
        if (user.get("k12Product") != null) obj.put("k12Product", user.get("k12Product"));
        return obj;
    }

    /** Top or hide (status 1) or undo it (status 0). */
    private void setFlag(HttpExchange ex, Map<String, Object> shark, String flag, String status) throws IOException {
        if (shark == null) {
            reply(ex, 9800, "没有该课程", null);
            return;
        }
        shark.put(flag.equals("top") ? "isTop" : "isHide", "1".equals(status));
        reply(ex, 0, "", null);
    }

    /** The stored content of an owned product; a frozen or expired one stays closed. */
    @SuppressWarnings("unchecked")
    private void productContent(HttpExchange ex, Map<String, Object> course, String kind, String key) throws IOException {
        Map<String, Object> all = (Map<String, Object>) content.get(kind);
        if (course == null) {
            reply(ex, 9800, "没有该课程", null);
        } else if (status(course) == 3) {
            reply(ex, 9801, "该课程已冻结", null);
        } else if (status(course) == 4) {
            reply(ex, 9802, "该课程已过期", null);
        } else if (all == null || all.get(key) == null) {
            reply(ex, 9800, "没有该课程", null);
        } else {
            reply(ex, 0, "", all.get(key));
        }
    }

    private static long status(Map<String, Object> course) {
        return num(course.containsKey("courseStatus") ? course.get("courseStatus") : course.get("status"));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> user, String key) {
        Object l = user.get(key);
        return l == null ? new ArrayList<>() : (List<Object>) l;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byOrder(Map<String, Object> user, long productId, String orderNo) {
        for (Object o : list(user, "sharks")) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (num(s.get("productId")) == productId && str(s.get("orderNo")).equals(orderNo)) return s;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byUserProduct(Map<String, Object> user, long userProductId) {
        for (Object o : list(user, "sharks")) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (userProductId != 0 && num(s.get("userProductId")) == userProductId) return s;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> bySeason(Map<String, Object> user, long seasonId, long productLine) {
        for (Object o : list(user, "sharks")) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (num(s.get("seasonId")) == seasonId && num(s.get("productLine")) == productLine) return s;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> byAccount(Map<String, Object> user, long accountId) {
        for (Object o : list(user, "ixleria")) {
            Map<String, Object> s = (Map<String, Object>) o;
            if (num(s.get("accountId")) == accountId) return s;
        }
        return null;
    }

    private static Matcher match(String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        return m.matches() ? m : null;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
