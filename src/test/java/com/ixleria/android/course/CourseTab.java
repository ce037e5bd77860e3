package com.ixleria.android.course;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.home.course.CourseFragment;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.UserManager;

import net.ixleria.lib.net.NetworkManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The course tab as the app shows it, for the screen tests of the course part: CourseFragment in a
 * plain host, its user signed in against the shared backend stand-in (CourseContentTest.backend).
 * tap(name) taps a course of the list and gives the Intent that the tab starts.
 */
public final class CourseTab {

    /** The host of the fragment: a plain BaseActivity. */
    public static class Host extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentViewLayoutID() {
            return R.layout.activity_general_service;
        }
    }

    public final Host host;
    public final CourseFragment fragment;

    private CourseTab(Host host, CourseFragment fragment) {
        this.host = host;
        this.fragment = fragment;
    }

    /** Points the app at the shared backend stand-in, as StartTest does. */
    public static void pointAtBackend() throws Exception {
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).init(AppConfig.getInstance().getBaseUrl(),
                AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppSecret(), "3.6.0", false);
    }

    /** Signs in through the app's AccountApis and opens the course tab once its list has loaded. */
    public static CourseTab open(String userName, String password) throws Exception {
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        Map<String, String> form = new HashMap<>();
        form.put("userName", userName);
        form.put("password", Base64.encodeToString(password.getBytes(), Base64.DEFAULT));
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        UserManager.saveUser(info.getUser());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // on Wi-Fi (the app plays and downloads only on Wi-Fi unless the user allows mobile data)
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        Host host = open(Robolectric.buildActivity(Host.class)).get();
        CourseFragment fragment = CourseFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        CourseTab tab = new CourseTab(host, fragment);
        waitFor(() -> !tab.courses().isEmpty());
        return tab;
    }

    /** Taps the row of the listed course of that name; the Intent of the screen the tab opens. */
    public Intent tap(String name) throws Exception {
        tapRow(fragment.getView().findViewById(R.id.recy_course), name);
        return shadowOf(host).getNextStartedActivity();
    }

    @SuppressWarnings("unchecked")
    public List<Object> courses() throws Exception {
        Field f = CourseFragment.class.getDeclaredField("courseList");
        f.setAccessible(true);
        return (List<Object>) f.get(fragment);
    }

    /** The screens the test opened, to close at its end. */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private static <T extends Activity> ActivityController<T> open(ActivityController<T> screen) {
        OPEN.add(screen);
        return screen.setup();
    }

    /**
     * Closes every screen the test opened, last first, as the system ends them: what they
     * subscribed to (RxBus, their presenters' requests) ends with them instead of reaching the
     * next tests.
     */
    public static void closeAll() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            OPEN.get(i).pause().stop().destroy();
        }
        OPEN.clear();
    }

    /** Starts the screen of an Intent that the app built (created, started, resumed, visible). */
    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = open(Robolectric.buildActivity(screen, intent)).get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen that an activity started, waiting for the app's background work. */
    public static Intent nextStarted(Activity activity) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps a course of a course screen's list, then its lesson on the node screen: the lesson's player, showing it. */
    public static GeneralFullPlayActivity playLesson(Activity course, Class<? extends Activity> nodes, String name, String lesson) throws Exception {
        tapRow(course.findViewById(R.id.recy_course), name);
        Activity node = start(nodes, nextStarted(course));
        waitFor(() -> shows(node.findViewById(R.id.recycle_course), lesson));
        tapRow(node.findViewById(R.id.recycle_course), lesson);
        GeneralFullPlayActivity player = start(GeneralFullPlayActivity.class, nextStarted(node));
        waitFor(() -> shows(player.getWindow().getDecorView(), lesson));
        return player;
    }

    /**
     * Taps the row that shows that text (where the row takes taps), as laid out on the screen,
     * scrolling the list down to it as a user would.
     */
    public static void tapRow(RecyclerView list, String text) {
        for (boolean more = true; more; list.scrollBy(0, list.getHeight() / 2)) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), text)) {
                    tapText(list.getChildAt(i), text);
                    return;
                }
            }
            more = list.getHeight() > 0 && list.canScrollVertically(1);
        }
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts(list.getChildAt(i), rows.append("\n row:"));
        }
        throw new AssertionError("no row shows " + text + rows);
    }

    /** The row of the list at that position, scrolled onto the screen as a user would. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible TextViews under a view, as [text] [text]... */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Taps what shows that text under a screen's view, scrolled onto the screen as a user would: the
     * item of a list or grid that holds it, or the nearest clickable view around it.
     */
    public static void tapText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("nothing shows " + text + ": " + texts(root));
        }
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true); // scrolls to it
        for (int waited = 0; !view.getGlobalVisibleRect(new Rect()); waited += 100) { // a page slides in
            if (waited == 1000) {
                throw new AssertionError(text + " is not on the screen");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
                ((View) child.getParent()).computeScroll(); // as the frame's drawing does
            }
        }
        for (View child = view; child.getParent() instanceof View; child = (View) child.getParent()) {
            View parent = (View) child.getParent();
            if (parent instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) parent;
                int position = list.getPositionForView(child);
                list.performItemClick(child, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            if (child.hasOnClickListeners()) {
                child.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing to tap around " + text);
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether the view or one of its descendants is a TextView showing that text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The view of the dialog shown that shows that text, once it shows. */
    public static View dialog(String text) throws Exception {
        View[] shown = new View[1];
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(shown[0] = d.getWindow().getDecorView(), text)));
        return shown[0];
    }

    /** The web page at that address, asked as the web screen asks it (with the session's cookie). */
    public static String page(String url) throws Exception {
        java.net.URLConnection page = new java.net.URL(url).openConnection();
        page.setRequestProperty("Cookie", "sid=" + com.ixleria.android.utils.AppPrefs.getSid());
        return new String(page.getInputStream().readAllBytes(), "UTF-8");
    }

    /**
     * What a served choose page's 确定 does (the web view here runs no page): posts the choice with
     * that session's cookie and makes the answer's call of the web screen's bridge; the answer.
     */
    public static String choose(Activity web, String choice, String sid) throws Exception {
        String answer = post(web.getIntent().getStringExtra("intent_key_url"), choice, sid);
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("AndroidInterface\\.chooseComplete\\('(\\w+)'\\)").matcher(answer);
        Object bridge = shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getJavascriptInterface("AndroidInterface");
        if (call.find()) bridge.getClass().getMethod("chooseComplete", String.class).invoke(bridge, call.group(1));
        shadowOf(Looper.getMainLooper()).idle();
        return answer;
    }

    /** Posts a choose page's choice, with that session's cookie (none: null); the answer. */
    public static String post(String url, String choice, String sid) throws Exception {
        java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        post.setRequestMethod("POST");
        if (sid != null) post.setRequestProperty("Cookie", "sid=" + sid);
        post.setDoOutput(true);
        post.getOutputStream().write(("choice=" + choice).getBytes("UTF-8"));
        return new String((post.getResponseCode() < 400 ? post.getInputStream() : post.getErrorStream()).readAllBytes(), "UTF-8");
    }

    /** Runs the main looper until the condition holds (the app's loads run on background threads). */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }
}
