package com.ixleria.android.course.kaoyan.qiujiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.kaoyan.qiujiban.node.QiuJiBanCourseNodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A QiuJiBan course's node screen, opened with the arguments its course list hands on (those of
 * the general course list it extends): the player above, the course's lessons below.
 */
@RunWith(RobolectricTestRunner.class)
public class QiuJiBanCourseNodeTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void theNodeScreenListsTheLessonsUnderThePlayerAndPlaysOne() throws Exception {
        com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity course = CourseTab.start(
                com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(courses, "四级阅读");
        Intent nodes = CourseTab.nextStarted(course).setClass(course, QiuJiBanCourseNodeActivity.class);

        QiuJiBanCourseNodeActivity node = CourseTab.start(QiuJiBanCourseNodeActivity.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(list.isShown() && list.getHeight() > 0);
        assertTrue(CourseTab.shows(list, "阅读第一讲"));
        CourseTab.tapRow(list, "阅读第一讲");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(GeneralFullPlayActivity.class.getName(), play.getComponent().getClassName());
    }
}
