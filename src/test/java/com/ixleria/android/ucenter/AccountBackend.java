package com.ixleria.android.ucenter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.backend.BackendServer;

import net.ixleria.lib.net.NetworkManager;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.AccountStore;

/**
 * The backend stand-in for the account tests: one for the whole run (the app's API holders keep the
 * services of the first base URL they see), its users in stubs/server/account.json. Each test
 * changes users of its own only. Until the manifest's application makes them, the application and
 * the database that BaseApplication keeps, and the context of the user centre, are set here the
 * way IxleriaApp sets them.
 */
public class AccountBackend {

    public static AccountStore start(Application app) throws Exception {
        set("mContext", app);
        AppOpenHelper.initDatabase(app);
        set("daoSession", AppOpenHelper.getDaoSession());
        com.ixleria.android.ucenter.global.UcenterConfig.setAppContext(app);
        String url = System.getProperty("ixleria.baseUrl");
        if (url == null) {
            url = BackendServer.start(0).getBaseUrl();
            System.setProperty("ixleria.baseUrl", url);
        }
        NetworkManager.getInstance(app).init(url, "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        return AccountStore.of(Paths.get("stubs/server/account.json"));
    }

    /** Logs in through the login presenter, as the login screen does, and waits for the answer. */
    public static void login(String account, String password) throws InterruptedException {
        final LoginRecorder view = new LoginRecorder();
        com.ixleria.android.ucenter.login.LoginPresenterImpl presenter = new com.ixleria.android.ucenter.login.LoginPresenterImpl();
        presenter.attachView(view);
        presenter.login(account, password);
        waitFor(() -> view.calls.contains("loginSuccess"));
    }

    /** A login screen that records what the presenter tells it. */
    public static class LoginRecorder extends RecordingView implements com.ixleria.android.ucenter.login.LoginView {
        public void loginSuccess() {
            calls.add("loginSuccess");
        }

        public void sendCodeSuccess() {
            calls.add("sendCodeSuccess");
        }
    }

    private static void set(String field, Object value) throws Exception {
        Field f = BaseApplication.class.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A screen that records what its presenter tells it. */
    public static class RecordingView implements BaseView {
        public final List<String> calls = new ArrayList<>();
        public final List<EventMessage> messages = new ArrayList<>();
        private final Context context = RuntimeEnvironment.getApplication();

        public Context getContext() {
            return context;
        }

        public void toast(String msg) {
            calls.add("toast:" + msg);
        }

        public void handleMessage(EventMessage message) {
            messages.add(message);
        }

        public void showLoading() {
            calls.add("showLoading");
        }

        public void hideLoading() {
            calls.add("hideLoading");
        }
    }
}
