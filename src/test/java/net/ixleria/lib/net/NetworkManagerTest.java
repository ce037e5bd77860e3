/*
 * Logs a test user into the backend from CourseBackend through the app's Retrofit account service,
 * then checks four cases: a good password, a wrong one, a session id used on a course request
 * before and after its form is changed, and the order of requestByRxJava's callbacks. setUp
 * initialises the shared NetworkManager before each test. Every form goes through getRequestMap
 * before it is sent, so a change made after that call comes back as a refused request.
 */
package net.ixleria.lib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.api.AccountApis;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** Requests through NetworkManager and the app's AccountApis reach the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTest {
    private BackendServer server;
    private NetworkManager manager;
    private AccountApis.AccountService service;

    @Before
    public void setUp() throws Exception {
        // NetworkManager comes from getInstance, so init runs again before each test, and the
        // services are created from getRetrofit only after it.
        server = CourseBackend.get();
        manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(server.getBaseUrl(), "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        service = manager.getRetrofit().create(AccountApis.AccountService.class);
    }

    private Map<String, String> login(String userName, String password) {
        Map<String, String> map = new HashMap<>();
        map.put("userName", userName);
        // The password is sent Base64-encoded; callers pass the plain text.
        map.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        return manager.getRequestMap(map);
    }

    @Test
    public void loginAnswersTheUser() {
        UserInfo info = service.login(login("xiaoming", "abc12345")).blockingFirst();
        assertEquals(0, info.getCode());
        assertEquals(1001, info.getUser().getUser_id());
        assertEquals("小明", info.getUser().getReal_name());
        assertNotNull(info.getUser().getSid());
    }

    @Test
    public void wrongPasswordIsRefused() {
        UserInfo info = service.login(login("xiaoming", "wrong")).blockingFirst();
        // A refused login still arrives as a UserInfo rather than as an error, with code 9706 and
        // no user.
        assertEquals(9706, info.getCode());
        assertNull(info.getUser());
    }

    /** A signed request with the session reaches the user's elective course; a changed form does not. */
    @Test
    public void signedRequestWithTheSession() {
        String sid = service.login(login("xiaoming", "abc12345")).blockingFirst().getUser().getSid();
        CourseApis.CourseService courses = manager.getRetrofit().create(CourseApis.CourseService.class);
        Map<String, String> form = new HashMap<>();
        form.put("sid", sid);
        // The form is replaced by the map getRequestMap returns, and the second request below
        // reuses and edits that returned map.
        form = manager.getRequestMap(form);
        GeneralCourseResponse answer = courses.getOptionSchedule(81, form).blockingFirst();
        assertEquals(0, answer.getCode());
        assertEquals(81, answer.getObj().getCourses().get(0).getCourseId());

        // Appending "0" to the session id after getRequestMap ran must make the same course call
        // answer 9701 instead of 0.
        form.put("sid", sid + "0");
        assertEquals(9701, courses.getOptionSchedule(81, form).blockingFirst().getCode());
    }

    @Test
    public void requestByRxJavaCallsTheListenerOnTheMainThread() throws Exception {
        final AtomicReference<UserInfo> result = new AtomicReference<>();
        final StringBuilder calls = new StringBuilder();
        manager.requestByRxJava(service.login(login("xiaoming", "abc12345")), new RequestListener<UserInfo>() {
            public void onRequestPre() {
                calls.append("pre,");
            }

            public void onRequestSuccess(UserInfo data) {
                // Records which looper ran the callback, so the final check proves success came on
                // the main thread.
                calls.append(Looper.myLooper() == Looper.getMainLooper() ? "success-main," : "success-other,");
                result.set(data);
            }

            public void onRequestError(IxleriaException e) {
                calls.append("error,");
            }

            public void onRequestComplete() {
                calls.append("complete");
            }
        });
        // Polls at most 500 times, 10 ms apart (about 5 s), idling the main looper each time so
        // callbacks posted to it run, and stops as soon as complete has been appended.
        for (int i = 0; i < 500 && !calls.toString().endsWith("complete"); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The expected record has no error entry, and pre, success and complete come in exactly
        // this order.
        assertEquals("pre,success-main,complete", calls.toString());
        assertTrue(result.get().getUser().getSid().length() > 0);
    }
}
