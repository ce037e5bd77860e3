/*
 * Opens a service course from the course tab, waits for its six service rows and taps several of
 * them in turn. CourseTab.nextStarted reads the Intent each tap starts, which is checked for its
 * target class and extras. The web row's URL is also fetched over HTTP. The two Weex rows' screens
 * are started and must load without showing the network error view. The handouts screen must list
 * the product's PDF.
 */
package com.ixleria.android.course.pureservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.libattachment.ui.AttachMainActivity;
import com.ixleria.android.fudaofuwu.TutorServiceHomeActivity;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.android.weex.Pages.CoachServiceActivity;
import com.ixleria.android.weex.Pages.StopLearnActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A service course from the course tab: its service tiles, a web service opening its page and the
 * tutoring service opening the tutoring home.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralPureServiceTest extends BackendScreenTest {

    @Test
    public void eachServiceOpensItsScreen() throws Exception {
        Intent open = CourseTab.open("xiaoming", "abc12345").tap("四级答疑服务");
        assertEquals(GeneralPureServiceActivity.class.getName(), open.getComponent().getClassName());

        GeneralPureServiceActivity services = CourseTab.start(GeneralPureServiceActivity.class, open);
        RecyclerView list = services.findViewById(R.id.recyclerView);
        // Rows are tapped only after all six are bound, or tapRow could miss its label.
        CourseTab.waitFor(() -> list.getAdapter().getItemCount() == 6);
        CourseTab.tapRow(list, "在线答疑");
        Intent page = CourseTab.nextStarted(services);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("intent_key_url");
        assertEquals(CourseContentTest.backend() + "web/service/answer/4108", url);
        // getResponseCode performs the GET, so the page must really be served, not only named.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());

        CourseTab.tapRow(list, "辅导服务");
        Intent tutoring = CourseTab.nextStarted(services);
        assertEquals(TutorServiceHomeActivity.class.getName(), tutoring.getComponent().getClassName());
        // The tutoring home is given the order number as its orderNo extra.
        assertEquals("D4108", tutoring.getStringExtra("orderNo"));

        // the Weex pages: the coach service and stopping the course load their pages
        for (String[] weex : new String[][]{{"学习辅导", CoachServiceActivity.class.getName()}, {"休学", StopLearnActivity.class.getName()}}) {
            // Each pair is a row label and the activity class it must start; the class is loaded
            // by name and started with the tapped Intent.
            CourseTab.tapRow(list, weex[0]);
            Intent intent = CourseTab.nextStarted(services);
            assertEquals(weex[1], intent.getComponent().getClassName());
            Activity screen = CourseTab.start(Class.forName(weex[1]).asSubclass(Activity.class), intent);
            // The loading view disappears whether the load works or not, so the error view must
            // also stay hidden.
            CourseTab.waitFor(() -> !screen.findViewById(R.id.ll_loading).isShown());
            assertFalse(screen.findViewById(R.id.ll_net_error).isShown());
        }

        // 讲义: the handouts of the product
        CourseTab.tapRow(list, "讲义");
        // AttachMainActivity is started with whatever Intent the tap produced; its component is
        // not asserted.
        AttachMainActivity handouts = CourseTab.start(AttachMainActivity.class, CourseTab.nextStarted(services));
        // The handout's file name in the view tree shows the product's list was loaded.
        CourseTab.waitFor(() -> CourseTab.shows(handouts.getWindow().getDecorView(), "四级写作范文.pdf"));
    }
}
