package com.ixleria.android.course.generalcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A general course from the course tab: its courses, the nodes of the course tapped, and a video
 * node opening the player.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralCourseTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @Test
    public void aGeneralCourseOpensTheTappedCourseAndPlaysANode() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班");
        assertEquals(GeneralCourseActivity.class.getName(), home.getComponent().getClassName());

        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class, home);
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(courses, "四级阅读");
        Intent nodes = CourseTab.nextStarted(course);
        assertEquals(GeneralCourseNodeActivity.class.getName(), nodes.getComponent().getClassName());

        GeneralCourseNodeActivity node = CourseTab.start(GeneralCourseNodeActivity.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        CourseTab.tapRow(list, "阅读第一讲");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(GeneralFullPlayActivity.class.getName(), play.getComponent().getClassName());

        GeneralFullPlayActivity player = CourseTab.start(GeneralFullPlayActivity.class, play);
        assertTrue(CourseTab.texts(player.getWindow().getDecorView()), CourseTab.shows(player.getWindow().getDecorView(), "阅读第一讲"));
    }
}
