package com.ixleria.android.course.pureservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.fudaofuwu.TutorServiceHomeActivity;
import com.ixleria.android.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A service course from the course tab: its service tiles, a web service opening its page and the
 * tutoring service opening the tutoring home.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralPureServiceTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void eachServiceOpensItsScreen() throws Exception {
        Intent open = CourseTab.open("xiaoming", "abc12345").tap("四级答疑服务");
        assertEquals(GeneralPureServiceActivity.class.getName(), open.getComponent().getClassName());

        GeneralPureServiceActivity services = CourseTab.start(GeneralPureServiceActivity.class, open);
        RecyclerView list = services.findViewById(R.id.recyclerView);
        CourseTab.waitFor(() -> list.getAdapter().getItemCount() == 3);
        CourseTab.tapRow(list, "在线答疑");
        Intent page = CourseTab.nextStarted(services);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("/service/answer/4108", page.getStringExtra("intent_key_url"));

        CourseTab.tapRow(list, "辅导服务");
        Intent tutoring = CourseTab.nextStarted(services);
        assertEquals(TutorServiceHomeActivity.class.getName(), tutoring.getComponent().getClassName());
        assertEquals("D4108", tutoring.getStringExtra("orderNo"));
    }
}
