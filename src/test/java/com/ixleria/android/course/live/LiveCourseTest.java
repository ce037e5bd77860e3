package com.ixleria.android.course.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.player.DoubleTeacherVideoFullScreenActivity;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A live course from the course tab: its live groups and lives; a live on air enters the live
 * classroom, one not started yet only says so; a replay item of a recorded live plays; the header's
 * nearest live, on air, enters its classroom.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseTest extends BackendScreenTest {

    @Before
    public void pointAtRoomModeServer() throws Exception {
        // the live rooms' mode server (a setting): the stand-in's
        PlayerConfig.roomModeUrl = CourseContentTest.backend() + "GetRoomMode";
    }

    @Test
    public void aLiveOnAirEntersTheClassroom() throws Exception {
        Intent open = CourseTab.open("hk_user", "pass2020").tap("托福直播班");
        assertEquals(LiveCourseActivity.class.getName(), open.getComponent().getClassName());

        LiveCourseActivity course = CourseTab.start(LiveCourseActivity.class, open);
        RecyclerView lives = course.findViewById(R.id.recyclerview);
        CourseTab.waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 3);
        CourseTab.tapRow(lives, "托福口语第二讲");
        assertEquals(course.getString(R.string.live_toast_not_start), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(course).getNextStartedActivity());

        CourseTab.tapRow(lives, "托福口语第一讲");
        // room 880001 of the stand-in is a live-ver room (mode 1)
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(course).getComponent().getClassName());
    }

    @Test
    public void theHeadersNearestLiveOnAirEntersTheClassroom() throws Exception {
        LiveCourseActivity course = CourseTab.start(LiveCourseActivity.class, CourseTab.open("xiaoming", "abc12345").tap("雅思直播强化班"));
        View header = course.findViewById(R.id.btn_go_live).getRootView();
        CourseTab.waitFor(() -> CourseTab.shows(header, course.getString(R.string.live_last)) && course.findViewById(R.id.btn_go_live).isEnabled());
        CourseTab.tapText(header, course.getString(R.string.lay20a_go_live));
        // its room, 880002, is a normal room (mode 0)
        assertEquals(KooMainActivity.class.getName(), CourseTab.nextStarted(course).getComponent().getClassName());
    }

    @Test
    public void aReplayItemOfTheListPlays() throws Exception {
        LiveCourseActivity course = CourseTab.start(LiveCourseActivity.class, CourseTab.open("xiaoming", "abc12345").tap("雅思直播强化班"));
        RecyclerView lives = course.findViewById(R.id.recyclerview);
        CourseTab.waitFor(() -> lives.getAdapter() != null && lives.getAdapter().getItemCount() == 4);
        CourseTab.tapRow(lives, "导学回放");
        assertEquals(DoubleTeacherVideoFullScreenActivity.class.getName(), CourseTab.nextStarted(course).getComponent().getClassName());
    }
}
