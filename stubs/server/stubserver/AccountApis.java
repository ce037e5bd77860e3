package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AccountStore.decodePassword;
import static stubserver.AccountStore.reply;
import static stubserver.AccountStore.str;
import static stubserver.AccountStore.userJson;

/**
 * Backend stand-in for the app's AccountApis.AccountService (login, registration, password reset,
 * SMS codes, IM account), on the users of account.json (AccountStore).
 * Error codes are the ones the app tells apart: 9702 no such user, 9706 wrong password, 9716 phone
 * already registered/bound, 9717 phone not registered, 9724 wrong SMS code.
 */
public class AccountApis implements HttpHandler {
    private final AccountStore store;

    public AccountApis(Path dataFile) throws IOException {
        store = AccountStore.of(dataFile);
    }

    /** The paths this handler answers, for the server to register. */
    public static String[] contexts() {
        return new String[]{"/ci/send_vcode", "/ci/login", "/ci/quick_login", "/ci/tpconn/thirdOperation",
                "/ci/quick_register", "/ci/user/basemobile/v2", "/ci/user/imInfo", "/ci/check_username", "/ci/register"};
    }

    public AccountStore store() {
        return store;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = AccountStore.form(ex);
        synchronized (store) {
            switch (path) {
                case "/ci/send_vcode":
                    sendCode(ex, f);
                    break;
                case "/ci/login":
                    passwordLogin(ex, findLogin(f.get("userName")), f.get("password"));
                    break;
                case "/ci/login/global":
                    passwordLogin(ex, byMobile(f.get("mobile"), f.get("countryCode")), f.get("password"));
                    break;
                case "/ci/quick_login": {
                    Map<String, Object> u = byMobile(f.get("mobile"), f.get("countryCode"));
                    if (u == null) reply(ex, 9717, "手机号未注册", null);
                    else if (!store.checkCode(f.get("mobile"), "5", f.get("verifyCode"))) reply(ex, 9724, "验证码错误", null);
                    else loggedIn(ex, u);
                    break;
                }
                case "/ci/quick_register": {
                    String mobile = f.get("mobile");
                    if (byMobile(mobile, null) != null) reply(ex, 9716, "手机号已注册", null);
                    else if (!store.checkCode(mobile, "4", f.get("verifyCode"))) reply(ex, 9724, "验证码错误", null);
                    else {
                        Map<String, Object> u = store.newUser(mobile);
                        u.put("mobile_number", mobile);
                        u.put("binding_mobile", mobile);
                        country(u, f);
                        loggedIn(ex, u);
                    }
                    break;
                }
                case "/ci/check_username":
                    if (store.find("user_name", f.get("userName")) != null) reply(ex, 9736, "用户名已被占用", null);
                    else reply(ex, 0, "", null);
                    break;
                case "/ci/register": {
                    // Register by user name: a free name and phone, the code sent for use 2, a password.
                    String mobile = f.get("mobile");
                    String pwd = decodePassword(f.get("password"));
                    if (store.find("user_name", f.get("userName")) != null) reply(ex, 9736, "用户名已被占用", null);
                    else if (byMobile(mobile, null) != null) reply(ex, 9716, "手机号已注册", null);
                    else if (!store.checkCode(mobile, "2", f.get("verifyCode"))) reply(ex, 9802, "验证码错误", null);
                    else if (pwd == null || pwd.isEmpty()) reply(ex, 9739, "密码不合法", null);
                    else {
                        Map<String, Object> u = store.newUser(f.get("userName"));
                        u.put("password", pwd);
                        u.put("mobile_number", mobile);
                        u.put("binding_mobile", mobile);
                        loggedIn(ex, u);
                    }
                    break;
                }
                case "/ci/user/basemobile/v2": {
                    Map<String, Object> u = byMobile(f.get("mobile"), null);
                    String pwd = decodePassword(f.get("password"));
                    if (u == null) reply(ex, 9717, "手机号未注册", null);
                    else if (!store.checkCode(f.get("mobile"), "1", f.get("verify_code"))) reply(ex, 9724, "验证码错误", null);
                    else if (pwd == null || pwd.isEmpty()) reply(ex, 9739, "密码不合法", null);
                    else {
                        u.put("password", pwd);
                        reply(ex, 0, "", userJson(u));
                    }
                    break;
                }
                case "/ci/tpconn/thirdOperation":
                    snsLogin(ex, f);
                    break;
                case "/ci/user/imInfo": {
                    Map<String, Object> u = store.bySid(f.get("sid"));
                    if (u == null) {
                        reply(ex, 9708, "登录已失效", null);
                    } else {
                        Map<String, Object> im = new LinkedHashMap<>();
                        im.put("account", "im" + str(u.get("user_id")));
                        im.put("token", Integer.toHexString((str(u.get("user_id")) + "|" + str(u.get("sid"))).hashCode()));
                        reply(ex, 0, "", im);
                    }
                    break;
                }
                default:
                    AccountStore.notFound(ex);
            }
        }
    }

