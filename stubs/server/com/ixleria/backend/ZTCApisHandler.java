// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the ZTC study plan (ZTCApiProvider.ZTCApiService), on ztc.json beside
 * backend-data.json: per "productId/orderNo" its owner, user product, course, the plan's first
 * week (from the current week: -1 = the week before) and number of weeks, its pages, its
 * subjects, each with its recorded lessons (a tree of nodes) and its lives by plan week (1 = the
 * first week, Monday to Sunday), its class services.
 *   /ixleria/ztc/schedule/month/{p}/{o}/info (year, month; else this month)  the month's plan
 *        weeks (those whose Monday falls in it), whether the plan has weeks in the months before
 *        and after it, and whether the next month has begun (currentNextMonth);
 *   /ixleria/ztc/schedule/week/{p}/{o}/data (beginDate)  per subject the week's live and lesson task;
 *   /ixleria/directTrain/week/course/{p}/{o}/{subjectId} (beginDate)  the week's lesson nodes;
 *   /ixleria/directTrain/week/live/{p}/{o}/{subjectId} (beginDate)  the week's lives;
 *   /ixleria/kaoyan/ztc/{p}/{o}/services/v3  the class services;
 *   /ixleria/kaoyan/index/{p}/{o}  the course id, the express flags, the study report and express pages;
 *   /ixleria/directTrain/live/{p}/{o}  all the plan's lives, a group per subject (LiveApis).
 * Dates are "yyyy-MM-dd". A plan not the session user's is answered CODE_NOT_YOURS.
 */
public class ZTCApisHandler extends ApiHandler {
    public static final int CODE_NOT_YOURS = 9801;

    private final Map<String, Object> ztc;

