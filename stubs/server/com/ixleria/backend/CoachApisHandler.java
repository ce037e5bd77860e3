package com.ixleria.backend;

import java.util.Map;

/**
 * Endpoints of the app's CoachApis.CoachService. /koolearn/courseList/v5 answers the products of
 * the session's user ("products" of the user in the data: ixleria and sharks lists).
 */
public class CoachApisHandler extends ApiHandler {
    public CoachApisHandler(BackendData data) {
        super(data);
        on("/koolearn/courseList/v5", form -> {
            Map<String, Object> user = data.userBySid(form.get("sid"));
            if (user == null) {
                return fail(CODE_SESSION_EXPIRED, "登录已失效,请重新登录");
            }
            return ok(user.get("products"));
        });
    }
}
