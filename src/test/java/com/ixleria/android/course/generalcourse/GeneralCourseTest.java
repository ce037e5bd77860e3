package com.ixleria.android.course.generalcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.GeneralCourseNodeActivity;
import com.ixleria.android.course.GeneralFullPlayActivity;
import com.ixleria.android.course.SelectCourseActivity;
import com.ixleria.android.course.generalcourse.ui.GeneralCourseActivity;
import com.ixleria.android.kouyu.course.KouYuCourseActivity;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.VideoProcessRepository;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.KooLiveVerMainActivity;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

/**
 * A general course from the course tab: its courses, the nodes of the course tapped, and a video
 * node opening the player; a course whose courses are to be chosen first opens the chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralCourseTest extends BackendScreenTest {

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
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "阅读第一讲")); // the title of the video playing
        assertEquals(View.VISIBLE, player.findViewById(R.id.iv_share).getVisibility()); // the product may be shared

        player.findViewById(R.id.tv_play_list).performClick();
        RecyclerView playList = player.findViewById(R.id.rv_panel);
        assertTrue(playList.getAdapter().getItemCount() > 0); // the chapter of the video, to choose another
    }

    @Test
    public void theCoursesListHasTheRoomBelowTheHeader() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, "四级阅读"));
        View list = course.findViewById(R.id.framelayout);
        assertTrue(list.isShown() && list.getHeight() > 0 && courses.getHeight() > 0);
        assertEquals(((View) list.getParent()).getHeight(), list.getBottom()); // down to the screen's bottom
        CourseTab.tapText(courses, "四级阅读");
        assertEquals(GeneralCourseNodeActivity.class.getName(), CourseTab.nextStarted(course).getComponent().getClassName());
    }

    @Test
    public void theSurveysOkOpensItsPage() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        CourseTab.tapText(CourseTab.dialog("四级课程满意度调查"), "确定");
        String url = CourseTab.nextStarted(course).getStringExtra("intent_key_url");
        assertTrue(url, url.startsWith(CourseContentTest.backend()) && CourseTab.page(url).contains("请花一分钟评价本课程"));
    }

    /** The service tiles 口语陪练 (the spoken-English course) and 粉丝群 (joining the course's QQ group). */
    @Test
    public void theServiceTilesOpenSpokenEnglishAndTheFanGroup() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        CourseTab.waitFor(() -> CourseTab.shows(course.getWindow().getDecorView(), "口语陪练"));
        CourseTab.tapText(course.getWindow().getDecorView(), "口语陪练");
        Intent kouYu = CourseTab.nextStarted(course);
        assertEquals(KouYuCourseActivity.class.getName(), kouYu.getComponent().getClassName());
        assertEquals("D4101", kouYu.getStringExtra("orderNo"));
        CourseTab.tapText(course.getWindow().getDecorView(), "粉丝群");
        String join = CourseTab.nextStarted(course).getDataString();
        assertTrue(join, join.startsWith("mqqopensdkapi://") && join.endsWith("qq-4101"));
    }

    /** A course that sends books shows 教材快递, which opens its express page. */
    @Test
    public void theExpressBarOpensTheCoursesExpressPage() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("shareuser", "share1234").tap("大学英语六级全程班"));
        CourseTab.waitFor(() -> course.findViewById(R.id.btnConfim).isShown());
        CourseTab.tapText(course.getWindow().getDecorView(), "教材快递");
        String url = CourseTab.nextStarted(course).getStringExtra("intent_key_url");
        assertTrue(url, url.startsWith(CourseContentTest.backend()) && CourseTab.page(url).contains("SF1000004901"));
    }

    /** The course's nearest live (of its live lists) shows on its home, and a tap enters it: room 880001 is a live-ver room. */
    @Test
    public void theNearestLiveShowsAndEntersItsClassroom() throws Exception {
        PlayerConfig.roomModeUrl = CourseContentTest.backend() + "GetRoomMode";
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        CourseTab.waitFor(() -> course.findViewById(R.id.layoutLive).isShown());
        CourseTab.tapText(course.findViewById(R.id.layoutLive), "四级听力直播精讲");
        assertEquals(KooLiveVerMainActivity.class.getName(), CourseTab.nextStarted(course).getComponent().getClassName());
        PlayerConfig.isInClass = false; // entering marks the app in class until a screen resumes
    }

    @Test
    public void aCourseToChooseFirstOpensTheChooser() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("hk_user", "pass2020").tap("六级选课班"));
        Intent choose = CourseTab.nextStarted(course);
        assertEquals(SelectCourseActivity.class.getName(), choose.getComponent().getClassName());

        SelectCourseActivity chooser = CourseTab.start(SelectCourseActivity.class, choose);
        assertTrue(CourseTab.shows(chooser.getWindow().getDecorView(), "六级选课班"));
        chooser.findViewById(R.id.btn_next).performClick();
        Intent page = CourseTab.nextStarted(chooser);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(CourseTab.page(page.getStringExtra("intent_key_url")).contains("六级听力"));

        // 确定 on the page: refused for a session no more, then chosen
        WebViewActivity web = CourseTab.start(WebViewActivity.class, page);
        assertTrue(CourseTab.choose(web, "75", "gone").contains("登录已失效"));
        assertEquals("请选择课程", ShadowToast.getTextOfLatestToast());
        assertFalse(web.isFinishing());
        CourseTab.choose(web, "75", AppPrefs.getSid());
        assertEquals("选课成功", ShadowToast.getTextOfLatestToast());
        shadowOf(chooser).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(chooser.isFinishing());
        shadowOf(course).receiveResult(choose, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, "六级听力"));
        CourseTab.playLesson(course, GeneralCourseNodeActivity.class, "六级听力", "听力第一讲"); // it opens with a lesson that plays

        // opened again: no chooser
        GeneralCourseActivity again = CourseTab.start(GeneralCourseActivity.class, CourseTab.open("hk_user", "pass2020").tap("六级选课班"));
        CourseTab.waitFor(() -> CourseTab.shows(again.findViewById(R.id.recy_course), "六级听力"));
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    /** 六级词汇's elective: the one picked shows its lessons, and is the one shown when the course opens again. */
    @Test
    public void anElectivePickedShowsItsLessons() throws Exception {
        RecyclerView list = openCourse("六级词汇");
        CourseTab.waitFor(() -> CourseTab.shows(list, "词根词缀"));
        CourseTab.tapText(list, "词根词缀");
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "真题词汇");
        CourseTab.waitFor(() -> CourseTab.shows(list, "真题词汇第一讲"));

        RecyclerView again = openCourse("六级词汇");
        CourseTab.waitFor(() -> CourseTab.shows(again, "真题词汇"));
    }

    /** shareuser's 大学英语六级全程班's lesson list of that course, from the course tab. */
    private static RecyclerView openCourse(String name) throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class, CourseTab.open("shareuser", "share1234").tap("大学英语六级全程班"));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, name));
        CourseTab.tapRow(courses, name);
        return CourseTab.start(GeneralCourseNodeActivity.class, CourseTab.nextStarted(course)).findViewById(R.id.recycle_course);
    }

    /** 修改选课 chooses the course again on the served page: the new one is listed, also when the course opens again. */
    @Test
    public void aCourseChosenAgainListsTheNewChoice() throws Exception {
        GeneralCourseActivity course = chooseAgain("70");
        CourseTab.waitFor(() -> CourseTab.shows(course.findViewById(R.id.recy_course), "六级写作"));
        assertFalse(CourseTab.shows(course.findViewById(R.id.recy_course), "六级词汇"));
        CourseTab.playLesson(course, GeneralCourseNodeActivity.class, "六级写作", "写作第一讲"); // it opens with a lesson that plays
        GeneralCourseActivity again = chooseAgain("69"); // opened again it lists 六级写作; back to 六级词汇
        CourseTab.waitFor(() -> CourseTab.shows(again.findViewById(R.id.recy_course), "六级词汇"));
    }

    private static GeneralCourseActivity chooseAgain(String courseId) throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class, CourseTab.open("shareuser", "share1234").tap("大学英语六级全程班"));
        CourseTab.waitFor(() -> CourseTab.shows(course.findViewById(R.id.recy_course), courseId.equals("70") ? "六级词汇" : "六级写作"));
        CourseTab.tapText(course.getWindow().getDecorView(), "修改选课");
        Intent page = CourseTab.nextStarted(course);
        WebViewActivity web = CourseTab.start(WebViewActivity.class, page);
        CourseTab.choose(web, courseId, AppPrefs.getSid());
        shadowOf(course).receiveResult(page, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        return course;
    }

    /** On mobile data (play on Wi-Fi only), the next lesson allowed at the prompt starts at its own start, not where the last one was. */
    @Test
    public void theNextLessonAllowedOnMobileDataStartsAtItsOwnStart() throws Exception {
        GeneralFullPlayActivity player = promptForTheNextLessonOnMobileData();
        CourseTab.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "听力第二讲") && player.isPlaying());
        assertTrue(player.getCurrentPosition() < 10000);
    }

    /** Refused at the prompt (否), the next lesson is not saved with the last one's position: chosen again from 选集, it starts at its own start. */
    @Test
    public void theNextLessonRefusedOnMobileDataKeepsItsOwnStart() throws Exception {
        GeneralFullPlayActivity player = promptForTheNextLessonOnMobileData();
        Dialog refused = ShadowDialog.getLatestDialog();
        CourseTab.tapText(refused.getWindow().getDecorView(), "否");
        player.findViewById(R.id.tv_play_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView panel = player.findViewById(R.id.rv_panel);
        CourseTab.tapRow(panel, "听力第一章"); // 选集: the chapter opens, then its lesson
        CourseTab.tapRow(panel, "听力第二讲");
        CourseTab.waitFor(() -> ShadowDialog.getLatestDialog() != refused && CourseTab.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        CourseTab.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "听力第二讲") && player.isPlaying());
        assertTrue(player.getCurrentPosition() < 10000);
    }

    /**
     * The product's trailer plays at the end of its online lesson, then the next lesson plays; the
     * lesson that ended stays stored finished (not at the trailer's position), and the next one,
     * left after some seconds, is stored at its own.
     */
    @Test
    public void aLessonEndsWithItsProductsTrailerThenTheNextPlays() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo( // lessons of 30 s, the trailer of 10 s
                source.equals(DataSource.toDataSource(AppPrefs.getVideoTrailerUrl(7101))) ? 10000 : 30000, 0));
        GeneralFullPlayActivity player = theFirstListeningLesson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        CourseTab.waitFor(() -> player.findViewById(R.id.tv_ad_hint).isShown() && player.isPlaying());
        CourseTab.waitFor(() -> "30000 finished 1".equals(stored(6101)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "听力第二讲") && player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        CourseTab.closeAll(); // left
        CourseTab.waitFor(() -> stored(6102) != null); // 听力第二讲, at its own position
        assertEquals("30000 finished 1", stored(6101));
    }

    /** The progress stored for a lesson of 大学英语四级全程班's 四级听力: its position and whether it is finished. */
    private static String stored(long nodeId) {
        for (VideoProcess process : new VideoProcessRepository().getVideoProcessesByCourse(7101)) {
            if (process.getNodeId() == nodeId) {
                return process.getCurrentPosition() + " finished " + process.getIsFinished();
            }
        }
        return null;
    }

    /** 听力第一讲 played for 10 s on Wi-Fi, then on mobile data iv_next: the player, with the prompt shown. */
    private static GeneralFullPlayActivity promptForTheNextLessonOnMobileData() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        AppPrefs.setJustPlayUnderWifi(true);
        GeneralFullPlayActivity player = theFirstListeningLesson();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        player.findViewById(R.id.iv_next).performClick();
        CourseTab.waitFor(() -> ShadowDialog.getLatestDialog() != null && CourseTab.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是"));
        return player;
    }

    /** 听力第一讲 of 大学英语四级全程班, opened as a user opens it: its player, playing. */
    private static GeneralFullPlayActivity theFirstListeningLesson() throws Exception {
        GeneralCourseActivity course = CourseTab.start(GeneralCourseActivity.class,
                CourseTab.open("xiaoming", "abc12345").tap("大学英语四级全程班"));
        RecyclerView courses = course.findViewById(R.id.recy_course);
        CourseTab.waitFor(() -> CourseTab.shows(courses, "四级听力"));
        CourseTab.tapRow(courses, "四级听力");
        GeneralCourseNodeActivity node = CourseTab.start(GeneralCourseNodeActivity.class, CourseTab.nextStarted(course));
        RecyclerView list = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(list, "听力第一讲"));
        CourseTab.tapRow(list, "听力第一讲");
        GeneralFullPlayActivity player = CourseTab.start(GeneralFullPlayActivity.class, CourseTab.nextStarted(node));
        CourseTab.waitFor(player::isPlaying);
        return player;
    }
}
