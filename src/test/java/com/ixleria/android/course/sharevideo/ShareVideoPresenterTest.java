/*
 * Drives ShareVideoPresenter against the CourseBackend server through a BaseView that only records
 * what it is handed. The @Before step gives BaseApplication an application context if it has none,
 * configures NetworkManager with the backend's base URL, logs in as xiaoming through
 * AccountService and saves the returned sid in AppPrefs. Only then does it attach the view, so
 * every request a test makes goes out with that session. Each test fires one presenter request and
 * polls with await, which idles the main looper so that results posted there reach the view.
 */
package com.ixleria.android.course.sharevideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.GetShareInfo;
import com.ixleria.android.model.ShareCourse;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.CourseBackend;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The share-course requests against the backend stand-in: the courses shared with the user, and
 * saving the share of a node of a bought course.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareVideoPresenterTest {
    /**
     * Events and toasts arrive in order; await returns the first event, so a test that sends a
     * second request clears this list first.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private final List<String> toasts = new ArrayList<>();
    /**
     * Typed as the SharePresenter interface, so the tests reach the presenter only through its
     * methods.
     */
    private final SharePresenter presenter = new ShareVideoPresenter();

    /**
     * Records events and toasts for the assertions; the loading calls do nothing.
     */
    private final BaseView view = new BaseView() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void toast(String msg) {
            toasts.add(msg);
        }

        @Override
        public void handleMessage(EventMessage message) {
            events.add(message);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    };

    @Before
    public void signIn() throws Exception {
        // until the manifest's application makes it: the application that BaseApplication keeps
        Field context = BaseApplication.class.getDeclaredField("mContext");
        // setAccessible lets the reflective read and write below succeed even if the field is not
        // public.
        context.setAccessible(true);
        // Sets the field only while it is empty, so a context that is already there is kept.
        if (context.get(null) == null) {
            context.set(null, RuntimeEnvironment.getApplication());
        }
        String baseUrl = backend();
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        // The manager is configured with the backend's base URL before the login request below is
        // built through it.
        manager.init(baseUrl, "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        // The login form sends the password Base64-encoded.
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        AppPrefs.setSid(info.getUser().getSid());
        presenter.attachView(view);
    }

    /**
     * One backend stand-in for the whole run: the app's API holders keep the services of the first
     * base URL they see, so every test gives the app the same one.
     */
    static String backend() throws Exception {
        return CourseBackend.get().getBaseUrl();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listsTheCoursesSharedWithTheUser() throws Exception {
        presenter.loadCourses();
        List<ShareCourse> shared = (List<ShareCourse>) await().obj;
        assertEquals(1, shared.size());
        assertEquals("四级词汇速记", shared.get(0).getProductName());
    }

    @Test
    public void savesTheShareOfANodeOfABoughtCourse() throws Exception {
        // The second request below changes only the first argument: 7101 brings back a share, 9999
        // brings back a toast.
        presenter.loadShareInfo(7101, 61, 6101, "", "", "");
        EventMessage saved = await();
        // The saved share arrives as an event with code 10027 whose payload is a GetShareInfo.
        assertEquals(10027, saved.what);
        assertEquals("大学英语四级全程班", ((GetShareInfo) saved.obj).getObj().getTitle());

        // Clears the first request's event, so the empty check at the end sees only what the
        // failing request sent.
        events.clear();
        presenter.loadShareInfo(9999, 61, 6101, "", "", "");
        // Polls the toasts rather than the events, because the failing request sends no event; 200
        // rounds of 25 ms allow about five seconds.
        for (int i = 0; i < 200 && toasts.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("没有该课程", toasts.get(0));
        assertTrue(events.isEmpty());
    }

    private EventMessage await() throws InterruptedException {
        for (int i = 0; i < 200 && events.isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The failure message carries any toasts received, which shows the backend's error text
        // when no event came.
        assertTrue("no answer: " + toasts, !events.isEmpty());
        return events.get(0);
    }
}