    private Map<String, Object> findLogin(String name) {
        Map<String, Object> u = store.find("user_name", name);
        if (u == null) u = store.find("mobile_number", name);
        if (u == null) u = store.find("email", name);
        return u;
    }

    /** A user by phone; with a country code given, the user's country must match (none means 86). */
    private Map<String, Object> byMobile(String mobile, String countryCode) {
        Map<String, Object> u = store.find("mobile_number", mobile);
        if (u == null) u = store.find("binding_mobile", mobile);
        if (u != null && countryCode != null && !countryCode.isEmpty()) {
            String own = str(u.get("countryCode"));
            if (!countryCode.equals(own.isEmpty() ? "86" : own)) return null;
        }
        return u;
    }

    private void sendCode(HttpExchange ex, Map<String, String> f) throws IOException {
        String mobile = f.get("mobile");
        String use = f.get("use");
        if (mobile == null || !mobile.matches("\\d{4,15}")) {
            reply(ex, 9764, "手机号不合法", null);
            return;
        }
        Map<String, Object> u = byMobile(mobile, null);
        // 1 reset and 5 quick login need a registered phone; 4 register and 3 binding a free one.
        if (("1".equals(use) || "5".equals(use)) && u == null) {
            reply(ex, 9717, "手机号未注册", null);
        } else if (("4".equals(use) || "3".equals(use)) && u != null) {
            reply(ex, 9716, "手机号已注册", null);
        } else {
            store.sendCode(mobile, use);
            reply(ex, 0, "", null);
        }
    }

    private void passwordLogin(HttpExchange ex, Map<String, Object> u, String sentPassword) throws IOException {
        String pwd = decodePassword(sentPassword);
        if (u == null) reply(ex, 9702, "用户不存在", null);
        else if (pwd == null || !pwd.equals(str(u.get("password")))) reply(ex, 9706, "密码错误", null);
        else loggedIn(ex, u);
    }

    private void loggedIn(HttpExchange ex, Map<String, Object> u) throws IOException {
        store.login(u);
        reply(ex, 0, "", userJson(u));
    }

    private static void country(Map<String, Object> u, Map<String, String> f) {
        if (f.get("countryCode") != null) {
            u.put("countryCode", f.get("countryCode"));
            u.put("countryKey", f.get("countryKey"));
        }
    }

    /** Sign-in with a platform: the user bound to that platform account, or a new user bound to it. */
    @SuppressWarnings("unchecked")
    private void snsLogin(HttpExchange ex, Map<String, String> f) throws IOException {
        String domain = f.get("domain");
        String uid = f.get("domain_uid");
        if (domain == null || domain.isEmpty() || uid == null || uid.isEmpty()) {
            reply(ex, 9735, "授权失败", null);
            return;
        }
        for (Map<String, Object> u : store.users) {
            List<Object> binds = (List<Object>) u.get("binds");
            if (binds == null) continue;
            for (Object b : binds) {
                Map<String, Object> bind = (Map<String, Object>) b;
                if (domain.equals(bind.get("domain")) && uid.equals(bind.get("domain_uid"))) {
                    loggedIn(ex, u);
                    return;
                }
            }
        }
        Map<String, Object> u = store.newUser(f.get("domain_uname"));
        List<Object> binds = new ArrayList<>();
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("domain", domain);
        bind.put("domain_uid", uid);
        binds.add(bind);
        u.put("binds", binds);
        loggedIn(ex, u);
    }
}
