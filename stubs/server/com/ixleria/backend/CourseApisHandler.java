// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the course part of the app (CourseApis.CourseService, LiveApis.LiveService,
 * OldClassApi and the course calls of CoachApis and ApiProvider), on the products of the users
 * ("products": sharks, ixleria, shareCourses, reviewType) and the course content of the data
 * ("courseContent": general, kaoyan, live, oldClass, oldClassLive, services, options,
 * optionSchedules, surveys, by product key).
 * <ul>
 * <li>top and hide a course (by order, or by season and product line for the catalog courses),
 *     resume a suspended course (status 2);</li>
 * <li>the content of one product: only for a product of the session's user that is neither frozen
 *     (course status 3, answered 9801) nor expired (4, answered 9802);</li>
 * <li>the classroom parameters of a live of a product; the record of a live the user entered; the learning records of a product (the nodes the
 *     user finished, the progress of the lives of a KaoYan course's subjects, from what the player
 *     uploaded) and how often its videos were shared;</li>
 * <li>the share prompt, shared courses and receiving one, saving a share, the review prompt and
 *     choice, the exam page of an old-class node, a product's survey until it is closed, a KaoYan course's subject choice,
 *     a course's elective (/ixleria/option/{courseId}).</li>
 * </ul>
 * Paths with ids are registered for the products of the data. The pages these answers name (the
 * survey's survey_url, the review's reviewUrl, an old-class test's /exam/{accountId}/{unitId}) are
 * addresses of this server, which serves them (web pages: no envelope, no signature) for the user of
 * the session cookie (sid): the survey's title and detail, the review's ("review"), the test's
 * name, course and unit and its questions; a course's chooseUrl (an old class's selectCourseUrl), its
 * choose page (ChoosePage: its courses (an old class's "choices"), the chosen one stored in the content); a course's
 * archivesUrl, its filing page (ChoosePage: the learner's level, stored as kind "archives", and the course filed).
 */
public class CourseApisHandler extends ApiHandler {
    public static final int CODE_NO_COURSE = 9800;
    public static final int CODE_FROZEN = 9801;
    public static final int CODE_EXPIRED = 9802;
    public static final int CODE_NOT_SUSPENDED = 9803;
    public static final int CODE_NO_CHOICE_LEFT = 9804;
    private static final List<String> PAGES = Arrays.asList("/survey/", "/app/review", "/exam/", "/choose/", "/archives/");
    /** The live lists: a live course's, a course's live service (by product, by season), a season's member lives, a live elective's. */
    private static final List<String> LIVE_LISTS = Arrays.asList("live", "serviceLive", "seasonLive", "memberLive", "optionLive");

    public CourseApisHandler(BackendData data) {
        super(data);
        on("/ixleria/dropout/resume", this::resume);
        on("/ixleria/friends/share/isWatch", form -> user(form, u -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("status", !list(products(u), "shareCourses").isEmpty());
            return ok(obj);
        }));
        on("/ixleria/friends/gift/courseList", form -> user(form, u -> ok(list(products(u), "shareCourses"))));
        on("/ixleria/friends/update/video/status", this::receive);
        on("/ixleria/friends/save/share/info", this::saveShare);
        on("/ixleria/app/review/check/pop", form -> user(form, u -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("status", num(products(u).get("reviewType")) == 0 && !list(products(u), "sharks").isEmpty() ? 1 : 0);
            obj.put("reviewUrl", content().get("reviewUrl"));
            return ok(here(obj, "/app/review"));
        }));
        on("/ixleria/app/review/choose", form -> user(form, u -> {
            products(u).put("reviewType", parse(form.get("reviewType")));
            return ok(null);
        }));
        on("/product/getExamUrl", form -> user(form, u -> {
            Map<String, Object> course = find(list(products(u), "ixleria"), "accountId", parse(form.get("account_id")));
            Object closed = closed(course);
            return closed != null ? closed : here(ok("/exam/" + form.get("account_id") + "/" + form.get("unit_id")), "/exam/");
        }));
        on("/ixleria/friends/share/times", this::shareTimes);
        on("/ixleria/course/schedule/process", form -> user(form, u -> {
            String order = parse(form.get("productId")) + "/" + form.get("orderNo");
            // an old-class product has no order number
            Map<String, Object> course = "".equals(form.get("orderNo"))
                    ? find(list(products(u), "ixleria"), "productId", parse(form.get("productId"))) : sharkByOrder(u, order);
            Object closed = closed(course != null ? course : subjectByOrder(u, order));
            return closed != null ? closed : ok(records(u, cast(map(content(), "general").get(order))));
        }));
        on("/ixleria/option/schedule/process", form -> user(form, u -> {
            Map<String, Object> schedule = cast(map(content(), "optionSchedules").get(String.valueOf(parse(form.get("courseId")))));
            Object closed = closed(schedule == null ? null
                    : find(list(products(u), "sharks"), "userProductId", num(schedule.get("userProductId"))));
            return closed != null ? closed : ok(records(u, schedule));
        }));
        on("/ixleria/schedule/subjectChoose", this::chooseSubject);
        on("/ixleria/queryLiveParams", this::liveParams);
        on("/ixleria/live/teacher/evaluate/submit", this::evaluate);
        on("/ixleria/service/add/user/live/record", this::liveRecord);
        for (Map<String, Object> user : data.users()) {
            for (Object o : list(products(user), "sharks")) {
                Map<String, Object> s = cast(o);
                if (num(s.get("userProductId")) != 0) {
                    String userProduct = String.valueOf(num(s.get("userProductId")));
                    on("/ixleria/live/teacher/evaluate/" + userProduct, form -> evaluation(form, userProduct));
                }
                String order = num(s.get("productId")) + "/" + s.get("orderNo");
                String season = num(s.get("seasonId")) + "/" + num(s.get("productLine"));
                on("/ixleria/courseList/top/" + order, form -> flag(form, order, false, "isTop"));
                on("/ixleria/courseList/hide/" + order, form -> flag(form, order, false, "isHide"));
                on("/ixleria/courseList/catalog/top/" + season, form -> flag(form, season, true, "isTop"));
                on("/ixleria/courseList/catalog/hide/" + season, form -> flag(form, season, true, "isHide"));
                on("/ixleria/tongyong/course/v6/" + order, form -> content(form, bySharkOrder(form, order), "general", order));
                on("/ixleria/live/v3/" + order, form -> content(form, bySharkOrder(form, order), "live", order));
                on("/ixleria/tongyong/live/v6/" + order, form -> content(form, bySharkOrder(form, order), "live", order));
                on("/ixleria/directTrain/course/v1/" + order, form -> content(form, bySharkOrder(form, order), "general", order));
                on("/ixleria/option/course/" + order, form -> content(form, bySharkOrder(form, order), "options", order));
                on("/ixleria/service/live/v1/" + order, form -> content(form, bySharkOrder(form, order), "serviceLive", order));
                on("/ixleria/catalog/service/live/v1/" + season, form -> content(form, bySeason(form, season), "seasonLive", season));
                on("/ixleria/catalog/service/liveqj/member/v1/" + season, form -> content(form, bySeason(form, season), "memberLive", season));
                on("/ixleria/kaoyan/v5/" + season, form -> content(form, bySeason(form, season), "kaoyan", season));
                on("/ixleria/kaoyan/qiuji/v3/" + season, form -> content(form, bySeason(form, season), "kaoyan", season));
                on("/ixleria/kaoyan/option/course/" + season, form -> content(form, bySeason(form, season), "options", season));
                on("/ixleria/catalog/live/process/" + season, form -> user(form, u -> {
                    Object closed = closed(sharkBySeason(u, season));
                    return closed != null ? closed : ok(liveRecords(u, cast(map(content(), "kaoyan").get(season))));
                }));
                on("/ixleria/survey/" + order, form -> survey(form, order, false));
                on("/ixleria/product/trailer/ad/" + num(s.get("productId")), form -> trailer(form, num(s.get("productId"))));
                Map<String, Object> survey = cast(map(content(), "surveys").get(order));
                if (survey != null) {
                    on("/ixleria/close/survey/" + order + "/" + num(survey.get("surveyId")), form -> survey(form, order, true));
                }
                // the subject courses of a KaoYan course (and of the subjects it may choose: the one picked takes the course's order) and the electives of a product
                for (Object c : list(cast(map(content(), "kaoyan").get(season)), "courses")) {
                    List<Object> products = new ArrayList<>(list(cast(c), "subjectProducts"));
                    products.add(c);
                    for (Object p : products) {
                        String subject = num(cast(p).get("productId")) + "/" + cast(c).get("orderNo");
                        on("/ixleria/kaoyan/2019/course/v1/" + subject,
                                form -> content(form, bySeason(form, season), "general", subject));
                        // the survey and trailer of a subject course, unless it is a product of a user too
                        onIfFree("/ixleria/survey/" + subject, form -> survey(form, subject, false, bySeason(form, season)));
                        onIfFree("/ixleria/product/trailer/ad/" + num(cast(p).get("productId")), form -> trailer(form, num(cast(p).get("productId"))));
                    }
                }
                for (String key : new String[]{order, season}) {
                    for (Object c : list(cast(map(content(), "options").get(key)), "courses")) {
                        String courseId = String.valueOf(num(cast(c).get("courseId")));
                        Owner owner = key.equals(order) ? bySharkOrder(null, order) : bySeason(null, season);
                        on("/ixleria/option/schedule/v1/" + courseId, form -> content(form, owner, "optionSchedules", courseId));
                        // a live elective's list (type 2): by the product and the elective's order, or by its season (isCatalogLive)
                        if (num(cast(c).get("optionCourseType")) == 2) on(Boolean.TRUE.equals(cast(c).get("isCatalogLive"))
                                ? "/ixleria/catalog/option/live/v1/" + num(cast(c).get("seasonId")) + "/" + num(cast(c).get("productLine"))
                                : "/ixleria/option/live/v1/" + num(s.get("productId")) + "/" + cast(c).get("orderNo"),
                                form -> content(form, owner, "optionLive", courseId));
                    }
                }
            }
            for (Object o : list(products(user), "ixleria")) {
                String account = String.valueOf(num(cast(o).get("accountId")));
                on("/ixleria/oldClass/course/" + account, form -> content(form, byAccount(form, account), "oldClass", account));
                on("/ixleria/oldClass/service/" + account, form -> content(form, byAccount(form, account), "services", account));
                on("/ixleria/oldClass/live/" + account, form -> content(form, byAccount(form, account), "oldClassLive", account));
                on("/ixleria/oldClass/liveWithService/" + account, form -> content(form, byAccount(form, account), "oldClassLive", account));
                onIfFree("/ixleria/product/trailer/ad/" + num(cast(o).get("productId")), form -> trailer(form, num(cast(o).get("productId"))));
            }
        }
        // the electives of a course's lessons (a node's optionGroup), as ChuGuo's modules, for the user of its product (or KaoYan subject)
        for (Map.Entry<String, Object> e : map(content(), "general").entrySet()) {
            for (Object c : list(cast(e.getValue()), "courses")) {
                if (list(cast(c), "nodes").stream().noneMatch(n -> cast(n).get("optionGroup") != null)) continue;
                onIfFree("/ixleria/option/" + num(cast(c).get("courseId")), form -> user(form, u -> {
                    Map<String, Object> course = sharkByOrder(u, e.getKey());
                    Object closed = closed(course != null ? course : subjectByOrder(u, e.getKey()));
                    return closed != null ? closed : ChuGuoApisHandler.choose(cast(c), form.get("offNodeId"), form.get("onNodeId"));
                }));
            }
        }
    }

    @Override
    public Iterable<String> paths() {
        List<String> paths = new ArrayList<>();
        super.paths().forEach(paths::add);
        paths.addAll(PAGES);
        return paths;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), sid = SignPageHandler.cookie(ex.getRequestHeaders().getFirst("Cookie"), "sid");
        if (PAGES.stream().noneMatch(path::startsWith)) {
            super.handle(ex);
            return;
        }
        if (path.startsWith("/choose/") || path.startsWith("/archives/")) {
            ChoosePage.Finder finder = path.startsWith("/choose/") ? this::choosePage : this::archivesPage;
            ChoosePage.serve(ex, data, finder);
            return;
        }
        Map<String, Object> user = data.userBySid(sid);
        List<Object> page = user == null ? null : page(user, path);
        StringBuilder html = new StringBuilder();
        if (page != null) {
            html.append("<html><head><meta charset=\"utf-8\"><title>").append(page.get(0)).append("</title></head><body><h3>").append(page.get(0)).append("</h3>");
            for (Object p : page.subList(1, page.size())) html.append("<p>").append(p).append("</p>");
            html.append("<p>学员 ").append(data.accountBySid(sid).get("user_name")).append("</p></body></html>");
        }
        byte[] body = (user == null ? "登录已失效" : page == null ? "not found" : html.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(user == null ? 403 : page == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The title and paragraphs of the page at that path for the user (a survey of a course of theirs, the review, a test of their old-class course), or null. */
    private List<Object> page(Map<String, Object> user, String path) {
        Map<String, Object> review = map(content(), "review");
        if (path.equals(content().get("reviewUrl"))) return Arrays.asList(review.get("title"), review.get("detail"));
        for (Map.Entry<String, Object> e : map(content(), "surveys").entrySet()) {
            Map<String, Object> s = cast(e.getValue());
            if (path.equals(s.get("survey_url")) && (sharkByOrder(user, e.getKey()) != null || subjectByOrder(user, e.getKey()) != null)) {
                return Arrays.asList(s.get("title"), s.get("detail"));
            }
        }
        String[] ids = path.split("/"); // "", "exam", accountId, unitId
        if (!path.startsWith("/exam/") || ids.length != 4 || closed(find(list(products(user), "ixleria"), "accountId", parse(ids[2]))) != null) return null;
        for (Object c : list(cast(map(content(), "oldClass").get(ids[2])), "categoryList")) {
            List<Object> test = test(cast(c).get("courseUnitList"), parse(ids[3]), String.valueOf(cast(c).get("name")));
            if (test != null) return test;
        }
        return null;
    }

    /** The choose page at that path for the user: a course's (chooseUrl of its content) courses, one to be chosen; or null. */
    private ChoosePage.Page choosePage(Map<String, Object> user, String path) {
        for (Map.Entry<String, Object> e : map(content(), "general").entrySet()) {
            Map<String, Object> content = cast(e.getValue()), course = sharkByOrder(user, e.getKey());
            Map<String, Object> subject = course == null ? subjectByOrder(user, e.getKey()) : null;
            if (path.equals(content.get("chooseUrl")) && closed(course != null ? course : subject) == null) return chooseCourse(content, subject);
        }
        for (Map.Entry<String, Object> e : map(content(), "oldClass").entrySet()) {
            Map<String, Object> content = cast(e.getValue());
            if (path.equals(content.get("selectCourseUrl")) && closed(byAccount(null, e.getKey()).of(user)) == null) return chooseOldClass(content);
        }
        return null;
    }

    /** An old class's choice among the courses it offers (its "choices"): the one chosen joins its courses, and it needs choosing no more. */
    private static ChoosePage.Page chooseOldClass(Map<String, Object> content) {
        return new ChoosePage.Page() {
            public String title() {
                return "选课";
            }

            public Map<String, String> options() {
                Map<String, String> options = new LinkedHashMap<>();
                for (Object c : list(content, "choices")) options.put(String.valueOf(num(cast(c).get("serviceId"))), String.valueOf(cast(c).get("name")));
                return options;
            }

            public void choose(String value) {
                Map<String, Object> chosen = find(list(content, "choices"), "serviceId", parse(value));
                list(content, "choices").remove(chosen);
                list(content, "categoryList").add(chosen);
                content.put("needSelect", false);
            }
        };
    }

    /** The filing page of a course of the user's that must be filed first (its archivesUrl): the level chosen is stored and the course filed; or null. */
    private ChoosePage.Page archivesPage(Map<String, Object> user, String path) {
        for (Object o : list(products(user), "sharks")) {
            Map<String, Object> course = cast(o);
            if (!path.equals(course.get("archivesUrl")) || !Boolean.TRUE.equals(course.get("needArchives")) || closed(course) != null) continue;
            return new ChoosePage.Page() {
                public String title() {
                    return course.get("name") + " 学员建档";
                }

                public Map<String, String> options() {
                    Map<String, String> levels = new LinkedHashMap<>();
                    for (Object l : list(course, "archiveLevels")) levels.put(String.valueOf(levels.size() + 1), String.valueOf(l));
                    return levels;
                }

                public void choose(String value) {
                    course.put("needArchives", false);
                    Map<String, String> record = new LinkedHashMap<>();
                    record.put("userId", String.valueOf(user.get("user_id")));
                    record.put("productId", String.valueOf(num(course.get("productId"))));
                    record.put("level", options().get(value));
                    data.store("archives", record);
                }
            };
        }
        return null;
    }

    /**
     * A choice among a content's courses: the chosen one is chosen, the others not, and the content
     * (and the KaoYan course of that subject, if it is one) must be chosen no more.
     */
    private static ChoosePage.Page chooseCourse(Map<String, Object> content, Map<String, Object> subject) {
        return new ChoosePage.Page() {
            public String title() {
                return String.valueOf(content.get("productName"));
            }

            public Map<String, String> options() {
                Map<String, String> options = new LinkedHashMap<>();
                for (Object c : list(content, "courses")) options.put(String.valueOf(num(cast(c).get("courseId"))), String.valueOf(cast(c).get("name")));
                return options;
            }

            public void choose(String value) {
                for (Object c : list(content, "courses")) cast(c).put("isChoosed", String.valueOf(num(cast(c).get("courseId"))).equals(value));
                content.put("mustChoose", false);
                if (subject != null) subject.put("mustChoose", false);
            }
        };
    }

    /**
     * A KaoYan course's subject choice (of its subjectProducts, by order, product and subject), while
     * it has choices left: the course takes that subject's product, course, subject and process, one
     * choice fewer and must be chosen no more.
     */
    private Object chooseSubject(Map<String, String> form) throws Exception {
        return user(form, u -> {
            for (Object o : list(products(u), "sharks")) {
                for (Object c : list(cast(map(content(), "kaoyan").get(num(cast(o).get("seasonId")) + "/" + num(cast(o).get("productLine")))), "courses")) {
                    Map<String, Object> course = cast(c), subject = find(list(course, "subjectProducts"), "subjectId", parse(form.get("subjectId")));
                    if (!String.valueOf(course.get("orderNo")).equals(form.get("orderNo")) || subject == null
                            || num(subject.get("productId")) != parse(form.get("productId"))) continue;
                    Object closed = closed(cast(o));
                    if (closed != null) return closed;
                    if (num(course.get("remainChooseSize")) <= 0) return fail(CODE_NO_CHOICE_LEFT, "剩余可修改次数为0");
                    for (Object p : list(course, "subjectProducts")) cast(p).put("selected", p == subject);
                    for (String k : new String[]{"productId", "courseId", "subjectId", "userProductId", "process"}) course.put(k, subject.get(k));
                    course.put("remainChooseSize", num(course.get("remainChooseSize")) - 1);
                    course.put("mustChoose", false);
                    course.put("hasSelectedSubject", true);
                    return ok(null);
                }
            }
            return fail(CODE_NO_COURSE, "没有该课程");
        });
    }

    /** The test (cu_type 3) of that id among the units: its name, where it is (course, unit) and its questions; or null. */
    @SuppressWarnings("unchecked")
    private static List<Object> test(Object units, long cuId, String where) {
        for (Object n : units instanceof List ? (List<?>) units : new ArrayList<>()) {
            Map<String, Object> unit = cast(n);
            if (num(unit.get("cu_id")) == cuId && num(unit.get("cu_type")) == 3) {
                List<Object> page = new ArrayList<>(Arrays.asList(unit.get("cu_name"), where));
                page.addAll((List<Object>) unit.getOrDefault("questions", new ArrayList<>()));
                return page;
            }
            List<Object> found = test(unit.get("courseUnitChildren"), cuId, where + " " + unit.get("cu_name"));
            if (found != null) return found;
        }
        return null;
    }

    /** A product's trailer: status 0 and its video's address where the data gives the product one, else none (status 1). */
    private Object trailer(Map<String, String> form, long productId) throws Exception {
        return user(form, u -> {
            Map<String, Object> obj = new LinkedHashMap<>();
            Object trailer = map(content(), "trailers").get(String.valueOf(productId));
            if (trailer != null) obj.putAll(cast(trailer));
            obj.put("status", trailer != null ? 0 : 1);
            return ok(here(obj, "/video/"));
        });
    }

    private void onIfFree(String path, Endpoint endpoint) {
        for (String p : paths()) {
            if (p.equals(path)) return;
        }
        on(path, endpoint);
    }

    private interface UserAnswer {
        Object answer(Map<String, Object> user) throws Exception;
    }

    /** The answer for the session's user, or "signed in no more". */
    private Object user(Map<String, String> form, UserAnswer answer) throws Exception {
        Map<String, Object> user = data.userBySid(form.get("sid"));
        return user == null ? fail(CODE_SESSION_EXPIRED, "登录已失效,请重新登录") : answer.answer(user);
    }

    /** Top or hide (status 1) or undo it (status 0). */
    private Object flag(Map<String, String> form, String key, boolean bySeason, String flag) throws Exception {
        return user(form, u -> {
            Map<String, Object> shark = bySeason ? sharkBySeason(u, key) : sharkByOrder(u, key);
            if (shark == null) return fail(CODE_NO_COURSE, "没有该课程");
            shark.put(flag, "1".equals(form.get("status")));
            return ok(null);
        });
    }

    private Object resume(Map<String, String> form) throws Exception {
        return user(form, u -> {
            Map<String, Object> shark = sharkByOrder(u, parse(form.get("productId")) + "/" + form.get("orderNo"));
            if (shark == null) return fail(CODE_NO_COURSE, "没有该课程");
            if (num(shark.get("courseStatus")) != 2) return fail(CODE_NOT_SUSPENDED, "该课程未休学");
            shark.put("courseStatus", 1L);
            return ok(null);
        });
    }

    /** Receiving a shared course takes it off the list. */
    private Object receive(Map<String, String> form) throws Exception {
        return user(form, u -> {
            Map<String, Object> shared = find(list(products(u), "shareCourses"), "receiveId", parse(form.get("receiveId")));
            if (shared == null) return fail(CODE_NO_COURSE, "没有该课程");
            list(products(u), "shareCourses").remove(shared);
            return ok(null);
        });
    }

    private Object saveShare(Map<String, String> form) throws Exception {
        return user(form, u -> {
            long userProductId = parse(form.get("userProductId"));
            Map<String, Object> shark = userProductId == 0 ? null : find(list(products(u), "sharks"), "userProductId", userProductId);
            if (shark == null) return fail(CODE_NO_COURSE, "没有该课程");
            shark.put("shareCount", num(shark.get("shareCount")) + 1);
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("shareUrl", "/share/video?userProductId=" + userProductId + "&nodeId=" + form.get("nodeId"));
            obj.put("title", shark.get("name"));
            return ok(obj);
        });
    }

    /** The user's evaluation of the teacher of one live of a product, if given. */
    private Object evaluation(Map<String, String> form, String userProduct) throws Exception {
        return user(form, u -> {
            if (find(list(products(u), "sharks"), "userProductId", Long.parseLong(userProduct)) == null) {
                return fail(CODE_NO_COURSE, "没有该课程");
            }
            Map<String, Object> given = cast(map(products(u), "liveEvaluations").get(userProduct + "/" + form.get("liveId")));
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("hasEvaluate", given != null);
            if (given != null) obj.put("evaluate", given);
            return ok(obj);
        });
    }

    /**
     * The classroom parameters of a live (liveId) of a product (productId, orderNo) of the user's
     * that is open to them: "liveParams" of downloads.json beside the data, as LiveParamsHandler.
     */
    @SuppressWarnings("unchecked")
    private Object liveParams(Map<String, String> form) throws Exception {
        return user(form, u -> {
            String order = parse(form.get("productId")) + "/" + form.get("orderNo");
            Map<String, Object> shark = sharkByOrder(u, order);
            Object closed = closed(shark);
            if (closed != null) return closed;
            // the live lists of the product: by its order, by its season, and its live electives'
            String season = num(shark.get("seasonId")) + "/" + num(shark.get("productLine"));
            List<String> keys = new ArrayList<>(Arrays.asList(order, season));
            for (String key : new String[]{order, season}) {
                for (Object c : list(cast(map(content(), "options").get(key)), "courses")) keys.add(String.valueOf(num(cast(c).get("courseId"))));
            }
            boolean listed = false;
            for (String kind : LIVE_LISTS) {
                for (String key : keys) {
                    for (Object g : list(cast(map(content(), kind).get(key)), "liveGroupList")) {
                        for (Object l : list(cast(g), "lives")) listed |= form.get("liveId").equals(String.valueOf(num(cast(l).get("id"))));
                    }
                }
            }
            Map<String, Object> downloads = (Map<String, Object>) Json.parse(new String(java.nio.file.Files.readAllBytes(
                    data.folder().resolve("downloads.json")), java.nio.charset.StandardCharsets.UTF_8));
            Object params = map(downloads, "liveParams").get(form.get("liveId"));
            return listed && params != null ? ok(LiveParamsHandler.forUser(params, data.accountBySid(form.get("sid")))) : fail(LiveParamsHandler.CODE_NO_LIVE, "没有该直播");
        });
    }

    /** How often the user shared videos of a product and may share them ("shareTotal"; status 1: may share). */
    private Object shareTimes(Map<String, String> form) throws Exception {
        return user(form, u -> {
            Map<String, Object> shark = sharkByOrder(u, parse(form.get("productId")) + "/" + form.get("orderNo"));
            if (shark == null) return fail(CODE_NO_COURSE, "没有该课程");
            Map<String, Object> obj = new LinkedHashMap<>();
            obj.put("orderNo", shark.get("orderNo"));
            obj.put("productId", num(shark.get("productId")));
            obj.put("shareCount", num(shark.get("shareCount")));
            obj.put("totalCount", num(shark.get("shareTotal")));
            obj.put("status", num(shark.get("shareTotal")) > 0 ? 1 : 0);
            return ok(obj);
        });
    }

    /**
     * The learning records of a product's content: the nodes of its courses that the user finished
     * (the video progress PlayerApisHandler stored), under the content's course id.
     */
    private Map<String, Object> records(Map<String, Object> user, Map<String, Object> content) {
        List<String> courseIds = new ArrayList<>();
        courseIds.add(String.valueOf(num(content == null ? null : content.get("courseId"))));
        for (Object c : list(content, "courses")) courseIds.add(String.valueOf(num(cast(c).get("courseId"))));
        List<Object> records = new ArrayList<>();
        for (Map<String, String> r : data.stored("videoProgress")) {
            if (String.valueOf(user.get("user_id")).equals(r.get("userId")) && courseIds.contains(r.get("courseId"))
                    && "1".equals(r.get("isFinished"))) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("courseId", Long.parseLong(courseIds.get(0)));
                record.put("pathId", parse(r.get("nodeId")));
                record.put("process", "100");
                records.add(record);
            }
        }
        Map<String, Object> byCourse = new LinkedHashMap<>();
        byCourse.put("courseId", Long.parseLong(courseIds.get(0)));
        byCourse.put("list", records);
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("studyRecordList", records.isEmpty() ? new ArrayList<>() : java.util.Collections.singletonList(byCourse));
        return obj;
    }

    /** The user's live progress (PlayerApisHandler's "liveProgress") on the lives of each subject course of a KaoYan course. */
    private Map<String, Object> liveRecords(Map<String, Object> user, Map<String, Object> kaoyan) {
        List<Object> bySubject = new ArrayList<>();
        for (Object c : list(kaoyan, "courses")) {
            String subject = num(cast(c).get("productId")) + "/" + cast(c).get("orderNo");
            List<String> liveIds = new ArrayList<>();
            for (Object g : list(cast(map(content(), "live").get(subject)), "liveGroupList")) {
                for (Object l : list(cast(g), "lives")) liveIds.add(String.valueOf(num(cast(l).get("id"))));
            }
            Map<String, String> progress = new LinkedHashMap<>();
            for (Map<String, String> r : data.stored("liveProgress")) {
                if (String.valueOf(user.get("user_id")).equals(r.get("userId")) && liveIds.contains(r.get("liveid"))) {
                    progress.put(r.get("liveid"), r.get("percent"));
                }
            }
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("productId", num(cast(c).get("productId")));
            record.put("orderNo", cast(c).get("orderNo"));
            record.put("userProductId", num(cast(c).get("userProductId")));
            record.put("liveRecordMap", progress);
            bySubject.add(record);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("liveRecordList", bySubject);
        return obj;
    }

    /** Stores the user's evaluation of a live of a product of theirs. */
    private Object evaluate(Map<String, String> form) throws Exception {
        return user(form, u -> {
            String userProduct = String.valueOf(parse(form.get("productId")));
            if (find(list(products(u), "sharks"), "userProductId", Long.parseLong(userProduct)) == null) {
                return fail(CODE_NO_COURSE, "没有该课程");
            }
            Map<String, Object> evaluations = cast(products(u).get("liveEvaluations"));
            if (evaluations == null) {
                evaluations = new LinkedHashMap<>();
                products(u).put("liveEvaluations", evaluations);
            }
            Map<String, Object> given = new LinkedHashMap<>();
            given.put("evaluateContent", form.get("evaluateContent"));
            given.put("evaluateScore", parse(form.get("evaluateScore")));
            evaluations.put(userProduct + "/" + form.get("liveId"), given);
            return ok(null);
        });
    }

    /** Stores that the user entered a live of a product of theirs (kind "liveRecord"). */
    private Object liveRecord(Map<String, String> form) throws Exception {
        return user(form, u -> {
            if (sharkByOrder(u, parse(form.get("productId")) + "/" + form.get("orderNo")) == null) {
                return fail(CODE_NO_COURSE, "没有该课程");
            }
            Map<String, String> record = new LinkedHashMap<>();
            record.put("userId", String.valueOf(u.get("user_id")));
            record.put("liveId", form.get("liveId"));
            record.put("orderNo", form.get("orderNo"));
            record.put("productId", form.get("productId"));
            data.store("liveRecord", record);
            return ok(null);
        });
    }

    /** A product's survey (status 0) until the user closes it (then status 1). */
    private Object survey(Map<String, String> form, String order, boolean close) throws Exception {
        return survey(form, order, close, bySharkOrder(form, order));
    }

    private Object survey(Map<String, String> form, String order, boolean close, Owner owner) throws Exception {
        return user(form, u -> {
            if (owner.of(u) == null) return fail(CODE_NO_COURSE, "没有该课程");
            List<Object> closed = list(products(u), "closedSurveys");
            products(u).put("closedSurveys", closed);
            if (close) {
                if (!closed.contains(order)) closed.add(order);
                return ok(null);
            }
            Map<String, Object> survey = cast(map(content(), "surveys").get(order));
            Map<String, Object> obj = new LinkedHashMap<>();
            if (survey != null && !closed.contains(order)) obj.putAll(survey);
            obj.put("status", survey != null && !closed.contains(order) ? 0 : 1);
            return ok(here(obj, "/survey/"));
        });
    }

    private interface Owner {
        Map<String, Object> of(Map<String, Object> user);
    }

    private Owner bySharkOrder(Map<String, String> form, String order) {
        return u -> sharkByOrder(u, order);
    }

    private Owner bySeason(Map<String, String> form, String season) {
        return u -> sharkBySeason(u, season);
    }

    private Owner byAccount(Map<String, String> form, String account) {
        return u -> find(list(products(u), "ixleria"), "accountId", Long.parseLong(account));
    }

    /** The stored content of a product of the user; a frozen or expired one stays closed. */
    private Object content(Map<String, String> form, Owner owner, String kind, String key) throws Exception {
        return user(form, u -> {
            Map<String, Object> course = owner.of(u);
            Object closed = closed(course);
            if (closed != null) return closed;
            Object content = map(content(), kind).get(key);
            if (content != null && LIVE_LISTS.contains(kind)) content = lives(cast(content));
            if (content != null && kind.equals("oldClass")) content = lastUnit(u, cast(content));
            if (content != null && (kind.equals("general") || kind.equals("kaoyan") || kind.equals("oldClass") || kind.equals("oldClassLive"))) content = withNearestLive(content(), cast(content), key);
            // the choose page opens in the browser, which has not the app's cookie: its address names the session
            if (content != null && kind.equals("oldClass") && cast(content).get("selectCourseUrl") != null) cast(content).put("selectCourseUrl", cast(content).get("selectCourseUrl") + "?sid=" + form.get("sid"));
            return content == null ? fail(CODE_NO_COURSE, "没有该课程") : ok(here(here(content, "/web/"), "/choose/"));
        });
    }

    /**
     * A course's content with its nearest live (nearestLive) that is not over, as a live list gives it: of the
     * user's live lists of the product or season (keys), or of an old class's own lives (liveCourseGroup).
     */
    static Map<String, Object> withNearestLive(Map<String, Object> courseContent, Map<String, Object> content, String... keys) {
        Map<String, Object> answer = new LinkedHashMap<>(content), nearest = null;
        List<Map<String, Object>> lists = new ArrayList<>();
        for (String kind : LIVE_LISTS) {
            for (String key : keys) {
                if (map(courseContent, kind).get(key) != null) lists.add(cast(map(courseContent, kind).get(key)));
            }
        }
        for (Object g : content.get("liveCourseGroup") instanceof List ? (List<?>) content.get("liveCourseGroup") : new ArrayList<>()) {
            Map<String, Object> group = new LinkedHashMap<>(cast(g));
            List<Object> lives = new ArrayList<>();
            for (Object u : list(cast(g), "liveCourseUnit")) {
                Map<String, Object> live = new LinkedHashMap<>(cast(u));
                live.put("id", live.get("liveId"));
                live.put("name", live.get("liveName"));
                live.put("lType", 1L);
                lives.add(live);
            }
            group.put("lives", lives);
            lists.add(java.util.Collections.singletonMap("liveGroupList", java.util.Collections.singletonList(group)));
        }
        for (Map<String, Object> l : lists) {
            Map<String, Object> n = cast(lives(l).get("nearestLive"));
            if (n != null && (nearest == null || num(n.get("startTime")) < num(nearest.get("startTime")))) nearest = n;
        }
        if (nearest != null) answer.put("nearestLive", nearest);
        return answer;
    }

    /**
     * A live course at this time: each live's times (given from the current hour, startsInMinutes
     * and minutes, or fixed) and status (1 to come, 2 on, 3 over), and its nearest live that is not
     * over (nearestLive, none when all are).
     */
    static Map<String, Object> lives(Map<String, Object> course) {
        long now = System.currentTimeMillis(), hour = now - now % 3600000;
        Map<String, Object> answer = new LinkedHashMap<>(course), nearest = null;
        List<Object> groups = new ArrayList<>();
        for (Object g : list(course, "liveGroupList")) {
            Map<String, Object> group = new LinkedHashMap<>(cast(g));
            List<Object> lives = new ArrayList<>();
            for (Object l : list(cast(g), "lives")) {
                Map<String, Object> live = new LinkedHashMap<>(cast(l));
                if (live.containsKey("startsInMinutes")) {
                    live.put("startTime", hour + num(live.get("startsInMinutes")) * 60000);
                    live.put("endTime", num(live.get("startTime")) + num(live.get("minutes")) * 60000);
                }
                long start = num(live.get("startTime")), end = num(live.get("endTime"));
                live.put("status", now < start ? 1 : now < end ? 2 : 3);
                if (now < end && (nearest == null || start < num(nearest.get("startTime")))) {
                    nearest = new LinkedHashMap<>();
                    nearest.put("liveGroupId", group.get("id"));
                    nearest.put("liveId", live.get("id"));
                    nearest.put("liveName", live.get("name"));
                    for (String k : new String[]{"teacherName", "consumerType", "startTime", "endTime", "status", "lType"}) nearest.put(k, live.get(k));
                    nearest.put("productId", group.get("productId"));
                    nearest.put("orderNo", group.get("orderNo"));
                }
                lives.add(live);
            }
            group.put("lives", lives);
            groups.add(group);
        }
        answer.put("liveGroupList", groups);
        if (nearest != null) answer.put("nearestLive", nearest);
        return answer;
    }

    /**
     * An old-class course with the last unit the user played (lastUnitId, of the play records the
     * app uploaded to /product/syncLessonLogs) and the course that holds it (lastCourseId, its serviceId).
     */
    private Map<String, Object> lastUnit(Map<String, Object> user, Map<String, Object> course) {
        Map<String, Object> answer = new LinkedHashMap<>(course);
        for (Map<String, String> r : data.stored("lessonLogs")) {
            if (!String.valueOf(user.get("user_id")).equals(r.get("userId"))) continue;
            String[] units = String.valueOf(r.get("unit_id")).split("#"), accounts = String.valueOf(r.get("account_id")).split("#");
            for (int i = 0; i < units.length && i < accounts.length; i++) {
                if (parse(accounts[i]) != num(course.get("accountId"))) continue;
                for (Object c : (List<?>) course.get("categoryList")) {
                    if (!hasUnit(cast(c).get("courseUnitList"), parse(units[i]))) continue;
                    answer.put("lastCourseId", num(cast(c).get("serviceId")));
                    answer.put("lastUnitId", parse(units[i]));
                }
            }
        }
        return answer;
    }

    private static boolean hasUnit(Object units, long cuId) {
        for (Object n : units instanceof List ? (List<?>) units : new ArrayList<>()) {
            if (num(cast(n).get("cu_id")) == cuId || hasUnit(cast(n).get("courseUnitChildren"), cuId)) return true;
        }
        return false;
    }

    /** The answer for a course that is not to be opened, or null when it may be. */
    private static Object closed(Map<String, Object> course) {
        if (course == null) return fail(CODE_NO_COURSE, "没有该课程");
        long status = num(course.containsKey("courseStatus") ? course.get("courseStatus") : course.get("status"));
        if (status == 3) return fail(CODE_FROZEN, "该课程已冻结");
        if (status == 4) return fail(CODE_EXPIRED, "该课程已过期");
        return null;
    }

    private Map<String, Object> content() {
        Map<String, Object> c = data.map("courseContent");
        return c == null ? new LinkedHashMap<>() : c;
    }

    private static Map<String, Object> products(Map<String, Object> user) {
        Map<String, Object> p = cast(user.get("products"));
        if (p == null) {
            p = new LinkedHashMap<>();
            user.put("products", p);
        }
        return p;
    }

    private static Map<String, Object> sharkByOrder(Map<String, Object> user, String order) {
        for (Object o : list(products(user), "sharks")) {
            if ((num(cast(o).get("productId")) + "/" + cast(o).get("orderNo")).equals(order)) return cast(o);
        }
        return null;
    }

    /** A subject course (productId/orderNo) of a KaoYan course of the user's, or null. */
    private Map<String, Object> subjectByOrder(Map<String, Object> user, String order) {
        for (Object o : list(products(user), "sharks")) {
            String season = num(cast(o).get("seasonId")) + "/" + num(cast(o).get("productLine"));
            for (Object c : list(cast(map(content(), "kaoyan").get(season)), "courses")) {
                if ((num(cast(c).get("productId")) + "/" + cast(c).get("orderNo")).equals(order)) return cast(c);
            }
        }
        return null;
    }

    private static Map<String, Object> sharkBySeason(Map<String, Object> user, String season) {
        for (Object o : list(products(user), "sharks")) {
            if ((num(cast(o).get("seasonId")) + "/" + num(cast(o).get("productLine"))).equals(season)) return cast(o);
        }
        return null;
    }

    private static Map<String, Object> find(List<Object> list, String key, long value) {
        for (Object o : list) {
            if (num(cast(o).get(key)) == value) return cast(o);
        }
        return null;
    }

    private static Map<String, Object> map(Map<String, Object> parent, String key) {
        Map<String, Object> m = parent == null ? null : cast(parent.get(key));
        return m == null ? new LinkedHashMap<>() : m;
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> parent, String key) {
        Object l = parent == null ? null : parent.get(key);
        if (l == null) {
            l = new ArrayList<>();
            if (parent != null) parent.put(key, l);
        }
        return (List<Object>) l;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }

    private static long num(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : 0;
    }

    private static long parse(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception e) {
            return 0;
        }
    }
}
