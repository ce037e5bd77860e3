/*
 * Opens the old catalogue's web screens under Robolectric after CourseTab.pointAtBackend has run
 * before each test. One2OneActivity must load zhuanti/wjky/ under the base URL, a page whose body
 * can also be read over HTTP, and its back button must close it. ActivityBrowser takes its title
 * and address from a nested bundle, shows the title and a reload button, and on back finishes with
 * the BROWSER_CLOSED result code.
 */
package cn.ixleria.allcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import com.ixleria.android.course.CourseTab;
import com.ixleria.android.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/**
 * The old catalogue's web page screens, opened as the catalogue opens them, on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageScreensTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void theOneToOnePageLoadsFromTheSiteAndBackCloses() throws Exception {
        One2OneActivity screen = CourseTab.start(One2OneActivity.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), One2OneActivity.class));
        String url = shadowOf((android.webkit.WebView) screen.findViewById(com.ixleria.android.R.id.webview)).getLastLoadedUrl();
        assertEquals(AppConfig.getInstance().getBaseUrl() + "zhuanti/wjky/", url);
        // The page is also read directly: the delimiter \A matches only at the start of the input,
        // so next() returns the whole body, which must contain 一对一辅导.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next().contains("一对一辅导"));
        }

        View root = screen.getWindow().getDecorView();
        // Buttons are found by their label, so a renamed label makes the lookup return null and
        // the size check below fails.
        Button back = (Button) find(root, "返回");
        assertTrue(back.getHeight() > 0 && back.getWidth() > 0);
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theBrowserShowsItsTitleLoadsTheAddressAndClosesWithItsResult() throws Exception {
        // Title and URL travel in a bundle that is itself put under the ActivityBrowser.Bundle
        // extra, each under its own key.
        android.os.Bundle page = new android.os.Bundle();
        page.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.title", "一对一辅导");
        page.putString("com.ixleria.android.ui.main.ActivityBrowser.Bundle.url", AppConfig.getInstance().getBaseUrl() + "zhuanti/wjky/");
        ActivityBrowser screen = CourseTab.start(ActivityBrowser.class,
                new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), ActivityBrowser.class)
                        .putExtra("com.ixleria.android.ui.main.ActivityBrowser.Bundle", page));
        assertEquals(AppConfig.getInstance().getBaseUrl() + "zhuanti/wjky/",
                shadowOf((android.webkit.WebView) screen.findViewById(com.ixleria.android.R.id.webview)).getLastLoadedUrl());
        View root = screen.getWindow().getDecorView();
        assertTrue(CourseTab.shows(root, "一对一辅导"));
        View reload = find(root, "刷新");
        assertTrue(reload.getHeight() > 0 && reload.getWidth() > 0);

        // Back must finish the screen and set BROWSER_CLOSED as its result code.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(com.ixleria.android.RequestCodes.BROWSER_CLOSED, shadowOf(screen).getResultCode());
    }

    /**
     * Depth-first search that checks a view before its children and returns the first Button whose
     * text equals the given text, or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
