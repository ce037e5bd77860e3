/*
 * Robolectric tests reach each QiuJiBan screen through an Intent built for another screen. A
 * general course's node Intent is retargeted to QiuJiBanCourseNodeActivity. A hand-built Intent
 * carries a KaoYanCourse and its ids. A 2020 KaoYan course's Intent is retargeted to
 * QiuJiBanJuHeActivity. Each test waits for a RecyclerView to load, checks that it is laid out,
 * taps a row and checks which activity the next Intent targets.
 */
package com.ixleria.android.course.kaoyan.qiujiban;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.kaoyan.qiujiban.course.QiuJiBanCourseActivity;
import com.ixleria.android.course.kaoyan.ui.KaoYan2020JuHeActivity;
import com.ixleria.android.course.kaoyan.qiujiban.node.QiuJiBanCourseNodeActivity;
import com.ixleria.android.model.KaoYanCourse;
import com.ixleria.android.mycourse.BackendScreenTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A QiuJiBan course's node screen, opened with the arguments its course list hands on (those of
 * the general course list it extends): the player above, the course's lessons below.
 */
@RunWith(RobolectricTestRunner.class)
public class QiuJiBanCourseNodeTest extends BackendScreenTest {

    @Test
    public void theNodeScreenListsTheLessonsUnderThePlayerAndPlaysOne() throws Exception {
        com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity course = CourseTab.start(
                com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(courses, "四级阅读");
        // setClass keeps the extras GeneralCourseActivity put for its own node screen and changes
        // only the target, so the QiuJiBan node screen is fed the general course list's arguments.
        Intent nodes = CourseTab.nextStarted(course).setClass(course, QiuJiBanCourseNodeActivity.class);

        QiuJiBanCourseNodeActivity node = CourseTab.start(QiuJiBanCourseNodeActivity.class, nodes);
        RecyclerView list = node.findViewById(R.id.recycle_course);
        // Exactly three lesson rows are expected for 四级阅读, and the list being shown with a
        // non-zero height means it is laid out under the player.
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertTrue(list.isShown() && list.getHeight() > 0);
        assertTrue(CourseTab.shows(list, "阅读第一讲"));
        CourseTab.tapRow(list, "阅读第一讲");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(GeneralFullPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void theCourseScreenListsItsRecordedCoursesAndOpensTheNodeScreen() throws Exception {
        // open is called only for its login, since this screen is then started from a hand-built
        // Intent.
        CourseTab.open("xiaoming", "abc12345");
        KaoYanCourse english = new KaoYanCourse();
        english.setName("英语一");
        english.setProductId(4201);
        english.setUserProductId(7201);
        english.setOrderNo("D4201");
        english.setTaped(true);
        Intent intent = new Intent(); // what the QiuJiBan course list puts
        // The extras repeat the course's ids as long values: user product 7201, product 4201 and
        // order D4201.
        intent.putExtra("user_product_id", 7201L);
        intent.putExtra("product_id", 4201L);
        intent.putExtra("orderNo", "D4201");
        intent.putExtra("kaoYanCourse", english);

        QiuJiBanCourseActivity screen = CourseTab.start(QiuJiBanCourseActivity.class, intent);
        RecyclerView courses = screen.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, "英语一阅读"));
        // Both the course list and download_layout must have a non-zero height, so neither is
        // collapsed by the other.
        assertTrue(courses.getHeight() > 0 && screen.findViewById(R.id.download_layout).getHeight() > 0);
        CourseTab.tapRow(courses, "英语一阅读");
        assertEquals(QiuJiBanCourseNodeActivity.class.getName(),
                CourseTab.nextStarted(screen).getComponent().getClassName());
    }

    @Test
    public void theQiuJiBanListShowsTheSubjectsAndOpensTheCourseScreen() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("2020考研英语全程班"); // a KaoYan course's extras
        assertEquals(KaoYan2020JuHeActivity.class.getName(), home.getComponent().getClassName());
        // setClassName swaps the target to QiuJiBanJuHeActivity while keeping the 2020 course's
        // extras.
        QiuJiBanJuHeActivity juHe = CourseTab.start(QiuJiBanJuHeActivity.class,
                home.setClassName(home.getComponent().getPackageName(), QiuJiBanJuHeActivity.class.getName()));
        RecyclerView subjects = juHe.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> subjects.getAdapter() != null && subjects.getAdapter().getItemCount() == 2);
        assertTrue(CourseTab.shows(subjects, "政治") && subjects.getHeight() > 0);
        CourseTab.tapRow(subjects, "英语一");
        Intent course = CourseTab.nextStarted(juHe);
        assertEquals(QiuJiBanCourseActivity.class.getName(), course.getComponent().getClassName());
        // The title extra joins the course name and the tapped subject with --, so 2020考研英语全程班 and
        // 英语一 give 2020考研英语全程班--英语一.
        assertEquals("2020考研英语全程班--英语一", course.getStringExtra("title"));
    }
}
