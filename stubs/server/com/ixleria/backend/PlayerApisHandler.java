// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Endpoints of the player part of the app (ApiProvider.ApiService): the video hosts a user can
 * choose ("videoHosts" in the data: cdnDefault, cdnOffline, fmsDefault, fmsOffline, cdnList,
 * fmsList), and the progress uploads of recorded lessons and lives. Each upload needs a session;
 * every record is stored under its kind ("videoProgress", "liveProgress", "liveNodeProgress",
 * "livingProgress", "lessonLogs") with the session's user id, for reading back.
 */
public class PlayerApisHandler extends ApiHandler {

    public PlayerApisHandler(BackendData data) {
        super(data);
        on("/class/video/get/host/v1", form -> ok(data.map("videoHosts")));
        on("/ixleria/saveProcesses", form -> user(form, u -> {
            storeGroups(u, "videoProgress", form.get("datas"));
            return ok(null);
        }));
        on("/ixleria/live/uservodpro_batch", form -> user(form, u -> {
            for (Object o : (List<?>) Json.parse(form.get("processDatas"))) {
                data.store("liveProgress", record(u, (Map<?, ?>) o));
            }
            storeGroups(u, "liveNodeProgress", form.get("nodeDatas"));
            return ok(null);
        }));
        on("/ixleria/live/userlivepro", form -> user(form, u -> {
            data.store("livingProgress", record(u, (Map<?, ?>) Json.parse(form.get("processData"))));
            return ok(null);
        }));
        on("/product/syncLessonLogs", form -> user(form, u -> {
            Map<String, String> r = new LinkedHashMap<>(form);
            r.remove("validation");
            r.put("userId", String.valueOf(u.get("user_id")));
            data.store("lessonLogs", r);
            return ok(null);
        }));
    }

    private interface UserAnswer {
        Object answer(Map<String, Object> user) throws Exception;
    }

    private Object user(Map<String, String> form, UserAnswer answer) throws Exception {
        Map<String, Object> user = data.userBySid(form.get("sid"));
        return user == null ? fail(CODE_SESSION_EXPIRED, "请重新登录") : answer.answer(user);
    }

    /** One record per entry of data, each a course group {courseId, data: [...]}. */
    private void storeGroups(Map<String, Object> user, String kind, String json) {
        for (Object g : (List<?>) Json.parse(json)) {
            Map<?, ?> group = (Map<?, ?>) g;
            for (Object d : (List<?>) group.get("data")) {
                Map<String, String> r = record(user, (Map<?, ?>) d);
                r.put("courseId", String.valueOf(group.get("courseId")));
                data.store(kind, r);
            }
        }
    }

    private static Map<String, String> record(Map<String, Object> user, Map<?, ?> fields) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("userId", String.valueOf(user.get("user_id")));
        for (Map.Entry<?, ?> e : fields.entrySet()) {
            r.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
        }
        return r;
    }
}
