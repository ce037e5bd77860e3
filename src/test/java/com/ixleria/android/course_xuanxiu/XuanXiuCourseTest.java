/*
 * Follows xiaoming from the course list into 大学英语四级全程班, taps its 选修课 tile and checks that the tile
 * starts XuanXiuCourseListActivity. The electives list is awaited until it holds three rows. The
 * expired elective only toasts and starts nothing, while 四级翻译选修 starts
 * XuanXiuGeneralCourseActivity, whose one course row is then tapped. Each screen is started from
 * the Intent fired by the screen before it, so the steps must run in this order.
 */
package com.ixleria.android.course_xuanxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.mycourse.BackendScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The electives of a general course, from its "选修课" service tile: an elective of recorded
 * lessons opens its course list; an expired one only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class XuanXiuCourseTest extends BackendScreenTest {

    @Test
    public void anElectiveOpensItsCoursesAndAnExpiredOneStaysClosed() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        // The tile shows only once the course screen has loaded, so the test waits before tapping
        // it.
        CourseTab.waitFor(() -> CourseTab.shows(course.getWindow().getDecorView(), "选修课"));
        CourseTab.tapText(course.getWindow().getDecorView(), "选修课");
        Intent open = CourseTab.nextStarted(course);
        assertEquals(XuanXiuCourseListActivity.class.getName(), open.getComponent().getClassName());

        XuanXiuCourseListActivity electives = CourseTab.start(XuanXiuCourseListActivity.class, open);
        RecyclerView list = electives.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> list.getAdapter().getItemCount() == 3);
        CourseTab.tapRow(list, "四级写作选修");
        assertEquals("产品已过期", ShadowToast.getTextOfLatestToast());
        // No started activity proves that the expired elective stops at the 产品已过期 toast.
        assertNull(shadowOf(electives).getNextStartedActivity());

        CourseTab.tapRow(list, "四级翻译选修");
        Intent elective = CourseTab.nextStarted(electives);
        assertEquals(XuanXiuGeneralCourseActivity.class.getName(), elective.getComponent().getClassName());
        XuanXiuGeneralCourseActivity lessons = CourseTab.start(XuanXiuGeneralCourseActivity.class, elective);
        RecyclerView courses = lessons.findViewById(R.id.recy_course);
        // The adapter can still be null while the lessons load, so it is checked before its count.
        CourseTab.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 1);
        CourseTab.tapRow(courses, "四级翻译");
    }
}
