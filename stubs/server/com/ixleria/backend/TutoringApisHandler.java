// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The tutoring endpoints of CoachApis.CoachService (/ixleria/coach/..., /ixleria/teacher/...), on
 * tutoring.json beside backend-data.json: the teachers with their weekly free slots, and per user
 * the contact info, the tutoring services of each order (with how many lessons can be booked, the
 * ways and subjects) and the lessons already held (a day offset from today, their report or
 * failure reason).
 *   service/list (orderNo, productId)  the order's services with the bookings counted;
 *   toReserve (coachOrderId)  the next 14 days, each with the teachers' slots not booked nor past;
 *   reserve/info (coachOrderId)  the ways (with the user's contact for each) and the subjects;
 *   save/reserve (coachOrderId, teacherId, startTime/endTime "yyyy-MM-dd HH:mm", coachType,
 *        coachTypeValue, subjectId)  books a free slot of the teacher while the service has
 *        bookings left: a lesson with coachStatus 3 (reserved);
 *   reserve/list (orderNo, productId, coachStatus, currentPage)  the order's lessons of a status,
 *        by start time, pageSize a page;
 *   check/cancel/{id}/reserve, cancel/{id}/reserve  a reserved lesson can be cancelled until
 *        cancelBeforeHours before it starts (else CODE_CANNOT_CANCEL): coachStatus 6;
 *   cancel/detail, report/record, failure/reason (lessonRecordId)  a cancelled, held, failed lesson;
 *   class/list (orderNo, productId)  the order's lessons of the 14 days from today, by day;
 *   user/info, update/user/info (QQ, phone, skype)  the contact info;
 *   makeup/lesson/list, course/list, course/class/times, save/makeup/lesson,
 *        cancel/makeup/lesson  make-up applications for failed lessons (status 1 under review; an approved one, status 2, as the data gives it, is booked through save/reserve naming it as originLessonRecordId, and is done after).
 * Lessons and applications live in memory for the life of the server.
 */
public class TutoringApisHandler extends ApiHandler {
    public static final int CODE_NOT_FOUND = 9760;
    public static final int CODE_NO_BOOKINGS_LEFT = 9761;
    public static final int CODE_SLOT_TAKEN = 9762;
    /** The code the app's cancel check reads as "can't cancel any more". */
    public static final int CODE_CANNOT_CANCEL = 9769;
    public static final int RESERVED = 3, SUCCESS = 4, FAILURE = 5, CANCELLED = 6;

    private static final String P = "/ixleria/coach/student/";
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DAY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] WEEK = {"一", "二", "三", "四", "五", "六", "日"};

    private final Map<String, Object> tutoring;
    /** Every lesson by id; each carries its user_id. */
    private final Map<Long, Map<String, Object>> lessons = new LinkedHashMap<>();
    private final Map<Long, Map<String, Object>> applies = new LinkedHashMap<>();
    private long nextId = 100000;

    @SuppressWarnings("unchecked")
    public TutoringApisHandler(BackendData data) {
        super(data);
        try {
            tutoring = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("tutoring.json")), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        LocalDate today = LocalDate.now();
        for (Map.Entry<String, Object> u : users().entrySet()) {
            for (Map<String, Object> held : list(((Map<String, Object>) u.getValue()).get("lessons"))) {
                Map<String, Object> lesson = new LinkedHashMap<>(held);
                LocalDate day = today.plusDays(num(held.get("dayOffset")));
                lesson.put("user_id", u.getKey());
                lesson.put("startTime", millis(day, (String) held.get("start")));
                lesson.put("endTime", millis(day, (String) held.get("end")));
                lessons.put(num(held.get("lessonRecordId")), lesson);
            }
            // make-up applications already made (an approved one, status 2, is booked from the record list)
            for (Map<String, Object> held : list(((Map<String, Object>) u.getValue()).get("makeups"))) {
                Map<String, Object> apply = new LinkedHashMap<>(held);
                LocalDate day = today.plusDays(num(held.get("dayOffset")));
                apply.put("user_id", u.getKey());
                apply.put("startTime", String.valueOf(millis(day, (String) held.get("start"))));
                apply.put("endTime", String.valueOf(millis(day, (String) held.get("end"))));
                apply.put("applyTime", String.valueOf(millis(today.plusDays(num(held.get("applyDayOffset"))), "09:00")));
                applies.put(num(held.get("lessonRemedyApplyId")), apply);
            }
        }
        on(P + "service/list", form -> withUser(form, user -> ok(serviceList(user, form))));
        on(P + "toReserve", form -> withUser(form, user -> service(user, form, s -> ok(reservable(user, s)))));
        on(P + "reserve/info", form -> withUser(form, user -> service(user, form, s -> ok(reserveInfo(user, s)))));
        on(P + "save/reserve", form -> withUser(form, user -> service(user, form, s -> saveReserve(user, s, form))));
        on(P + "reserve/list", form -> withUser(form, user -> ok(reserveList(user, form))));
        on(P + "cancel/detail", form -> withUser(form, user -> lesson(user, form.get("lessonRecordId"), CANCELLED, this::cancelDetail)));
        on(P + "report/record", form -> withUser(form, user -> lesson(user, form.get("lessonRecordId"), SUCCESS, this::report)));
        on(P + "failure/reason", form -> withUser(form, user -> lesson(user, form.get("lessonRecordId"), FAILURE, this::failure)));
        on(P + "class/list", form -> withUser(form, user -> ok(classList(user, form))));
        // the lesson ids come in the path; a context on the prefix brings them here, and each
        // lesson's two paths are registered when it is booked (or read from the data)
        on(P + "cancel", form -> fail(CODE_NOT_FOUND, "no such lesson"));
        on(P + "check/cancel", form -> fail(CODE_NOT_FOUND, "no such lesson"));
        for (long id : new ArrayList<>(lessons.keySet())) registerCancel(id);
        on("/ixleria/coach/user/info", form -> withUser(form, user -> ok(contact(user))));
        on("/ixleria/coach/update/user/info", form -> withUser(form, user -> updateContact(user, form)));
        for (Map<String, Object> teacher : list(tutoring.get("teachers"))) {
            on("/ixleria/teacher/" + num(teacher.get("teacherId")) + "/detail", form -> withUser(form, user -> ok(teacherDetail(teacher))));
        }
        on(P + "makeup/lesson/list", form -> withUser(form, user -> ok(makeupList(user, form))));
        on(P + "course/list", form -> withUser(form, user -> ok(makeupCourses(user, form))));
        on(P + "course/class/times", form -> withUser(form, user -> service(user, form, s -> ok(makeupTimes(user, s)))));
        on(P + "save/makeup/lesson", form -> withUser(form, user -> saveMakeup(user, form)));
        on(P + "cancel/makeup/lesson", form -> withUser(form, user -> cancelMakeup(user, form)));
    }

    interface ServiceAnswer {
        Object answer(Map<String, Object> service) throws Exception;
    }

    interface LessonAnswer {
        Object answer(Map<String, Object> lesson);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Object value) {
        return value == null ? new ArrayList<>() : (List<Map<String, Object>>) value;
    }

    private static long num(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(String.valueOf(value));
    }

    private static long millis(LocalDate day, String time) {
        return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> users() {
        return (Map<String, Object>) tutoring.get("users");
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> userData(Map<String, Object> user) {
        Map<String, Object> u = (Map<String, Object>) users().get(String.valueOf(user.get("user_id")));
        return u == null ? new LinkedHashMap<>() : u;
    }

    private List<Map<String, Object>> services(Map<String, Object> user, String orderNo) {
        List<Map<String, Object>> services = new ArrayList<>();
        for (Map<String, Object> order : list(userData(user).get("orders"))) {
            if (orderNo == null || orderNo.equals(order.get("orderNo"))) services.addAll(list(order.get("services")));
        }
        return services;
    }

    private Object service(Map<String, Object> user, Map<String, String> form, ServiceAnswer answer) throws Exception {
        for (Map<String, Object> s : services(user, null)) {
            if (String.valueOf(num(s.get("coachOrderId"))).equals(form.get("coachOrderId"))) return answer.answer(s);
        }
        return fail(CODE_NOT_FOUND, "没有该辅导服务");
    }

    private Map<String, Object> teacher(Object teacherId) {
        for (Map<String, Object> t : list(tutoring.get("teachers"))) {
            if (String.valueOf(num(t.get("teacherId"))).equals(String.valueOf(teacherId))) return t;
        }
        return null;
    }

    private List<Map<String, Object>> lessonsOf(Map<String, Object> user, long coachOrderId) {
        List<Map<String, Object>> of = new ArrayList<>();
        for (Map<String, Object> l : lessons.values()) {
            if (l.get("user_id").equals(String.valueOf(user.get("user_id"))) && num(l.get("coachOrderId")) == coachOrderId) of.add(l);
        }
        return of;
    }

    /** Bookings that count against the service: all but the cancelled ones. */
    private int booked(Map<String, Object> user, Map<String, Object> service) {
        int n = 0;
        for (Map<String, Object> l : lessonsOf(user, num(service.get("coachOrderId")))) {
            if (num(l.get("coachStatus")) != CANCELLED) n++;
        }
        return n;
    }

    private Map<String, Object> serviceList(Map<String, Object> user, Map<String, String> form) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : services(user, form.get("orderNo"))) {
            Map<String, Object> bean = new LinkedHashMap<>();
            for (String key : new String[]{"coachOrderId", "serviceName", "instruction", "status", "statusDesc", "totalReserveNum"}) {
                bean.put(key, s.get(key));
            }
            bean.put("alreadyReserveNum", booked(user, s));
            list.add(bean);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("serviceList", list);
        return obj;
    }

    private boolean slotTaken(Object teacherId, long start) {
        for (Map<String, Object> l : lessons.values()) {
            if (String.valueOf(num(l.get("teacherId"))).equals(String.valueOf(teacherId))
                    && num(l.get("startTime")) == start && num(l.get("coachStatus")) != CANCELLED) return true;
        }
        return false;
    }

    /** The teacher's free slots of a day: the weekly ones on that week day, not booked, not past. */
    private List<Object> freeSlots(Map<String, Object> teacher, LocalDate day) {
        List<Object> slots = new ArrayList<>();
        boolean works = false;
        for (Object d : (List<?>) teacher.get("days")) works |= num(d) == day.getDayOfWeek().getValue();
        if (!works) return slots;
        for (Object slot : (List<?>) teacher.get("slots")) {
            String[] se = String.valueOf(slot).split("-");
            long start = millis(day, se[0]);
            if (start <= System.currentTimeMillis() || slotTaken(teacher.get("teacherId"), start)) continue;
            Map<String, Object> time = new LinkedHashMap<>();
            time.put("startTime", se[0]);
            time.put("endTime", se[1]);
            time.put("timeStr", slot);
            slots.add(time);
        }
        return slots;
    }

    private Map<String, Object> reservable(Map<String, Object> service) {
        List<Object> dates = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 14; i++) {
            LocalDate day = today.plusDays(i);
            List<Object> teachers = new ArrayList<>();
            for (Map<String, Object> t : list(tutoring.get("teachers"))) {
                List<Object> slots = freeSlots(t, day);
                if (slots.isEmpty()) continue;
                Map<String, Object> bean = new LinkedHashMap<>();
                bean.put("teacherId", t.get("teacherId"));
                bean.put("teacherName", t.get("teacherName"));
                bean.put("minphoto", t.get("minphoto"));
                bean.put("timeList", slots);
                teachers.add(bean);
            }
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("dayVal", day.format(DAY));
            date.put("week", WEEK[day.getDayOfWeek().getValue() - 1]);
            date.put("isToday", i == 0);
            date.put("status", teachers.isEmpty() ? 1 : 0);
            date.put("teacherList", teachers);
            dates.add(date);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("dateList", dates);
        obj.put("totalReserveNum", service.get("totalReserveNum"));
        return obj;
    }

    private Map<String, Object> reservable(Map<String, Object> user, Map<String, Object> service) {
        Map<String, Object> obj = reservable(service);
        obj.put("alreadyReserveNum", booked(user, service));
        return obj;
    }

    private static String contactOf(Map<String, Object> contact, long coachType) {
        Object value = coachType == 10 ? contact.get("phone") : coachType == 11 ? contact.get("skype") : coachType == 12 ? contact.get("qQ") : "";
        return value == null ? "" : String.valueOf(value);
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> contact(Map<String, Object> user) {
        Map<String, Object> u = userData(user);
        if (!(u.get("contact") instanceof Map)) u.put("contact", new LinkedHashMap<String, Object>());
        return (Map<String, Object>) u.get("contact");
    }

    private Map<String, Object> reserveInfo(Map<String, Object> user, Map<String, Object> service) {
        List<Object> ways = new ArrayList<>();
        for (Map<String, Object> way : list(service.get("coachTypes"))) {
            Map<String, Object> bean = new LinkedHashMap<>(way);
            bean.put("coachTypeValue", contactOf(contact(user), num(way.get("coachType"))));
            ways.add(bean);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("coachTypes", ways);
        obj.put("subjectList", service.get("subjects"));
        return obj;
    }

    private String subjectName(Map<String, Object> service, String subjectId) {
        for (Map<String, Object> s : list(service.get("subjects"))) {
            if (String.valueOf(num(s.get("subjectId"))).equals(subjectId)) return String.valueOf(s.get("subjectName"));
        }
        return String.valueOf(service.get("serviceName"));
    }

    private synchronized Object saveReserve(Map<String, Object> user, Map<String, Object> service, Map<String, String> form) {
        Map<String, Object> teacher = teacher(form.get("teacherId"));
        if (teacher == null) return fail(CODE_NOT_FOUND, "没有该老师");
        if (booked(user, service) >= num(service.get("totalReserveNum"))) return fail(CODE_NO_BOOKINGS_LEFT, "预约次数已用完");
        LocalDateTime start = LocalDateTime.parse(form.get("startTime"), DAY_TIME);
        String end = LocalDateTime.parse(form.get("endTime"), DAY_TIME).toLocalTime().toString();
        boolean free = false;
        for (Object slot : freeSlots(teacher, start.toLocalDate())) {
            free |= ((Map<?, ?>) slot).get("startTime").equals(start.toLocalTime().toString()) && ((Map<?, ?>) slot).get("endTime").equals(end);
        }
        if (!free) return fail(CODE_SLOT_TAKEN, "该时间已被预约,请选择其他时间");
        long id = ++nextId;
        Map<String, Object> lesson = new LinkedHashMap<>();
        lesson.put("lessonRecordId", id);
        lesson.put("user_id", String.valueOf(user.get("user_id")));
        lesson.put("coachOrderId", service.get("coachOrderId"));
        lesson.put("teacherId", teacher.get("teacherId"));
        lesson.put("subjectName", subjectName(service, form.get("subjectId")));
        lesson.put("startTime", millis(start.toLocalDate(), start.toLocalTime().toString()));
        lesson.put("endTime", millis(start.toLocalDate(), end));
        lesson.put("coachType", Long.parseLong(form.get("coachType")));
        lesson.put("coachTypeValue", form.get("coachTypeValue"));
        lesson.put("coachStatus", (long) RESERVED);
        if (form.containsKey("originLessonRecordId")) lesson.put("originLessonRecordId", Long.parseLong(form.get("originLessonRecordId")));
        lessons.put(id, lesson);
        registerCancel(id);
        return ok(null);
    }

    /** A lesson as the app's record beans read it. */
    private Map<String, Object> record(Map<String, Object> l) {
        Map<String, Object> r = new LinkedHashMap<>();
        long coachType = num(l.get("coachType"));
        long start = num(l.get("startTime")), end = num(l.get("endTime")), now = System.currentTimeMillis();
        r.put("lessonRecordId", l.get("lessonRecordId"));
        r.put("startTime", start);
        r.put("endTime", end);
        r.put("subjectName", l.get("subjectName"));
        Map<String, Object> teacher = teacher(l.get("teacherId"));
        r.put("teacherName", teacher == null ? "" : teacher.get("teacherName"));
        r.put("coachType", coachType);
        r.put("coachStatus", l.get("coachStatus"));
        r.put("dataStatus", now < start ? 1 : now < end ? 2 : 3);
        Object value = l.containsKey("coachTypeValue") ? l.get("coachTypeValue") : "";
        r.put(coachType == 11 ? "skype" : coachType == 12 ? "qQ" : "phone", value);
        r.put("remedy", l.containsKey("originLessonRecordId"));
        return r;
    }

    private List<Map<String, Object>> orderLessons(Map<String, Object> user, String orderNo) {
        List<Map<String, Object>> of = new ArrayList<>();
        for (Map<String, Object> s : services(user, orderNo)) of.addAll(lessonsOf(user, num(s.get("coachOrderId"))));
        of.sort(Comparator.comparingLong(l -> num(l.get("startTime"))));
        return of;
    }

    private Map<String, Object> reserveList(Map<String, Object> user, Map<String, String> form) {
        int pageSize = (int) num(tutoring.get("pageSize"));
        int page = Integer.parseInt(form.get("currentPage"));
        List<Object> records = new ArrayList<>();
        int index = 0;
        for (Map<String, Object> l : orderLessons(user, form.get("orderNo"))) {
            if (!String.valueOf(num(l.get("coachStatus"))).equals(form.get("coachStatus"))) continue;
            if (index++ / pageSize == page - 1) records.add(record(l));
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("recordList", records);
        return obj;
    }

    private Object lesson(Map<String, Object> user, String id, int status, LessonAnswer answer) {
        Map<String, Object> l = id == null ? null : lessons.get(Long.parseLong(id));
        if (l == null || !l.get("user_id").equals(String.valueOf(user.get("user_id"))) || num(l.get("coachStatus")) != status) {
            return fail(CODE_NOT_FOUND, "没有该课程记录");
        }
        return ok(answer.answer(l));
    }

    private void registerCancel(long id) {
        on(P + "check/cancel/" + id + "/reserve", form -> withUser(form, user -> cancel(user, id, false, form)));
        on(P + "cancel/" + id + "/reserve", form -> withUser(form, user -> cancel(user, id, true, form)));
    }

    private synchronized Object cancel(Map<String, Object> user, long id, boolean really, Map<String, String> form) {
        Map<String, Object> l = lessons.get(id);
        if (l == null || !l.get("user_id").equals(String.valueOf(user.get("user_id"))) || num(l.get("coachStatus")) != RESERVED) {
            return fail(CODE_NOT_FOUND, "没有该预约");
        }
        long hours = num(tutoring.get("cancelBeforeHours"));
        if (num(l.get("startTime")) - System.currentTimeMillis() < hours * 3600_000L) {
            return fail(CODE_CANNOT_CANCEL, "距上课不足" + hours + "小时,不能取消预约");
        }
        if (really) {
            l.put("coachStatus", (long) CANCELLED);
            l.put("cancelTime", System.currentTimeMillis());
            l.put("cancelReason", form.containsKey("cancelReason") ? form.get("cancelReason") : "学员取消预约");
        }
        return ok(null);
    }

    private Object cancelDetail(Map<String, Object> l) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("cancelReason", l.get("cancelReason"));
        obj.put("subjectName", l.get("subjectName"));
        obj.put("cancelTime", l.get("cancelTime"));
        obj.put("startTime", l.get("startTime"));
        obj.put("endTime", l.get("endTime"));
        return obj;
    }

    private Object report(Map<String, Object> l) {
        Map<String, Object> obj = record(l);
        Object report = l.get("report");
        if (report instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) report).entrySet()) obj.put(String.valueOf(e.getKey()), e.getValue());
        }
        obj.put("isScore", obj.get("score") != null);
        return obj;
    }

    private Object failure(Map<String, Object> l) {
        Map<String, Object> obj = record(l);
        obj.put("failureReason", l.get("failureReason"));
        obj.put("reserveTime", LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(num(l.get("startTime"))), ZoneId.systemDefault()).format(DAY_TIME));
        return obj;
    }

    private Map<String, Object> classList(Map<String, Object> user, Map<String, String> form) {
        List<Map<String, Object>> all = orderLessons(user, form.get("orderNo"));
        List<Object> dates = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < 14; i++) {
            LocalDate day = today.plusDays(i);
            long from = millis(day, "00:00"), to = millis(day.plusDays(1), "00:00");
            List<Object> records = new ArrayList<>();
            for (Map<String, Object> l : all) {
                long start = num(l.get("startTime"));
                if (start < from || start >= to) continue;
                Map<String, Object> r = record(l);
                r.put("isRemedy", l.containsKey("originLessonRecordId"));
                records.add(r);
            }
            Map<String, Object> date = new LinkedHashMap<>();
            date.put("dayVal", day.format(DAY));
            date.put("week", WEEK[day.getDayOfWeek().getValue() - 1]);
            date.put("today", i == 0);
            date.put("recordList", records);
            dates.add(date);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("dateList", dates);
        return obj;
    }

    private Object updateContact(Map<String, Object> user, Map<String, String> form) {
        Map<String, Object> contact = contact(user);
        if (form.containsKey("QQ")) contact.put("qQ", form.get("QQ"));
        if (form.containsKey("phone")) contact.put("phone", form.get("phone"));
        if (form.containsKey("skype")) contact.put("skype", form.get("skype"));
        return ok(null);
    }

    private static Map<String, Object> teacherDetail(Map<String, Object> t) {
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("name", t.get("teacherName"));
        for (String key : new String[]{"highlight", "profile", "audioUrl", "videoUrl"}) obj.put(key, t.get(key));
        obj.put("minPhoto", t.get("minphoto"));
        return obj;
    }

    private List<Map<String, Object>> failedWithoutApply(Map<String, Object> user, long coachOrderId) {
        List<Map<String, Object>> failed = new ArrayList<>();
        for (Map<String, Object> l : lessonsOf(user, coachOrderId)) {
            if (num(l.get("coachStatus")) != FAILURE) continue;
            boolean applied = false;
            for (Map<String, Object> a : applies.values()) applied |= num(a.get("lessonRecordId")) == num(l.get("lessonRecordId"));
            if (!applied) failed.add(l);
        }
        return failed;
    }

    private Map<String, Object> makeupList(Map<String, Object> user, Map<String, String> form) {
        List<Object> records = new ArrayList<>();
        boolean canRemedy = false;
        for (Map<String, Object> s : services(user, form.get("orderNo"))) {
            canRemedy |= !failedWithoutApply(user, num(s.get("coachOrderId"))).isEmpty();
            for (Map<String, Object> a : applies.values()) {
                if (!a.get("user_id").equals(String.valueOf(user.get("user_id"))) || num(a.get("coachOrderId")) != num(s.get("coachOrderId"))) continue;
                // an approved application is booked once (the booking names it as originLessonRecordId), then done
                boolean booked = false;
                for (Map<String, Object> l : lessons.values()) booked |= l.containsKey("originLessonRecordId") && num(l.get("originLessonRecordId")) == num(a.get("lessonRemedyApplyId"));
                Map<String, Object> record = new LinkedHashMap<>(a);
                record.put("isGoRemedy", num(a.get("status")) == 2 && !booked);
                record.put("isRemedyDone", booked);
                records.add(record);
            }
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("isCanRemedy", canRemedy);
        obj.put("recordList", records);
        return obj;
    }

    private Map<String, Object> makeupCourses(Map<String, Object> user, Map<String, String> form) {
        List<Object> courses = new ArrayList<>();
        for (Map<String, Object> s : services(user, form.get("orderNo"))) {
            if (failedWithoutApply(user, num(s.get("coachOrderId"))).isEmpty()) continue;
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("coachOrderId", s.get("coachOrderId"));
            c.put("courseName", s.get("serviceName"));
            courses.add(c);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("courseList", courses);
        return obj;
    }

    private Map<String, Object> makeupTimes(Map<String, Object> user, Map<String, Object> service) {
        List<Object> times = new ArrayList<>();
        for (Map<String, Object> l : failedWithoutApply(user, num(service.get("coachOrderId")))) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("originLessonRecordId", l.get("lessonRecordId"));
            t.put("startTime", String.valueOf(l.get("startTime")));
            t.put("endTime", String.valueOf(l.get("endTime")));
            times.add(t);
        }
        Map<String, Object> obj = new LinkedHashMap<>();
        obj.put("courseList", times);
        return obj;
    }

    private synchronized Object saveMakeup(Map<String, Object> user, Map<String, String> form) {
        Map<String, Object> l = lessons.get(Long.parseLong(form.get("originLessonRecordId")));
        if (l == null || !l.get("user_id").equals(String.valueOf(user.get("user_id")))
                || !failedWithoutApply(user, num(l.get("coachOrderId"))).contains(l)) {
            return fail(CODE_NOT_FOUND, "该课程不能申请补课");
        }
        long id = ++nextId;
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("lessonRemedyApplyId", id);
        a.put("user_id", String.valueOf(user.get("user_id")));
        a.put("lessonRecordId", l.get("lessonRecordId"));
        a.put("coachOrderId", l.get("coachOrderId"));
        a.put("originClassName", l.get("subjectName"));
        a.put("startTime", String.valueOf(l.get("startTime")));
        a.put("endTime", String.valueOf(l.get("endTime")));
        a.put("applyTime", String.valueOf(System.currentTimeMillis()));
        a.put("failedReason", l.get("failureReason"));
        a.put("reasonRemedy", form.get("reasonRemedy"));
        a.put("status", 1);
        applies.put(id, a);
        return ok(null);
    }

    private synchronized Object cancelMakeup(Map<String, Object> user, Map<String, String> form) {
        Map<String, Object> a = applies.get(Long.parseLong(form.get("lessonRemedyApplyId")));
        if (a == null || !a.get("user_id").equals(String.valueOf(user.get("user_id"))) || num(a.get("status")) != 1) {
            return fail(CODE_NOT_FOUND, "没有该补课申请");
        }
        applies.remove(num(a.get("lessonRemedyApplyId")));
        return ok(null);
    }
}
