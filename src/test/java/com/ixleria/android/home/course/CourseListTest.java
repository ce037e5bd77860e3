package com.ixleria.android.home.course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.model.SharkModel;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.backend.CourseBackend;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The course tab against the backend stand-in: a signed-in user's course list loads and hidden
 * courses go to the hide entry (the status pages: CourseStatusPagesTest).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseListTest {

    /** The host of the fragment: a plain BaseActivity. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // as the manifest's course screens: the layout's toolbar is the action bar
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.activity_general_service;
        }
    }

    private Host host;
    private CourseFragment fragment;

    @Before
    public void openCourseTab() throws Exception {
        // until the manifest's application makes it: the application that BaseApplication keeps
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        if (context.get(null) == null) {
            context.set(null, RuntimeEnvironment.getApplication());
        }
        // the database, as IxleriaApp.initDataBase opens it at start
        AppOpenHelper.initDatabase(RuntimeEnvironment.getApplication());
        Field session = BaseApplication.class.getDeclaredField("daoSession");
        session.setAccessible(true);
        session.set(null, AppOpenHelper.getDaoSession());
        // the one backend stand-in of the run, as StartTest points the app at it; the course
        // list's holder may keep a server of an earlier test that has stopped since
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        Field coach = CoachApis.class.getDeclaredField("service");
        coach.setAccessible(true);
        coach.set(null, null);
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        // signed in as the login screen leaves it
        UserManager.saveUser(info.getUser());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        host = Robolectric.buildActivity(Host.class).setup().get();
        fragment = CourseFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        for (int i = 0; i < 200 && courses().isEmpty(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void loadsTheUsersCoursesAndHidesTheHiddenOne() throws Exception {
        // 12 sharks, one of them hidden, and 4 old-class courses
        assertEquals(15, courses().size());
        for (Object course : courses()) {
            assertFalse(course instanceof SharkModel && ((SharkModel) course).isHide());
        }
        LinearLayout hideEntry = fragment.getView().findViewById(R.id.ll_hide);
        assertEquals(View.VISIBLE, hideEntry.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void theReviewPromptsGoOpensItsPage() throws Exception {
        CourseTab.tapText(CourseTab.dialog("去评价"), "去评价");
        String url = CourseTab.nextStarted(host).getStringExtra("intent_key_url");
        assertTrue(url, url.startsWith(CourseContentTest.backend()) && CourseTab.page(url).contains("APP评价"));
        // the user's choice (1) stays on the stand-in for the run: as it was, the prompt shows to the other tests
        Map<String, Object> products = (Map<String, Object>) CourseBackend.get().getData().userById(1001).get("products");
        CourseTab.waitFor(() -> Long.valueOf(1).equals(products.get("reviewType")));
        products.put("reviewType", 0L);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPullDownStartedOnACourseRefreshesTheList() throws Exception {
        // the server shows the hidden course again; the user pulls the list down from its first course
        Map<String, Object> products = (Map<String, Object>) CourseBackend.get().getData().userById(1001).get("products");
        Map<String, Object> hidden = (Map<String, Object>) ((List<Object>) products.get("sharks")).get(7);
        hidden.put("isHide", false);
        try {
            XRecyclerView list = fragment.getView().findViewById(R.id.recy_course);
            View course = list.getChildAt(1);
            int[] at = new int[2];
            course.getLocationInWindow(at);
            float x = at[0] + course.getWidth() / 2f;
            float y = at[1] + course.getHeight() / 2f;
            int step = ViewConfiguration.get(host).getScaledTouchSlop() * 2;
            long now = SystemClock.uptimeMillis();
            View window = host.getWindow().getDecorView();
            window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 6; i++) {
                window.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
            }
            window.dispatchTouchEvent(MotionEvent.obtain(now, now + 70, MotionEvent.ACTION_UP, x, y + 6 * step, 0));
            CourseTab.waitFor(() -> courses().size() == 16);
        } finally {
            hidden.put("isHide", true);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Object> courses() throws Exception {
        Field f = CourseFragment.class.getDeclaredField("courseList");
        f.setAccessible(true);
        return (List<Object>) f.get(fragment);
    }
}
