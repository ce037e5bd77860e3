package com.ixleria.android.course.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ExpandableListView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.koolearnlive.KLiveCourseActivity;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooVodMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The live lists that a course's service tiles open: a general course's 直播 (by product), a KaoYan
 * season's 直播服务 (by season) and 会员直播 (member lives), the old class's 直播服务, and a live elective of
 * each elective list (by product, by season); each lists its
 * lives, and a live on air enters its classroom, a replay opens, one to come only says so.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveServiceListsTest extends BackendScreenTest {

    @Before
    public void pointAtRoomModeServer() throws Exception {
        PlayerConfig.roomModeUrl = CourseContentTest.backend() + "GetRoomMode";
    }

    @After
    public void leaveTheClassroom() {
        // entering a live marks the app in class until a screen resumes; the next tests start outside
        PlayerConfig.isInClass = false;
    }

    @Test
    public void aGeneralCoursesLiveServiceEntersALiveOnAir() throws Exception {
        LiveCourseActivity lives = lives(CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"), "直播", 1003);
        tap(lives, "四级听力直播精讲");
        // room 880001 is a live-ver room (mode 1)
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    @Test
    public void aKaoYanSeasonsLiveServiceOpensAReplay() throws Exception {
        LiveCourseActivity lives = lives(CourseTab.open("xiaoming", "abc12345").tap("2020考研英语全程班"), "直播服务", 1004);
        tap(lives, "考研英语直播导学");
        assertEquals(KooVodMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    @Test
    public void aKaoYanSeasonsMemberLivesSayALiveToComeIsNotOn() throws Exception {
        LiveCourseActivity lives = lives(CourseTab.open("xiaoming", "abc12345").tap("2020考研英语全程班"), "会员直播", 1010);
        tap(lives, "会员直播冲刺");
        assertEquals(lives.getString(R.string.live_toast_not_start), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lives).getNextStartedActivity());
    }

    @Test
    public void theOldClassesLiveServiceEntersALiveOnAir() throws Exception {
        Activity course = screen(CourseTab.open("xiaoming", "abc12345").tap("商务英语老班"));
        CourseTab.waitFor(() -> CourseTab.shows(course.getWindow().getDecorView(), "直播服务"));
        CourseTab.tapText(course.getWindow().getDecorView(), "直播服务");
        Intent open = CourseTab.nextStarted(course);
        assertEquals(1009, open.getIntExtra("course_type", 0));
        KLiveCourseActivity lives = CourseTab.start(KLiveCourseActivity.class, open);
        ExpandableListView list = lives.findViewById(R.id.expand_list);
        CourseTab.waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1
                && list.getExpandableListAdapter().getChildrenCount(0) == 3);
        CourseTab.tapText(list, "商务会议直播");
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    @Test
    public void aLiveElectiveOfAProductEntersALiveOnAir() throws Exception {
        LiveCourseActivity lives = electiveLives(CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"), "四级听力直播选修", 1005);
        tap(lives, "听力直播选修精讲");
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    @Test
    public void aLiveElectiveOfASeasonOpensAReplay() throws Exception {
        LiveCourseActivity lives = electiveLives(CourseTab.open("xiaoming", "abc12345").tap("2020考研英语全程班"), "考研英语直播选修", 1006);
        tap(lives, "写作直播选修回顾");
        assertEquals(KooVodMainActivity.class.getName(), CourseTab.nextStarted(lives).getComponent().getClassName());
    }

    /** The course screen of that Intent, its 选修课 tile tapped and that live elective of the list: the live list it opens (of that type). */
    static LiveCourseActivity electiveLives(Intent courseScreen, String elective, int type) throws Exception {
        Activity course = screen(courseScreen);
        CourseTab.waitFor(() -> CourseTab.shows(course.getWindow().getDecorView(), "选修课"));
        CourseTab.tapText(course.getWindow().getDecorView(), "选修课");
        Activity electives = screen(CourseTab.nextStarted(course));
        RecyclerView list = electives.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> list.getAdapter() != null && CourseTab.shows(list, elective));
        CourseTab.tapRow(list, elective);
        return lives(CourseTab.nextStarted(electives), type);
    }

    /** The course screen of that Intent, its service tile tapped: the live list it opens (of that type), with its group and three lives. */
    static LiveCourseActivity lives(Intent courseScreen, String tile, int type) throws Exception {
        Activity course = screen(courseScreen);
        CourseTab.waitFor(() -> CourseTab.shows(course.getWindow().getDecorView(), tile));
        CourseTab.tapText(course.getWindow().getDecorView(), tile);
        return lives(CourseTab.nextStarted(course), type);
    }

    /** The live list of that Intent (of that type), with its group and three lives. */
    static LiveCourseActivity lives(Intent open, int type) throws Exception {
        assertEquals(type, open.getIntExtra("course_type", 0));
        LiveCourseActivity lives = CourseTab.start(LiveCourseActivity.class, open);
        RecyclerView list = lives.findViewById(R.id.recyclerview);
        CourseTab.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        return lives;
    }

    @SuppressWarnings("unchecked")
    static Activity screen(Intent intent) throws Exception {
        return CourseTab.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    static void tap(LiveCourseActivity lives, String live) {
        CourseTab.tapRow(lives.findViewById(R.id.recyclerview), live);
    }
}
