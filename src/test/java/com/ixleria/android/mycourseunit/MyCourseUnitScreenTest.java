/*
 * Starts the old course unit screen directly with a Green_Course (id 91, service 911) plus account
 * 9001, product 3101, version 1 and last-learning 0 extras, then waits for 会话第二讲 in the unit list
 * under course_pager. The first test follows a lesson row through its popup menu to the
 * MyPlayVideoActivity intent and checks the lesson it points at. The second runs select-all,
 * delete and select-all again in edit mode and reads getSelectedUnits.
 */
package com.ixleria.android.mycourseunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.mycourseunit.view.MyCourseUnitActivity;
import com.ixleria.android.player.MyPlayVideoActivity;
import com.ixleria.greendao.dao.Green_Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The old course unit screen, opened with the extras the my-course screen passes: the course's
 * units load through the old-class loader, and a lesson plays online in the old player.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseUnitScreenTest extends BackendScreenTest {

    /**
     * The screen must show the course name and the downloaded tab, and the online-play choice for
     * 会话第一讲 must start the player at that lesson.
     */
    @Test
    public void showsTheUnitsAndPlaysALessonOnline() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        Green_Course course = new Green_Course();
        course.setId(91L);
        course.setName("商务英语口语");
        course.setServiceId(911L);
        MyCourseUnitActivity screen = CourseTab.start(MyCourseUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseUnitActivity.class).putExtra("course", course)
                        .putExtra("account_id", 9001L).putExtra("product_id", 3101).putExtra("version_id", 1)
                        .putExtra("last_learning_id", 0L));
        View root = screen.getWindow().getDecorView();
        // The RecyclerView is looked up under course_pager's view, and the units are read from
        // that list.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.course_pager).findViewById(R.id.allcourse_list);
        CourseTab.waitFor(() -> CourseTab.shows(list, "会话第二讲"));
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "商务英语口语") && CourseTab.shows(root, "已下载"));

        // Tapping a row opens a popup menu; its content view is taken from the application's
        // latest popup.
        CourseTab.tapRow(list, "会话第一讲");
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        CourseTab.tapText(menu, "在线播放");
        // The main looper is advanced 300 ms before reading the started intent, so a delayed start
        // has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent play = CourseTab.nextStarted(screen);
        assertEquals(MyPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The index in position picks the lesson, which must have knowledge id 91101 and an mp4
        // address naming videoId=501.
        List<VideoBean> videos = (List<VideoBean>) play.getSerializableExtra("videobeans");
        assertEquals("91101", videos.get(play.getIntExtra("position", -1)).getKnowledgeId());
        assertTrue(videos.get(play.getIntExtra("position", -1)).getMp4_url().contains("videoId=501"));
    }

    /** After a delete the select-all button selects everything again. */
    @Test
    public void selectAllSelectsAgainAfterADelete() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        Green_Course course = new Green_Course();
        course.setId(91L);
        course.setName("商务英语口语");
        course.setServiceId(911L);
        MyCourseUnitActivity screen = CourseTab.start(MyCourseUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseUnitActivity.class).putExtra("course", course)
                        .putExtra("account_id", 9001L).putExtra("product_id", 3101).putExtra("version_id", 1)
                        .putExtra("last_learning_id", 0L));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.course_pager).findViewById(R.id.allcourse_list);
        CourseTab.waitFor(() -> CourseTab.shows(list, "会话第二讲"));
        // Edit mode is entered through the toolbar's right menu and 编辑 in its popup, then the
        // looper is idled so edit mode is in place before select-all.
        screen.findViewById(R.id.toolbar_right_menu).performClick();
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.buttom_view_select_layout).performClick();
        screen.findViewById(R.id.buttom_view_btn_delete).performClick(); // nothing downloaded: nothing to delete
        shadowOf(Looper.getMainLooper()).idle();
        // The second select-all, after the delete, must leave a non-empty selection.
        screen.findViewById(R.id.buttom_view_select_layout).performClick();
        assertFalse(screen.getSelectedUnits().isEmpty());
    }
}
