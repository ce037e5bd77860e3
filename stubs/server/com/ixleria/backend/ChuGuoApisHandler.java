// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints of the study-abroad courses, on chuguo.json beside backend-data.json. Per
 * "productId/orderNo" an order has its owner (user_id) and either a module course ("course":
 * ChuGuoApi) or a weekly class plan ("plan": CoachApis' chuguo paths). Only the owner's session
 * gets an order's answers; the pages they name (/web/...) are addresses on this server (WebPagesHandler).
 * <ul>
 *   <li>/ixleria/chuguo/course/v5/{productId}/{orderNo}: the modules with their node trees;</li>
 *   <li>/ixleria/option/{courseId} (offNodeId, onNodeId): switches a module's option group;</li>
 *   <li>/ixleria/chuguo/recommend (courseIds): the unread recommendations of those courses;
 *   /ixleria/chuguo/updateRecommend (recommendIds) marks them read;</li>
 *   <li>/ixleria/chuguo/{orderNo}/{productId}/index: the class page; /ixleria/chuguo/week/{productId}/{orderNo}
 *   (week, else the week holding today): one week of the plan, counted from its startDate;
 *   /ixleria/chuguo/course/{productId}/{orderNo}/{week}: that week's tasks;
 *   /ixleria/chuguo/{productId}/{orderNo}/services/v1: the class services.</li>
 * </ul>
 */
public class ChuGuoApisHandler extends ApiHandler {
    public static final int CODE_NOT_YOURS = 9770;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("MM.dd");

    private final Map<String, Object> orders;
    /** recommendIds read, per user */
    private final Map<String, Set<Long>> read = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public ChuGuoApisHandler(BackendData data) {
        super(data);
        try {
            Map<String, Object> file = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("chuguo.json")), StandardCharsets.UTF_8));
            orders = (Map<String, Object>) file.get("orders");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        on("/ixleria/chuguo/recommend", form -> withUser(form, user -> ok(recommends(user, form.get("courseIds")))));
        on("/ixleria/chuguo/updateRecommend", form -> withUser(form, user -> markRead(user, form.get("recommendIds"))));
        for (Map.Entry<String, Object> e : orders.entrySet()) {
            String[] key = e.getKey().split("/");
            String productId = key[0], orderNo = key[1];
            Map<String, Object> order = (Map<String, Object>) e.getValue();
            if (order.get("course") != null) {
                on("/ixleria/chuguo/course/v5/" + productId + "/" + orderNo, form -> own(form, order, user -> ok(here(CourseApisHandler.withNearestLive(data.map("courseContent"),
                        (Map<String, Object>) order.get("course"), productId + "/" + orderNo), "/web/"))));
                for (Map<String, Object> module : list(((Map<String, Object>) order.get("course")).get("modules"))) {
                    on("/ixleria/option/" + module.get("courseId"), form -> own(form, order, user -> choose(module, form.get("offNodeId"), form.get("onNodeId"))));
                }
            }
            Map<String, Object> plan = (Map<String, Object>) order.get("plan");
            if (plan != null) {
                on("/ixleria/chuguo/" + orderNo + "/" + productId + "/index", form -> own(form, order, user -> ok(here(plan.get("index"), "/web/"))));
                on("/ixleria/chuguo/week/" + productId + "/" + orderNo, form -> own(form, order, user -> ok(week(plan, form.get("week")))));
                on("/ixleria/chuguo/" + productId + "/" + orderNo + "/services/v1", form -> own(form, order, user -> ok(here(plan.get("services"), "/web/"))));
                for (int w = 1; w <= weeks(plan).size(); w++) {
                    final int week = w;
                    on("/ixleria/chuguo/course/" + productId + "/" + orderNo + "/" + w, form -> own(form, order, user -> ok(here(weeks(plan).get(week - 1).get("tasks"), "/web/"))));
                }
            }
        }
    }

    private Object own(Map<String, String> form, Map<String, Object> order, UserAnswer answer) throws Exception {
        return withUser(form, user -> String.valueOf(user.get("user_id")).equals(String.valueOf(order.get("user_id")))
                ? answer.answer(user) : fail(CODE_NOT_YOURS, "没有购买该课程"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private static List<Map<String, Object>> weeks(Map<String, Object> plan) {
        return list(plan.get("weeks"));
    }

    /** The user's unread recommendations among the modules (courseIds) of the user's orders. */
    private Map<String, Object> recommends(Map<String, Object> user, String courseIds) {
        Set<String> ids = new HashSet<>(Arrays.asList(String.valueOf(courseIds).split(",")));
        Set<Long> seen = read.computeIfAbsent(String.valueOf(user.get("user_id")), k -> new HashSet<>());
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object o : orders.values()) {
            Map<String, Object> order = (Map<String, Object>) o;
            if (!String.valueOf(user.get("user_id")).equals(String.valueOf(order.get("user_id")))) continue;
            for (Map<String, Object> r : list(order.get("recommends"))) {
                if (ids.contains(String.valueOf(r.get("courseId"))) && !seen.contains(((Number) r.get("recommendId")).longValue())) {
                    found.add(r);
                }
            }
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("hasRecommend", !found.isEmpty());
        obj.put("recommendCourses", found);
        return obj;
    }

    private Object markRead(Map<String, Object> user, String recommendIds) {
        Set<Long> seen = read.computeIfAbsent(String.valueOf(user.get("user_id")), k -> new HashSet<>());
        for (String id : String.valueOf(recommendIds).split(",")) {
            if (!id.trim().isEmpty()) seen.add(Long.parseLong(id.trim()));
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("hasRecommend", false);
        obj.put("recommendCourses", new ArrayList<>());
        return ok(obj);
    }

    /** Switches a module's option group from option offNodeId to option onNodeId. */
    @SuppressWarnings("unchecked")
    static Object choose(Map<String, Object> module, String off, String on) {
        for (Map<String, Object> node : list(module.get("nodes"))) {
            Map<String, Object> group = (Map<String, Object>) node.get("optionGroup");
            if (group == null) continue;
            boolean here = false;
            for (Map<String, Object> option : list(group.get("options"))) {
                if (String.valueOf(option.get("optionNodeId")).equals(on)) here = true;
            }
            if (!here) continue;
            for (Map<String, Object> option : list(group.get("options"))) {
                String id = String.valueOf(option.get("optionNodeId"));
                if (id.equals(on)) option.put("selected", true);
                else if (id.equals(off)) option.put("selected", false);
            }
            return ok(null);
        }
        return fail(9771, "no such option");
    }

    /** Week n (1-based) of the plan; without n the week holding today (the last one after the plan). */
    private static Map<String, Object> week(Map<String, Object> plan, String n) {
        List<Map<String, Object>> weeks = weeks(plan);
        LocalDate start = LocalDate.parse((String) plan.get("startDate"));
        int current = (int) Math.min(weeks.size(), Math.max(1, ChronoUnit.WEEKS.between(start, LocalDate.now()) + 1));
        int w = n == null ? current : Math.max(1, Math.min(weeks.size(), Integer.parseInt(n)));
        Map<String, Object> week = weeks.get(w - 1);
        LocalDate from = start.plusWeeks(w - 1);
        int done = 0;
        for (Map<String, Object> task : list(((Map<String, Object>) week.get("tasks")).get("children"))) {
            if (Boolean.TRUE.equals(task.get("isFinished"))) done++;
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("weeks", w);
        obj.put("totalWeeks", weeks.size());
        obj.put("isFirstWeek", w == 1);
        obj.put("isLastWeek", w == weeks.size());
        obj.put("currentWeek", w == current);
        obj.put("startTime", from.format(DAY));
        obj.put("endTime", from.plusDays(6).format(DAY));
        obj.put("taskTotal", list(((Map<String, Object>) week.get("tasks")).get("children")).size());
        obj.put("completeTotal", done);
        obj.put("rank", week.get("rank"));
        Map<String, Object> live = (Map<String, Object>) week.get("live");
        if (live != null) {
            Map<String, Object> l = new LinkedHashMap<>(live);
            long at = from.plusDays(((Number) live.get("day")).longValue()).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            l.put("startTime", at + ((Number) live.get("startMinute")).longValue() * 60000L);
            l.put("endTime", at + ((Number) live.get("endMinute")).longValue() * 60000L);
            obj.put("lives", l);
        }
        return obj;
    }
}
