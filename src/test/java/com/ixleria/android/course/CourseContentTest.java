/*
 * Checks that the app's course loaders give a signed-in user the content of the courses they own
 * and refuse others, against the server whose base URL CourseBackend gives. Before each test the
 * application context is filled in if empty, NetworkManager is pointed at that URL and the first
 * account signs in, which leaves its session id and user id in AppPrefs. Each test hands an Answer
 * to a loader, awaits it, then checks counts in the data or the error's code.
 */
package com.ixleria.android.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader2;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.course.live.model.LiveCourseResponse;
import com.ixleria.android.course.live.source.LiveCourseRemoteSource;
import com.ixleria.android.oldclass.data.OldClassRemoteLoader;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.CourseBackend;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * A signed-in user's course content through the app's loaders against the backend stand-in: a
 * bought course opens, a frozen or expired one stays closed.
 */
@RunWith(RobolectricTestRunner.class)
public class CourseContentTest {

    /** The one answer a loader gives. */
    static class Answer<T> implements LoadCallback<T> {
        /**
         * Set by onLoadSuccess; a null result leaves it null too, so await keeps waiting until its
         * time runs out.
         */
        T data;
        IxleriaException error;

        @Override
        public void onLoadSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onLoadFail(IxleriaException error) {
            this.error = error;
        }

        /**
         * Polls up to 200 times at 25 ms, about 5 s in all, idling the main looper each round so
         * callbacks posted to the main thread run; on timeout it returns with both fields null, so
         * the caller's next dereference or assertion is what fails.
         */
        Answer<T> await() throws InterruptedException {
            for (int i = 0; i < 200 && data == null && error == null; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void startBackend() throws Exception {
        // until the manifest's application makes it: the application that BaseApplication keeps
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        // Sets the field only while it is empty, keeping any application already stored there.
        if (context.get(null) == null) {
            context.set(null, RuntimeEnvironment.getApplication());
        }
        String baseUrl = backend();
        // Must come before signIn, which builds its login service from this manager's Retrofit.
        NetworkManager.getInstance(RuntimeEnvironment.getApplication())
                .init(baseUrl, "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        signIn("xiaoming", "abc12345");
    }

    /** Signs in through the app's AccountApis and keeps the session where the app keeps it. */
    private static void signIn(String userName, String password) {
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("userName", userName);
        form.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        // Later calls read the user id back from AppPrefs, so each signIn replaces the previous
        // account's session and user id.
        AppPrefs.setSid(info.getUser().getSid());
        AppPrefs.setUserId(String.valueOf(info.getUser().getUser_id()));
    }

    /**
     * One backend stand-in for the whole run: the app's API holders keep the services of the first
     * base URL they see, so every test gives the app the same one.
     */
    public static String backend() throws Exception {
        return CourseBackend.get().getBaseUrl();
    }

    @Test
    public void aBoughtGeneralCourseOpensAndAFrozenOrExpiredOneStaysClosed() throws Exception {
        Answer<GeneralCourseResponse> bought = new Answer<>();
        new GeneralCourseLoader2(20001, 4101, "D4101").loadCourse(bought);
        assertNull(bought.await().error);
        // The bought course holds two courses, and the first node of the first course has two
        // children.
        assertEquals(2, bought.data.getObj().getCourses().size());
        assertEquals(2, bought.data.getObj().getCourses().get(0).getNodes().get(0).getChildren().size());

        Answer<GeneralCourseResponse> frozen = new Answer<>();
        new GeneralCourseLoader2(20001, 4104, "D4104").loadCourse(frozen);
        // Had this load succeeded, error would be null and getCode would throw instead of
        // reporting a mismatch.
        assertEquals(9801, frozen.await().error.getCode());
        Answer<GeneralCourseResponse> expired = new Answer<>();
        new GeneralCourseLoader2(20001, 4105, "D4105").loadCourse(expired);
        assertEquals(9802, expired.await().error.getCode());
    }

    @Test
    public void theLiveListOfALiveCourse() throws Exception {
        Answer<LiveCourseResponse> answer = new Answer<>();
        new LiveCourseRemoteSource(1001, 4103, "D4103", 0, 0).load(answer);
        assertNotNull(answer.await().data);
        assertEquals(1, answer.data.getObj().getLiveGroupList().size());
        assertEquals(3, answer.data.getObj().getLiveGroupList().get(0).getLives().size());
    }

    @Test
    public void anOldClassCourseAndSomebodyElsesOne() throws Exception {
        Answer<IxleriaResponse> mine = new Answer<>();
        // The user id comes from startBackend's sign-in, so 9001 is asked for as the first
        // account.
        new OldClassRemoteLoader(AppPrefs.getUserId(), 9001).loadRemote(mine);
        assertEquals(2, mine.await().data.obj.getCategoryList().size());

        // Replaces the stored session and user id; the next test's startBackend signs the first
        // account in again, so the switch does not carry over.
        signIn("hk_user", "pass2020");
        Answer<IxleriaResponse> notMine = new Answer<>();
        new OldClassRemoteLoader(AppPrefs.getUserId(), 9001).loadRemote(notMine);
        assertEquals(9800, notMine.await().error.getCode());
    }
}
