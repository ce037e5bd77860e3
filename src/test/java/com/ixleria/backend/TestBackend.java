package com.ixleria.backend;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import net.ixleria.lib.net.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * A test's own backend stand-in: the handlers BackendServer makes, with the given handlers (e.g.
 * TutoringApisHandler::new) added beside them; and what the tests on it share: signing the app in,
 * and stop(), which leaves the app pointed at the run's shared backend again.
 */
public final class TestBackend {
    /** Makes a handler on the server's data (a handler's constructor). */
    public interface Handler {
        ApiHandler make(BackendData data) throws IOException;
    }

    private final HttpServer server;
    private final BackendData data;

    private TestBackend(HttpServer server, BackendData data) {
        this.server = server;
        this.data = data;
    }

    /** Starts the server on a free port and signs the app in on it. */
    public static TestBackend start(Handler... extra) throws Exception {
        BackendData data = new BackendData(BackendServer.defaultDataFile());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        for (ApiHandler handler : BackendServer.handlers(data)) {
            for (String path : handler.paths()) server.createContext(path, handler);
        }
        for (Handler make : extra) {
            ApiHandler handler = make.make(data);
            for (String path : handler.paths()) {
                try {
                    server.createContext(path, handler);
                } catch (IllegalArgumentException registered) {
                    // BackendServer registers it already
                }
            }
        }
        for (Map.Entry<String, HttpHandler> e : BackendServer.fileHandlers(data.folder()).entrySet()) {
            server.createContext(e.getKey(), e.getValue());
        }
        server.start();
        TestBackend backend = new TestBackend(server, data);
        signIn(backend.getBaseUrl());
        return backend;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public BackendData getData() {
        return data;
    }

    /** Stops the server; the services built on it go, and the app points at the run's shared backend again. */
    public void stop() throws Exception {
        server.stop(0);
        setStatic(CoachApis.class, "service", null);
        setStatic(KouYuApi.class, "service", null);
        setStatic(com.ixleria.android.libattachment.AttachmentApiProvider.class, "api", null);
        CourseTab.pointAtBackend();
    }

    /** Gives the app its context and database, points its network at baseUrl (services built on an earlier server go) and signs in. */
    public static void signIn(String baseUrl) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(BaseApplication.class, "mContext", app);
        AppOpenHelper.initDatabase(app);
        setStatic(BaseApplication.class, "daoSession", AppOpenHelper.getDaoSession());
        setStatic(CoachApis.class, "service", null);
        setStatic(KouYuApi.class, "service", null);
        setStatic(com.ixleria.android.libattachment.AttachmentApiProvider.class, "api", null);
        NetworkManager.getInstance(app).init(baseUrl, AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        login();
    }

    /** Signs xiaoming in through the app's AccountApis on its network; his sid and user id go to AppPrefs. */
    public static User login() {
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        User user = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst().getUser();
        AppPrefs.setSid(user.getSid());
        AppPrefs.setUserId(String.valueOf(user.getUser_id()));
        return user;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until done holds (5 s at most). */
    public static void idleUntil(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