    @SuppressWarnings("unchecked")
    public ZTCApisHandler(BackendData data) {
        super(data);
        try {
            ztc = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("ztc.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Map.Entry<String, Object> e : ztc.entrySet()) {
            String key = e.getKey();
            Map<String, Object> plan = (Map<String, Object>) e.getValue();
            on("/ixleria/ztc/schedule/month/" + key + "/info", form -> mine(form, plan, () -> ok(here(month(plan, form), "/web/"))));
            on("/ixleria/ztc/schedule/week/" + key + "/data", form -> mine(form, plan, () -> ok(week(plan, form.get("beginDate")))));
            on("/ixleria/kaoyan/ztc/" + key + "/services/v3", form -> mine(form, plan, () -> ok(services(plan))));
            on("/ixleria/kaoyan/index/" + key, form -> mine(form, plan, () -> ok(here(express(plan), "/web/"))));
            on("/ixleria/directTrain/live/" + key, form -> mine(form, plan, () -> ok(allLives(plan, key))));
            for (Map<String, Object> subject : list(plan.get("subjects"))) {
                String sub = key + "/" + num(subject.get("subjectId"));
                on("/ixleria/directTrain/week/course/" + sub, form -> mine(form, plan, () -> ok(lessons(plan, subject, form.get("beginDate")))));
                on("/ixleria/directTrain/week/live/" + sub, form -> mine(form, plan, () -> ok(lives(plan, subject, form.get("beginDate")))));
            }
        }
    }

    interface Answer {
        Object answer() throws Exception;
    }

    private Object mine(Map<String, String> form, Map<String, Object> plan, Answer answer) throws Exception {
        return withUser(form, user -> String.valueOf(user.get("user_id")).equals(String.valueOf(plan.get("user_id")))
                ? answer.answer() : fail(CODE_NOT_YOURS, "没有该课程"));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }

    private static LocalDate firstMonday(Map<String, Object> plan) {
        return LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusWeeks(num(plan.get("firstWeek")));
    }

    /** The plan week (1-based) of a day, 0 outside the plan. */
    private static int weekOf(Map<String, Object> plan, LocalDate day) {
        long w = ChronoUnit.DAYS.between(firstMonday(plan), day) / 7 + 1;
        return day.isBefore(firstMonday(plan)) || w > num(plan.get("weeks")) ? 0 : (int) w;
    }

    private static boolean hasWeeks(Map<String, Object> plan, LocalDate month) {
        for (int w = 1; w <= num(plan.get("weeks")); w++) {
            LocalDate monday = firstMonday(plan).plusWeeks(w - 1);
            if (monday.getYear() == month.getYear() && monday.getMonth() == month.getMonth()) return true;
        }
        return false;
    }

    private static long millis(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private Map<String, Object> month(Map<String, Object> plan, Map<String, String> form) {
        LocalDate today = LocalDate.now();
        LocalDate month = form.get("year") == null || form.get("month") == null ? today.withDayOfMonth(1)
                : LocalDate.of(Integer.parseInt(form.get("year")), Integer.parseInt(form.get("month")), 1);
        List<Object> weeks = new ArrayList<>();
        for (int w = 1; w <= num(plan.get("weeks")); w++) {
            LocalDate monday = firstMonday(plan).plusWeeks(w - 1);
            if (monday.getYear() != month.getYear() || monday.getMonth() != month.getMonth()) continue;
            LocalDate sunday = monday.plusDays(6);
            Map<String, Object> week = new LinkedHashMap<>();
            week.put("number", weeks.size() + 1);
            week.put("beginDate", millis(monday));
            week.put("endDate", millis(sunday));
            week.put("beginDateStr", monday.toString());
            week.put("endDateStr", sunday.toString());
            week.put("dateSize", 7);
            week.put("currentWeek", !today.isBefore(monday) && !today.isAfter(sunday));
            weeks.add(week);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("year", month.getYear());
        obj.put("month", month.getMonthValue());
        obj.put("monthPlanUrl", plan.get("monthPlanUrl"));
        obj.put("hasLastMonth", hasWeeks(plan, month.minusMonths(1)));
        obj.put("hasNextMonth", hasWeeks(plan, month.plusMonths(1)));
        obj.put("currentNextMonth", !month.plusMonths(1).isAfter(today));
        obj.put("weekList", weeks);
        return obj;
    }

    /** The nodes of a subject's plan week, as a tree: chapters with their lessons, each with its class hours (time). */
    private List<Map<String, Object>> weekNodes(Map<String, Object> subject, int week) {
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Map<String, Object> node : list(subject.get("lessons"))) {
            if (num(node.get("week")) != week) continue;
            Map<String, Object> root = new LinkedHashMap<>(node);
            root.put("time", "共" + java.math.BigDecimal.valueOf(classHours(node)).stripTrailingZeros().toPlainString() + "课时");
            nodes.add(root);
        }
        return nodes;
    }

    private static double classHours(Map<String, Object> node) {
        List<Map<String, Object>> children = list(node.get("children"));
        double hours = children.isEmpty() ? ((Number) node.get("classHour")).doubleValue() : 0;
        for (Map<String, Object> child : children) hours += classHours(child);
        return hours;
    }

    private List<Map<String, Object>> weekLives(Map<String, Object> plan, Map<String, Object> subject, int week) {
        List<Map<String, Object>> lives = new ArrayList<>();
        LocalDate monday = firstMonday(plan).plusWeeks(week - 1);
        for (Map<String, Object> live : list(subject.get("lives"))) {
            if (num(live.get("week")) != week) continue;
            Map<String, Object> bean = new LinkedHashMap<>(live);
            LocalDate day = monday.plusDays(num(live.get("day")) - 1);
            long start = millis(day) + num(live.get("minuteOfDay")) * 60_000L;
            long end = start + num(live.get("minutes")) * 60_000L, now = System.currentTimeMillis();
            bean.put("startTime", start);
            bean.put("endTime", end);
            bean.put("status", now < start ? 1 : now < end ? 2 : 3);
            lives.add(bean);
        }
        return lives;
    }

    private static Map<String, Object> firstLeaf(List<Map<String, Object>> nodes) {
        for (Map<String, Object> node : nodes) {
            List<Map<String, Object>> children = list(node.get("children"));
            if (children.isEmpty()) return node;
            Map<String, Object> leaf = firstLeaf(children);
            if (leaf != null) return leaf;
        }
        return null;
    }

    private Map<String, Object> week(Map<String, Object> plan, String beginDate) {
        int week = weekOf(plan, LocalDate.parse(beginDate));
        List<Object> data = new ArrayList<>();
        for (Map<String, Object> subject : list(plan.get("subjects"))) {
            Map<String, Object> live = new LinkedHashMap<>();
            List<Map<String, Object>> lives = week == 0 ? new ArrayList<>() : weekLives(plan, subject, week);
            live.put("allLiveCount", lives.size());
            live.put("attendLiveCount", 0);
            if (!lives.isEmpty()) {
                Map<String, Object> next = lives.get(lives.size() - 1);
                for (Map<String, Object> l : lives) {
                    if (num(l.get("status")) < 3) { next = l; break; }
                }
                live.put("liveId", next.get("id"));
                live.put("liveName", next.get("name"));
                live.put("status", next.get("status"));
                live.put("nearestLiveTime", java.time.Instant.ofEpochMilli(num(next.get("startTime"))).atZone(ZoneId.systemDefault()).toLocalDateTime().toString().replace('T', ' '));
            }
            Map<String, Object> lesson = new LinkedHashMap<>();
            Map<String, Object> leaf = week == 0 ? null : firstLeaf(weekNodes(subject, week));
            if (leaf != null) {
                lesson.put("lcNodeId", leaf.get("nodeId"));
                lesson.put("lcNodeName", leaf.get("name"));
                lesson.put("classHour", leaf.get("classHour"));
                lesson.put("process", 0);
            }
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("subjectId", subject.get("subjectId"));
            w.put("subjectName", subject.get("subjectName"));
            w.put("liveInfo", live);
            w.put("lessonInfo", lesson);
            data.add(w);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("weekData", data);
        return obj;
    }

    private Map<String, Object> lessons(Map<String, Object> plan, Map<String, Object> subject, String beginDate) {
        int week = weekOf(plan, LocalDate.parse(beginDate));
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("nodes", week == 0 ? new ArrayList<>() : weekNodes(subject, week));
        obj.put("userProductId", plan.get("userProductId"));
        obj.put("courseId", plan.get("courseId"));
        return obj;
    }

    private List<Map<String, Object>> lives(Map<String, Object> plan, Map<String, Object> subject, String beginDate) {
        int week = weekOf(plan, LocalDate.parse(beginDate));
        return week == 0 ? new ArrayList<>() : weekLives(plan, subject, week);
    }

    /** The lives of the plan's weeks, one live group per subject (the subject's id and name). */
    private Map<String, Object> allLives(Map<String, Object> plan, String key) {
        List<Object> groups = new ArrayList<>();
        for (Map<String, Object> subject : list(plan.get("subjects"))) {
            List<Map<String, Object>> lives = new ArrayList<>();
            for (int w = 1; w <= num(plan.get("weeks")); w++) lives.addAll(weekLives(plan, subject, w));
            if (lives.isEmpty()) continue;
            Map<String, Object> group = new LinkedHashMap<>();
            group.put("id", subject.get("subjectId"));
            group.put("name", subject.get("subjectName"));
            group.put("coursesNumber", lives.size());
            java.util.Set<String> teachers = new java.util.LinkedHashSet<>();
            for (Map<String, Object> live : lives) teachers.add(String.valueOf(live.get("teacherName")));
            group.put("liveGroupTeacherNames", String.join(",", teachers));
            group.put("subjectId", subject.get("subjectId"));
            group.put("productId", Long.parseLong(key.split("/")[0]));
            group.put("orderNo", key.split("/")[1]);
            group.put("userProductId", plan.get("userProductId"));
            group.put("lives", lives);
            groups.add(group);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("liveGroupList", groups);
        return obj;
    }

    private static Map<String, Object> services(Map<String, Object> plan) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("services", plan.get("services"));
        return obj;
    }

    private static Map<String, Object> express(Map<String, Object> plan) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("courseId", plan.get("courseId"));
        obj.put("isExpress", Boolean.TRUE.equals(plan.get("isExpress")));
        obj.put("isLiveTaped", 0);
        obj.put("updateTips", false);
        obj.put("studyReportUrl", plan.get("studyReportUrl"));
        obj.put("wapUrl", plan.get("wapUrl"));
        return obj;
    }
}
