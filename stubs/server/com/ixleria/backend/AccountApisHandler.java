package com.ixleria.backend;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Endpoints of the app's AccountApis.AccountService. /ci/login checks the user name (or mobile
 * number or e-mail) and the password (sent as Base64) against the users of the data, opens a
 * session and answers the user with its sid.
 */
public class AccountApisHandler extends ApiHandler {
    public static final int CODE_WRONG_LOGIN = 10001;

    public AccountApisHandler(BackendData data) {
        super(data);
        on("/ci/login", this::login);
    }

    private Object login(Map<String, String> form) {
        Map<String, Object> user = data.userByLogin(String.valueOf(form.get("userName")));
        String password = form.get("password") == null ? ""
                : new String(Base64.getMimeDecoder().decode(form.get("password")), StandardCharsets.UTF_8);
        if (user == null || !password.equals(user.get("password"))) {
            return fail(CODE_WRONG_LOGIN, "用户名或密码错误");
        }
        return ok(profile(user, data.openSession(user)));
    }

    /** The user as the app's User model reads it: the data's fields less password and products. */
    static Map<String, Object> profile(Map<String, Object> user, String sid) {
        Map<String, Object> profile = new LinkedHashMap<>(user);
        profile.remove("password");
        profile.remove("products");
        profile.put("sid", sid);
        return profile;
    }
}
