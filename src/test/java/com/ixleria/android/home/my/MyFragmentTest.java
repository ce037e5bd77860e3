/*
 * Before each test the app is pointed at the backend; each test then sets the login state, opens
 * MyFragment in CourseTab's host activity, clicks rows by id and reads the class of the activity
 * each click starts. The logged-in test first loads the start settings through MainDataPresenter,
 * since the order and chat addresses come from them, and fetches those pages over HTTP with the
 * session cookie. The logged-out test expects LoginActivity from the rows that need an account.
 */
package com.ixleria.android.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.download.downloadmanager.DownLoadManagerActivity;
import com.ixleria.android.home.my.feedback.FeedBackAct;
import com.ixleria.android.home.my.learningrecord.LearningRecordActivity;
import com.ixleria.android.home.my.myaccount.MyAccountAct;
import com.ixleria.android.home.my.myinfo.MyInfoAct;
import com.ixleria.android.home.my.mysafe.MySafeActivity;
import com.ixleria.android.home.my.onlinconsult.OnlineConsultActivity;
import com.ixleria.android.home.my.setting.SettingActivity;
import com.ixleria.android.presenter.MainDataPresenter;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.webview.WebViewActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The "my" tab: it shows who is logged in, and each row opens its screen (the login screen
 * instead for a logged-out user, except settings, online consult and the FAQ page).
 */
@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {
    private CourseTab.Host host;
    private MyFragment fragment;

    @Before
    public void setUp() throws Exception {
        // Only the backend address is set here; each test logs in or out itself.
        CourseTab.pointAtBackend();
    }

    /**
     * Called after the test has set the login state, so the view is built with it.
     */
    private void open() {
        host = Robolectric.buildActivity(CourseTab.Host.class).setup().get();
        fragment = new MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String opens(int row) {
        fragment.getView().findViewById(row).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only the intent
        // its own click started.
        Intent next = shadowOf(host).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void loggedInRowsOpenTheirScreens() throws Exception {
        // Logs in on the backend and leaves the session in the app.
        AccountBackend.login("infouser", "info1234");
        // Emptied so that the wait below can tell when the start settings have written their own
        // order address.
        AppPrefs.setH5MyOrderUrl(""); // another test's, in the prefs that tests share
        // The request answers asynchronously and fills AppPrefs with the addresses from the start
        // settings.
        new MainDataPresenter().requestInit(); // the start settings, which the main screen asks for
        CourseTab.waitFor(() -> !AppPrefs.getH5MyOrderUrl().isEmpty());
        open();
        // The name row shows the login name of the signed-in account.
        assertEquals("infouser", ((TextView) fragment.getView().findViewById(R.id.iv_username)).getText().toString());

        assertEquals(MyInfoAct.class.getName(), opens(R.id.ll_my_info));
        assertEquals(MyAccountAct.class.getName(), opens(R.id.ll_my_account));
        assertEquals(MySafeActivity.class.getName(), opens(R.id.ll_account_safe));
        assertEquals(SettingActivity.class.getName(), opens(R.id.ll_setting));
        assertEquals(OnlineConsultActivity.class.getName(), opens(R.id.ll_online_consulting));
        assertEquals(FeedBackAct.class.getName(), opens(R.id.ll_feedback));
        assertEquals(DownLoadManagerActivity.class.getName(), opens(R.id.layout_download_manager));
        assertEquals(LearningRecordActivity.class.getName(), opens(R.id.layout_local_learning_record));

        fragment.getView().findViewById(R.id.ll_my_order).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), order.getComponent().getClassName());
        // The order page opens in the web view, with the extra that marks it as the user's order
        // list.
        assertTrue(order.getBooleanExtra("intent_key_is_my_order", false));
        // the order page lists the user's orders (the web view sends the session's cookie)
        HttpURLConnection page = (HttpURLConnection) new URL(order.getStringExtra("intent_key_url")).openConnection();
        // The session cookie is set by hand, as the web view would send it, so the server lists
        // this user's orders.
        page.setRequestProperty("Cookie", "sid=" + AppPrefs.getSid());
        assertTrue(new String(page.getInputStream().readAllBytes(), "UTF-8").contains("O1005-1 考研政治精讲"));

        fragment.getView().findViewById(R.id.ll_common_problem).performClick();
        String faq = shadowOf(host).getNextStartedActivity().getStringExtra("intent_key_url");
        // The FAQ address from the start settings is the backend base address plus the help path.
        assertEquals(CourseContentTest.backend() + "zhuanti/help/", faq);
        // This page is fetched without a cookie and still answers 200.
        assertEquals(200, ((HttpURLConnection) new URL(faq).openConnection()).getResponseCode());
        assertEquals(200, ((HttpURLConnection) new URL(AppPrefs.getH5AskUrl()).openConnection()).getResponseCode()); // online consult's chat page
    }

    @Test
    public void loggedOutRowsAskForLogin() throws Exception {
        // Logged out before open, so the fragment is built for a guest.
        UserManager.logout();
        open();
        // A guest sees the default name from the string resources.
        assertEquals(host.getString(R.string.my_name_default),
                ((TextView) fragment.getView().findViewById(R.id.iv_username)).getText().toString());

        assertEquals(LoginActivity.class.getName(), opens(R.id.ll_my_info));
        assertEquals(LoginActivity.class.getName(), opens(R.id.ll_my_order));
        assertEquals(LoginActivity.class.getName(), opens(R.id.ll_feedback));
        assertEquals(LoginActivity.class.getName(), opens(R.id.layout_local_learning_record));
        // Settings and online consult open without an account, unlike the four rows above.
        assertEquals(SettingActivity.class.getName(), opens(R.id.ll_setting));
        assertEquals(OnlineConsultActivity.class.getName(), opens(R.id.ll_online_consulting));

        // the FAQ page: with no address from the start settings, the built-in one
        AppPrefs.setH5FapUrl("");
        // Clicked with the start-settings address emptied just before.
        fragment.getView().findViewById(R.id.ll_common_problem).performClick();
        Intent faq = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), faq.getComponent().getClassName());
        // The fragment falls back to its own built-in address, not one built from the backend base
        // address.
        assertEquals("http://app.example/zhuanti/help/", faq.getStringExtra("intent_key_url"));
    }
}
