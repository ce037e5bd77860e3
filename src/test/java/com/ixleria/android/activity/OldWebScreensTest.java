/*
 * Opens two web screens after signing in and waits until each WebView has loaded the expected
 * absolute page. Each test then checks that the cookie manager holds "sid=" plus the signed-in
 * session for that page. The sign test also calls the page's JavaScript bridge and checks that the
 * screen closes with a result.
 */
package com.ixleria.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebView;

import cn.ixleria.personal.Shop;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old web screens load their page from the site with the user's session as its cookie. */
@RunWith(RobolectricTestRunner.class)
public class OldWebScreensTest extends BackendScreenTest {

    @Test
    public void theSignPageLoadsForTheSessionAndSigningCloses() throws Exception {
        Shop.signIn("hk_user", "pass2020");
        SharkWapSignActivity screen = CourseTab.start(SharkWapSignActivity.class,
                new Intent().putExtra("signURL", "/sign/4503").putExtra("signName", "签订协议"));
        WebView web = screen.findViewById(R.id.webView_sign);
        // The base URL is used as it stands with "sign/4503" appended, so the expected page is the
        // base followed by "sign/4503" with no doubled slash.
        String page = AppConfig.getInstance().getBaseUrl() + "sign/4503";
        CourseTab.waitFor(() -> page.equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(CourseTab.shows(screen.getWindow().getDecorView(), "签订协议"));
        assertEquals("sid=" + UserManager.getInstance().getSid(), CookieManager.getInstance().getCookie(page));

        ((SignJsBridge) shadowOf(web).getJavascriptInterface("Android")).signComplete("ok");
        CourseTab.waitFor(screen::isFinishing);
        // Closing the screen must leave a result intent with isSign set to true.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("isSign", false));
    }

    @Test
    public void theSpecialPageShowsItsTitleAndLoadsWithTheSession() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        Bundle page = new Bundle();
        page.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.title", "考研专题");
        page.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.url", "/zhuanti/wjky/");
        // With the title bar flag set, the toolbar title must get a width and show the page title.
        page.putBoolean("to_web_is_show_titlebar", true);
        WebViewSpecialActivity screen = CourseTab.start(WebViewSpecialActivity.class,
                new Intent().putExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle", page));
        // "/zhuanti/wjky/" is expected to become the base URL followed by "zhuanti/wjky/".
        String url = AppConfig.getInstance().getBaseUrl() + "zhuanti/wjky/";
        CourseTab.waitFor(() -> url.equals(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadedUrl()));
        assertTrue(screen.findViewById(R.id.toolbar_title).getWidth() > 0);
        assertTrue(CourseTab.shows(screen.getWindow().getDecorView(), "考研专题"));
        assertEquals("sid=" + UserManager.getInstance().getSid(), CookieManager.getInstance().getCookie(url));
    }
}
