// Part of the backend stand-in (stubs/server): the app's server is not part of the tree; this answers its API from the JSON data beside it.
package com.ixleria.backend;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * POST /product/queryLiveParams (sid, knowledge_id = a live's id, type, user_type): the classroom
 * parameters of that live ("liveParams" of downloads.json: providerType, providerId = the room,
 * customer, exStr; p: the session's user, see forUser), asked before a live replay is downloaded (CoachApis.getLiveParam, through
 * GetLiveParam) and before a live opens (CourseApis.getProductLiveParams). Only for a live of a
 * product of the session's user (courseContent.live of the data); else CODE_NO_LIVE.
 */
public class LiveParamsHandler extends ApiHandler {
    public static final int CODE_NO_LIVE = 9601;

    private final Map<String, Object> params;

    @SuppressWarnings("unchecked")
    public LiveParamsHandler(BackendData data) throws IOException {
        super(data);
        Map<String, Object> downloads = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(data.folder().resolve("downloads.json")), StandardCharsets.UTF_8));
        params = (Map<String, Object>) downloads.get("liveParams");
        on("/product/queryLiveParams", form -> withUser(form, user -> {
            String liveId = form.get("knowledge_id");
            return params.containsKey(liveId) && owns(user, liveId)
                    ? ok(forUser(params.get(liveId), data.accountBySid(form.get("sid")))) : fail(CODE_NO_LIVE, "没有该直播");
        }));
    }

    /**
     * A live's parameters for a user: p names the user as the classroom reads it (split at '|':
     * user id, user name, role, 0, the user's web id).
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> forUser(Object params, Map<String, Object> account) {
        Map<String, Object> answer = new java.util.LinkedHashMap<>((Map<String, Object>) params);
        answer.put("p", account.get("user_id") + "|" + account.get("user_name") + "|Student|0|" + account.get("user_id"));
        return answer;
    }

    /**
     * Whether the live is one of a product (courseContent.live, "productId/orderNo") that the user has,
     * or of an old-class live course (courseContent.oldClassLive, by accountId) or an old class's lives (oldClass) of the user's.
     */
    @SuppressWarnings("unchecked")
    private boolean owns(Map<String, Object> user, String liveId) {
        Map<String, Object> products = (Map<String, Object>) user.get("products");
        List<Object> olds = products == null ? null : (List<Object>) products.get("ixleria");
        for (Object p : olds == null ? new java.util.ArrayList<>() : olds) {
            for (String kind : new String[]{"oldClassLive", "oldClass"}) {
                Map<String, Object> oldLives = (Map<String, Object>) data.map("courseContent").get(kind);
                Map<String, Object> course = oldLives == null ? null : (Map<String, Object>) oldLives.get(String.valueOf(((Map<String, Object>) p).get("accountId")));
                if (course == null || course.get("liveCourseGroup") == null) continue;
                for (Object g : (List<Object>) course.get("liveCourseGroup")) {
                    for (Object live : (List<Object>) ((Map<String, Object>) g).get("liveCourseUnit")) {
                        if (String.valueOf(((Map<String, Object>) live).get("liveId")).equals(liveId)) return true;
                    }
                }
            }
        }
        List<Object> sharks = products == null ? null : (List<Object>) products.get("sharks");
        if (sharks == null) return false;
        for (Map.Entry<String, Object> course : ((Map<String, Object>) data.map("courseContent").get("live")).entrySet()) {
            String productId = course.getKey().substring(0, course.getKey().indexOf('/'));
            boolean has = false;
            for (Object p : sharks) has |= String.valueOf(((Map<String, Object>) p).get("productId")).equals(productId);
            if (!has) continue;
            for (Object g : (List<Object>) ((Map<String, Object>) course.getValue()).get("liveGroupList")) {
                for (Object live : (List<Object>) ((Map<String, Object>) g).get("lives")) {
                    if (String.valueOf(((Map<String, Object>) live).get("id")).equals(liveId)) return true;
                }
            }
        }
        return false;
    }
}
