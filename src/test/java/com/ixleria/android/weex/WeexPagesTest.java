/*
 * Checks Weex pages against the shared test backend, after each test points AppConfig and
 * NetworkManager at it. One test hosts SelectFragment in a bare AppCompatActivity, selects it and
 * waits until its container holds one view. It then checks that the loading and error views are
 * hidden and that the page URLs are saved in AppPrefs. The other starts MyMsgActivity with its
 * page URL preset, waits for the Weex instance's template, and calls commonModule.openWebView to
 * read the WebViewActivity Intent it starts. waitFor polls with main-looper idles for up to ten
 * seconds.
 */
package com.ixleria.android.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.MyMsgActivity;
import com.ixleria.android.weex.module.CommonModule;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

/**
 * The Weex pages: the select-course tab loads the page that the start settings (/ci/init weexSet)
 * name on the backend stand-in; a page on WeexBaseActivity loads its URL and its modules (as
 * IxleriaApp registers them) can be called.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {
    private String backend;

    @Before
    public void pointAtBackend() throws Exception {
        backend = CourseContentTest.backend();
        AppConfig.getInstance().setBaseUrl(backend);
        // Uses the app id and secret from AppConfig, so the network layer and AppConfig name the
        // same backend.
        NetworkManager.getInstance(RuntimeEnvironment.getApplication()).init(AppConfig.getInstance().getBaseUrl(),
                AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppSecret(), "3.6.0", false);
    }

    @Test
    public void theSelectCourseTabLoadsThePageThatInitNames() throws Exception {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = controller.get();
        SelectFragment tab = SelectFragment.getInstance();
        // commitNow attaches the fragment at once, so getView() is not null when select() and the
        // lookups run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.select();

        final ViewGroup container = tab.getView().findViewById(R.id.fl_container);
        // One child in the container means the selected page's view has been added.
        waitFor(() -> container.getChildCount() == 1);
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_net_error).getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.ll_loading).getVisibility());
        // The init answer stores both page URLs in AppPrefs, built on the backend address.
        assertEquals(backend + "web/weex/select.js", AppPrefs.getWeexSelectCourse());
        assertEquals(backend + "web/weex/message.js", AppPrefs.getWeexMyMsg());
        controller.pause().stop().destroy();
    }

    @Test
    public void aPageLoadsItsUrlAndItsModulesAnswer() throws Exception {
        // Preset so MyMsgActivity loads this URL as soon as it is created.
        AppPrefs.setWeexMyMsg(backend + "web/weex/message.js");
        ActivityController<MyMsgActivity> controller = Robolectric.buildActivity(MyMsgActivity.class).setup();
        final MyMsgActivity page = controller.get();
        // The template stays null until the bundle has been fetched.
        waitFor(() -> page.mWXSDKInstance.getTemplate() != null);
        assertEquals(backend + "web/weex/message.js", page.mWXSDKInstance.getBundleUrl());
        assertTrue(page.mWXSDKInstance.getTemplate().contains("我的消息"));
        assertEquals(View.GONE, page.findViewById(R.id.ll_net_error).getVisibility());

        // the page asks the app's common module to open a web page
        CommonModule module = (CommonModule) page.mWXSDKInstance.createModule("commonModule");
        module.openWebView(backend + "web/help");
        // The Intent is read from the application's shadow rather than the page's, since that is
        // where the module's start is recorded.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(backend + "web/help", next.getStringExtra("intent_key_url"));
        assertTrue(next.getBooleanExtra("intent_key_is_show_toolbar", false));
        controller.pause().stop().destroy();
    }

    /**
     * The deadline is 10 s of wall-clock time. Each round sleeps 10 ms, then runs the main
     * looper's posted work, and an AssertionError ends the wait on timeout.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
