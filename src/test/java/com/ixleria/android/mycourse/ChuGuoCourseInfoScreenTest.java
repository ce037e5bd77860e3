/*
 * Opens the study-abroad course info screen with a bought course in its "chuguo_bought" extra and
 * checks two outcomes. For product 4301 the module and service tabs appear, tapping a module
 * starts the module screen with that module, and switching to the second page shows the report
 * entry. For product 4999, which the course list lacks, loading still ends with the progress
 * dialog closed. Each test signs in first and waits through CourseTab.waitFor, because the data
 * loads asynchronously.
 */
package com.ixleria.android.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.ChuGuoScreenTest;
import com.ixleria.android.chuguo.ui.ChuGuoCourseNodeActivity1;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.BoughtIs;
import com.ixleria.android.mycourse.view.chuguo.yasi.MyYaSiCourseInfoActivity;
import com.ixleria.android.model.entry.ChuGuoModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The older study-abroad course screen, opened with the bought course as its callers pass it: the
 * course's modules and services load through the app's study-abroad course data, and a module
 * opens in the app's module screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuGuoCourseInfoScreenTest extends ChuGuoScreenTest {

    @Test
    public void showsTheModulesAndServicesAndOpensAModule() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        BoughtIs bought = new BoughtIs();
        bought.setProductId(4301);
        bought.setOrderNo("D4301");
        bought.setName("雅思6.5分全程班");
        // The bought course goes in as a serializable extra, the same way callers pass it.
        MyYaSiCourseInfoActivity screen = CourseTab.start(MyYaSiCourseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyYaSiCourseInfoActivity.class).putExtra("chuguo_bought", bought));
        View root = screen.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(root, "雅思听力"));
        // The first argument is the failure message, which lists every text on the screen.
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "雅思6.5分全程班"));
        assertTrue(CourseTab.shows(root, "全部课程") && CourseTab.shows(root, "课程服务"));
        // A positive height shows that the pager was laid out and not only inflated.
        assertTrue(root.findViewById(R.id.course_pager).getHeight() > 0);

        CourseTab.tapText(root, "雅思听力");
        // Idles the main looper for 300 ms of virtual time so that the tap's handling can start
        // the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent module = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChuGuoCourseNodeActivity1.class.getName(), module.getComponent().getClassName());
        // 101 is the id of the tapped module, carried to the module screen in the currentModule
        // extra.
        assertEquals(101, ((ChuGuoModule) module.getSerializableExtra("currentModule")).getModuleId());

        // Switching without smooth scrolling makes the second page current at once.
        screen.<android.support.v4.view.ViewPager>findViewById(R.id.course_pager).setCurrentItem(1, false);
        CourseTab.waitFor(() -> CourseTab.shows(root, "学习报告"));
    }

    @Test
    public void aProductNotInTheCourseListEndsTheLoading() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        BoughtIs bought = new BoughtIs();
        bought.setProductId(4999);
        bought.setOrderNo("D4999");
        bought.setName("雅思6.5分全程班");
        CourseTab.start(MyYaSiCourseInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyYaSiCourseInfoActivity.class).putExtra("chuguo_bought", bought));
        // A latest dialog that exists but no longer shows means the loading dialog was opened and
        // then closed, so the failed lookup did not leave it up.
        CourseTab.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

}
