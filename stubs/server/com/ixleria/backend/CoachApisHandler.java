// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the app's CoachApis.CoachService. /koolearn/courseList/v5 answers the products of
 * the session's user ("products" of the user in the data: ixleria and sharks lists), the topped
 * courses first (the app shows the server's order), a sign page (signURL, signUrl) or entrance test
 * (admissionUrl) as its address on this server (SignPageHandler; an old class's signUrl, opened in the
 * browser, which has not the app's cookie, names the session), a filing page (archivesUrl,
 * CourseApisHandler's), an H5 course's page and the K12 entry's page and picture (web pages), a live
 * course's nearest live that is not over (as its live list).
 */
public class CoachApisHandler extends ApiHandler {
    public CoachApisHandler(BackendData data) {
        super(data);
        on("/koolearn/courseList/v5", form -> withUser(form, user -> ok(here(courseList(user.get("products"), data.map("courseContent"), form.get("sid")), "/web/"))));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> courseList(Object products, Map<String, Object> content, String sid) {
        if (products == null) return null;
        Map<String, Object> answer = new LinkedHashMap<>((Map<String, Object>) products);
        for (String kind : new String[]{"sharks", "ixleria"}) {
            if (answer.get(kind) == null) continue;
            List<Map<String, Object>> courses = new ArrayList<>();
            for (Object o : (List<Object>) answer.get(kind)) {
                Map<String, Object> course = new LinkedHashMap<>((Map<String, Object>) o);
                for (String sign : new String[]{"signURL", "signUrl", "admissionUrl", "archivesUrl"}) {
                    if (course.get(sign) != null) course.put(sign, "http://" + requestHost.get() + course.get(sign) + (sign.equals("signUrl") ? "?sid=" + sid : ""));
                }
                Object lives = ((Map<String, Object>) content.get("live")).get(course.get("productId") + "/" + course.get("orderNo"));
                if (lives != null) course.put("nearestLive", CourseApisHandler.lives((Map<String, Object>) lives).get("nearestLive"));
                courses.add(course);
            }
            courses.sort((a, b) -> Boolean.compare(Boolean.TRUE.equals(b.get("isTop")), Boolean.TRUE.equals(a.get("isTop"))));
            answer.put(kind, courses);
        }
        return answer;
    }
}
