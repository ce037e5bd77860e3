// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the app's ApiProvider.ApiService that the start and the data layer call: the
 * start settings (/ci/init, from "init" in the data; its weexSet and wapSet paths are pages of this
 * server, WebPagesHandler, the order page ShopApisHandler's), the server time, the user's unread
 * messages and feedback replies (the user's "unReadMessage" and "unReadFeedback" in the data),
 * the free-flow (China Unicom) domain (the user's "freeflow", else not open), and the cached
 * progress the app uploads (/ixleria/uploadCache, stored as kind "uploadCache") and the feedback
 * reports it sends (/ci/feedback/collect, stored as kind "feedback"), and the web session of a
 * user's session (/ci/web/session: its sid, the cookie of this server's pages; an expired one is refused).
 */
public class ApiProviderHandler extends ApiHandler {
    public ApiProviderHandler(BackendData data) {
        super(data);
        on("/ci/init", form -> ok(here(here(data.map("init"), "/web/"), "/zhuanti/")));
        on("/common/get/time", form -> ok(System.currentTimeMillis()));
        // A visitor (no sid) has nothing unread; a sid that is no session's is expired.
        on("/ci//unRead/message", form -> isEmpty(form.get("sid")) ? ok(count("unReadMessage", 0))
                : withUser(form, user -> ok(count("unReadMessage", user.get("unReadMessage")))));
        on("/ci/unRead/feedbackReply", form -> isEmpty(form.get("sid")) ? ok(count("unReadCount", 0))
                : withUser(form, user -> ok(count("unReadCount", user.get("unReadFeedback")))));
        on("/ixleria/freeflow/video/domain", form -> withUser(form, user -> {
            Object freeflow = user.get("freeflow");
            return ok(freeflow != null ? freeflow : count("status", 0));
        }));
        on("/ci/web/session", form -> withUser(form, user -> ok(count("sid", form.get("sid")))));
        on("/ci/feedback/collect", form -> {
            data.store("feedback", new LinkedHashMap<>(form));
            return ok(null);
        });
        on("/ixleria/uploadCache", form -> withUser(form, user -> {
            Map<String, String> record = new LinkedHashMap<>(form);
            record.put("user_id", String.valueOf(user.get("user_id")));
            data.store("uploadCache", record);
            return ok(null);
        }));
    }

    private static Map<String, Object> count(String name, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(name, value == null ? 0 : value);
        return m;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
