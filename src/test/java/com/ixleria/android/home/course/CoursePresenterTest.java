/*
 * Signs a test account in through the login API against the run's shared backend, stores its
 * session in AppPrefs, and attaches a recording view to a fresh CoursePresenter. The test then
 * calls the presenter's restore and refresh methods and reads what arrives at the view: Recorder
 * collects each EventMessage, and await pumps the main looper until the expected number of events
 * is there. Courses whose hide flag the test changes on the server are set back in a finally
 * block, so that later tests see the list as it was.
 */
package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.home.course.contract.CourseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.utils.AppConfig;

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
 * The course list presenter against the backend stand-in: a signed-in user's courses load, and a
 * course hidden or restored comes back so on the next load.
 */
@RunWith(RobolectricTestRunner.class)
public class CoursePresenterTest {

    /** What the presenter sends to its view. */
    static class Recorder implements CourseView {
        /**
         * Every EventMessage from handleMessage, in arrival order; await counts from the start of
         * this list, so it must be cleared before a round of calls that is awaited from 1.
         */
        final List<EventMessage> events = new ArrayList<>();
        /**
         * Texts from showMessage and toast; these are used only in await's failure message, to
         * show what the presenter reported instead of an event.
         */
        final List<String> messages = new ArrayList<>();

        @Override
        public void showMessage(String message) {
            messages.add(message);
        }

        @Override
        public Context getContext() {
            // The Robolectric application, so presenter code that needs a Context runs without an
            // activity.
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void toast(String msg) {
            messages.add(msg);
        }

        @Override
        public void handleMessage(EventMessage message) {
            events.add(message);
        }

        /**
         * Loading indicators are not asserted, so both calls do nothing.
         */
        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    }

    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty recorder
     * and a presenter that has not been attached.
     */
    private final Recorder view = new Recorder();
    private final CoursePresenter presenter = new CoursePresenter();

    @Before
    public void signIn() throws Exception {
        // until the manifest's application makes it: the application that BaseApplication keeps
        Field context = BaseApplication.class.getDeclaredField("mContext");
        // Static field, so get and set take null as the target.
        context.setAccessible(true);
        // Set only when empty, so an application already kept from an earlier test or from app
        // start is not replaced.
        if (context.get(null) == null) {
            context.set(null, RuntimeEnvironment.getApplication());
        }
        // the database, as IxleriaApp.initDataBase opens it at start
        AppOpenHelper.initDatabase(RuntimeEnvironment.getApplication());
        // Read after initDatabase, since the DAO session comes from the database that call opens.
        Field session = BaseApplication.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, AppOpenHelper.getDaoSession());
        // the one backend stand-in of the run, as StartTest points the app at it; the course
        // list's holder may keep a server of an earlier test that has stopped since
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        // The base URL is set first because init reads it from AppConfig.
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        // Static service field cleared by reflection; null target, as for the fields above.
        Field coach = CoachApis.class.getDeclaredField("service");
        coach.setAccessible(true);
        coach.set(null, null);
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        // blockingFirst waits on this thread for the login reply, so the session exists before the
        // presenter is attached; a failed login throws here and fails setup.
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        // The session id and user id (as text) go into AppPrefs before attachView.
        AppPrefs.setSid(info.getUser().getSid());
        AppPrefs.setUserId(String.valueOf(info.getUser().getUser_id()));
        presenter.attachView(view);
    }

    @Test
    public void aRestoredCourseIsShownAgainAndAHiddenOneHidden() throws Exception {
        try {
            // By the assertions below, a last argument of 0 leaves the course shown and 1 leaves
            // it hidden; each call is expected to answer with an event of code 10046.
            presenter.restoreCourseByOrder(4107, "D4107", 0);
            assertEquals(10046, await(1).what);
            // await(2), not await(1): events are not cleared between the two calls, so the count
            // is cumulative.
            presenter.restoreCourseByOrder(4101, "D4101", 1);
            assertEquals(10046, await(2).what);
            // load clears the events itself, so the two restore answers do not count toward its
            // await(1).
            List<Object> courses = load();
            assertFalse(find(courses, 4107).isHide());
            assertTrue(find(courses, 4101).isHide());
        } finally {
            // the stand-in is shared by the run: back as it was
            view.events.clear();
            // Reverts both changes: 4107 hidden again, 4101 shown again.
            presenter.restoreCourseByOrder(4107, "D4107", 1);
            await(1);
            presenter.restoreCourseByOrder(4101, "D4101", 0);
            await(2);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Object> load() throws Exception {
        view.events.clear();
        // The list arrives as the obj of the first event after this call.
        presenter.refreshCourses(true, false);
        return (List<Object>) await(1).obj;
    }

    private EventMessage await(int count) throws Exception {
        // Up to 200 rounds of 25 ms, about 5 seconds; each round idles the main looper so
        // callbacks posted by the network layer run.
        for (int i = 0; i < 200 && view.events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // On timeout the test fails and shows the messages the view got.
        assertTrue("no answer: " + view.messages, view.events.size() >= count);
        // Returns the count-th event (1-based): with count 2 this is index 1, even if more events
        // have arrived since.
        return view.events.get(count - 1);
    }

    private static SharkModel find(List<Object> courses, long productId) {
        // Only SharkModel entries are compared; the first one with the product id is returned.
        for (Object course : courses) {
            if (course instanceof SharkModel && ((SharkModel) course).getProductId() == productId) {
                return (SharkModel) course;
            }
        }
        // An absent course fails the test here instead of returning null to the assertions.
        throw new AssertionError("not listed: " + productId);
    }
}
