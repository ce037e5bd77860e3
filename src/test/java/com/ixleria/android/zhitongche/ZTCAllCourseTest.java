/*
 * Walks the ZTC screens through CourseTab helpers, starting from a course tapped on the course
 * tab, to home, all courses, a course's nodes and the player. Each step takes the Intent the last
 * screen started from CourseTab.nextStarted and builds the next screen from it with
 * CourseTab.start. Waits poll with CourseTab.waitFor for text shown in a screen's decor view.
 * pointAtBackend before each test and closeAll after it set up and close the screens.
 */
package com.ixleria.android.zhitongche;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.zhitongche.allcourse.ZTCAllCourseActivity;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The ZTC course's all-courses screen from its home, as the course tab opens it: the plan's lives
 * by subject, and a recorded course's nodes, a node playing.
 */
@RunWith(RobolectricTestRunner.class)
public class ZTCAllCourseTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void allCoursesShowTheLivesAndANodeReachesThePlayer() throws Exception {
        // Signs in on the course tab, taps the course title and returns the Intent that the tap
        // started.
        Intent open = CourseTab.open("xiaoming", "abc12345").tap("英语一");
        assertEquals(ZTCHomeActivity.class.getName(), open.getComponent().getClassName());
        ZTCHomeActivity home = CourseTab.start(ZTCHomeActivity.class, open);
        home.findViewById(R.id.tv_all_course).performClick();
        Intent all = CourseTab.nextStarted(home);
        assertEquals(ZTCAllCourseActivity.class.getName(), all.getComponent().getClassName());

        ZTCAllCourseActivity courses = CourseTab.start(ZTCAllCourseActivity.class, all);
        View screen = courses.getWindow().getDecorView();
        TabLayout tabs = courses.findViewById(R.id.tabLayout);
        // The isliveTyped extra, true when absent, picks the tab holding the lives: index 0 when
        // true, otherwise 1.
        tabs.getTabAt(all.getBooleanExtra("isliveTyped", true) ? 0 : 1).select();
        shadowOf(Looper.getMainLooper()).idle();
        CourseTab.waitFor(() -> CourseTab.shows(screen, "主讲：Lily Wang,Tom Zhao")); // the subject's lives

        // The opposite tab holds the recorded courses.
        tabs.getTabAt(all.getBooleanExtra("isliveTyped", true) ? 1 : 0).select();
        shadowOf(Looper.getMainLooper()).idle();
        CourseTab.waitFor(() -> CourseTab.shows(screen, "英语一阅读"));
        CourseTab.tapText(screen, "英语一阅读");
        // Tapping the course title must open its node list.
        Intent nodes = CourseTab.nextStarted(courses);
        assertEquals(ZTCCourseNodeActivity.class.getName(), nodes.getComponent().getClassName());

        ZTCCourseNodeActivity node = CourseTab.start(ZTCCourseNodeActivity.class, nodes);
        CourseTab.waitFor(() -> CourseTab.shows(node.getWindow().getDecorView(), "阅读方法"));
        CourseTab.tapText(node.getWindow().getDecorView(), "阅读方法");
        // Tapping a node must open the full-screen player for it.
        Intent play = CourseTab.nextStarted(node);
        assertEquals(GeneralFullPlayActivity.class.getName(), play.getComponent().getClassName());
        GeneralFullPlayActivity player = CourseTab.start(GeneralFullPlayActivity.class, play);
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "阅读方法")); // the title of the video playing
    }
}
