package com.ixleria.android.chuguo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.play.ChuGuoFullPlayActivity;
import com.ixleria.android.chuguo.ui.ChuGuoCourseActivity;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity1;
import com.ixleria.android.chuguo.ui.EntranceTestActivity;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

/**
 * The study-abroad course screens as the course tab opens them, on the shared backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuGuoScreensTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
        Field service = ChuGuoApi.class.getDeclaredField("service");
        service.setAccessible(true);
        service.set(null, null);
    }

    @Test
    public void aModuleOpensItsNodesAndAVideoNodeStartsThePlayer() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("雅思6.5分全程班");
        assertEquals(ChuGuoCourseActivity.class.getName(), home.getComponent().getClassName());

        ChuGuoCourseActivity course = CourseTab.start(ChuGuoCourseActivity.class, home);
        RecyclerView modules = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> modules.getAdapter() != null && modules.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(modules, "雅思听力");
        Intent nodes = CourseTab.nextStarted(course);
        assertEquals(ChuGuoCourseNodeActivity1.class.getName(), nodes.getComponent().getClassName());

        ChuGuoCourseNodeActivity1 node = CourseTab.start(ChuGuoCourseNodeActivity1.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> { CourseTab.layOut(list); return CourseTab.shows(list, "1.1 数字与字母"); });
        CourseTab.tapRow(list, "1.1 数字与字母");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(ChuGuoFullPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1002, play.getLongExtra("node_select_id", 0));

        ChuGuoFullPlayActivity player = CourseTab.start(ChuGuoFullPlayActivity.class, play);
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "1.1 数字与字母"));
    }

    @Test
    public void aCourseNeedingAdmissionOpensTheEntranceTestAndLoadsAfterAPass() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("雅思6.5分全程班");
        // the extras the course tab fills for a course that needs admission
        home.putExtra("needAdmission", true).putExtra("admissionUrl", "/web/chuguo/admission/4301");
        ChuGuoCourseActivity course = CourseTab.start(ChuGuoCourseActivity.class, home);
        ShadowActivity.IntentForResult gate = shadowOf(course).getNextStartedActivityForResult();
        assertEquals(EntranceTestActivity.class.getName(), gate.intent.getComponent().getClassName());
        assertEquals(102, gate.requestCode);
        RecyclerView modules = course.findViewById(R.id.recy_course);
        assertEquals(0, modules.getAdapter().getItemCount());

        EntranceTestActivity test = CourseTab.start(EntranceTestActivity.class, gate.intent);
        assertTrue(CourseTab.shows(test.getWindow().getDecorView(), "雅思6.5分全程班"));
        test.findViewById(R.id.btn_test).performClick();
        ShadowActivity.IntentForResult page = shadowOf(test).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("/web/chuguo/admission/4301", page.intent.getStringExtra("intent_key_url"));

        // the web test passes: the gate hands the pass back and the course loads
        shadowOf(test).receiveResult(page.intent, 102, new Intent().putExtra("needAdmission", true));
        assertTrue(test.isFinishing());
        shadowOf(course).receiveResult(gate.intent, shadowOf(test).getResultCode(), shadowOf(test).getResultIntent());
        CourseTab.waitFor(() -> modules.getAdapter().getItemCount() == 2);
        assertTrue(!course.isFinishing());
    }
}
