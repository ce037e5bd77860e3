package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.AccountStore.decodePassword;
import static stubserver.AccountStore.reply;
import static stubserver.AccountStore.str;
import static stubserver.AccountStore.userJson;

/**
 * Backend stand-in for the app's UserApis.UserService (the user's profile, password and phone,
 * third-party bindings, feedback), on the users of account.json (AccountStore).
 * Every call needs a valid sid (else 9708, which the app shows as "logged in elsewhere").
 */
public class UserApis implements HttpHandler {
    private final AccountStore store;

    public UserApis(Path dataFile) throws IOException {
        store = AccountStore.of(dataFile);
    }

    /** The paths this handler answers, for the server to register. */
    public static String[] contexts() {
        return new String[]{"/ci/get_user_info", "/app/insertfeedback", "/ci/user/update", "/tpconn/",
                "/ci/user/basechange_pwd/v2", "/ci/user/updateBindMobile"};
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> f = AccountStore.form(ex);
        synchronized (store) {
            Map<String, Object> u = store.bySid(f.get("sid"));
            if (u == null) {
                reply(ex, 9708, "登录已失效", null);
                return;
            }
            switch (path) {
                case "/ci/get_user_info":
                    reply(ex, 0, "", userJson(u));
                    break;
                case "/ci/user/update":
                    for (String k : new String[]{"real_name", "sex", "mobile_number", "qq_number"}) {
                        String v = f.get(k);
                        if (v != null && !v.isEmpty()) u.put(k, v);
                    }
                    reply(ex, 0, "", null);
                    break;
                case "/ci/user/basechange_pwd/v2": {
                    String old = decodePassword(f.get("old_pwd"));
                    String pwd = decodePassword(f.get("new_pwd"));
                    if (old == null || !old.equals(str(u.get("password")))) reply(ex, 9706, "密码错误", null);
                    else if (pwd == null || pwd.isEmpty()) reply(ex, 9739, "密码不合法", null);
                    else {
                        u.put("password", pwd);
                        // a new password ends every session
                        u.remove("sid");
                        reply(ex, 0, "", null);
                    }
                    break;
                }
                case "/ci/user/updateBindMobile": {
                    String mobile = f.get("mobile");
                    Map<String, Object> other = store.find("binding_mobile", mobile);
                    if (other == null) other = store.find("mobile_number", mobile);
                    if (other != null && other != u) reply(ex, 9716, "手机号已被绑定", null);
                    else if (!store.checkCode(mobile, "3", f.get("verify_code"))) reply(ex, 9724, "验证码错误", null);
                    else {
                        u.put("binding_mobile", mobile);
                        if (f.get("countryCode") != null) {
                            u.put("countryCode", f.get("countryCode"));
                            u.put("countryKey", f.get("countryKey"));
                        }
                        reply(ex, 0, "", null);
                    }
                    break;
                }
                case "/tpconn/allBindInfo": {
                    List<Object> list = new ArrayList<>();
                    List<Object> binds = (List<Object>) u.get("binds");
                    if (binds != null) {
                        for (Object b : binds) {
                            Map<String, Object> m = new LinkedHashMap<>();
                            m.put("domain", ((Map<String, Object>) b).get("domain"));
                            list.add(m);
                        }
                    }
                    reply(ex, 0, "", list);
                    break;
                }
                case "/tpconn/bindThird":
                    bind(ex, u, f);
                    break;
                case "/tpconn/unbindThird":
                    unbind(ex, u, f.get("domain"));
                    break;
                case "/app/insertfeedback":
                    store.feedback.add(str(u.get("user_id")) + ": " + f.get("errorDescription"));
                    reply(ex, 0, "", "1");
                    break;
                default:
                    AccountStore.notFound(ex);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void bind(HttpExchange ex, Map<String, Object> u, Map<String, String> f) throws IOException {
        String domain = f.get("domain");
        String uid = f.get("domain_uid");
        if (domain == null || domain.isEmpty() || uid == null || uid.isEmpty()) {
            reply(ex, 9735, "绑定失败", null);
            return;
        }
        for (Map<String, Object> other : store.users) {
            List<Object> binds = (List<Object>) other.get("binds");
            if (binds == null) continue;
            for (Object b : binds) {
                Map<String, Object> bind = (Map<String, Object>) b;
                // the platform account is someone's already, or this user has that platform bound
                if (domain.equals(bind.get("domain")) && (uid.equals(bind.get("domain_uid")) || other == u)) {
                    reply(ex, 9735, "该账号已被绑定", null);
                    return;
                }
            }
        }
        List<Object> binds = (List<Object>) u.get("binds");
        if (binds == null) {
            binds = new ArrayList<>();
            u.put("binds", binds);
        }
        Map<String, Object> bind = new LinkedHashMap<>();
        bind.put("domain", domain);
        bind.put("domain_uid", uid);
        binds.add(bind);
        reply(ex, 0, "", null);
    }

    /** The last way to log in (no password, no phone, one platform) cannot be unbound: 9734. */
    @SuppressWarnings("unchecked")
    private void unbind(HttpExchange ex, Map<String, Object> u, String domain) throws IOException {
        List<Object> binds = (List<Object>) u.get("binds");
        boolean other = !str(u.get("password")).isEmpty() || !str(u.get("binding_mobile")).isEmpty();
        if (binds == null || (!other && binds.size() <= 1)) {
            reply(ex, 9734, "不能解绑", null);
            return;
        }
        for (Iterator<Object> it = binds.iterator(); it.hasNext(); ) {
            if (((Map<String, Object>) it.next()).get("domain").equals(domain)) {
                it.remove();
                reply(ex, 0, "", null);
                return;
            }
        }
        reply(ex, 9734, "未绑定", null);
    }
}
