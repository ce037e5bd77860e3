/*
 * Walks old-class courses from the course tab: CourseTab.open signs in, tap returns the intent a
 * named entry starts, and the test starts that screen itself with CourseTab.start. The tests cover
 * choosing a class's course on a browser page, going from course to units to the player, uploading
 * and resuming a play position, downloading from the player's list, finding a kept course's parent
 * in OldClassRepository, and a service list opening its page. play chains course row, unit, lesson
 * and player for the tests that need a playing lesson. pointAtBackend runs before each test and
 * closeAll after.
 */
package com.ixleria.android.oldclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.pureservice.IxleriaPureServiceActivity;
import com.ixleria.android.model.entry.IxleriaCourse;
import com.ixleria.android.model.entry.IxleriaNode;
import com.ixleria.android.oldclass.course.IxleriaCourseActivity;
import com.ixleria.android.oldclass.data.OldClassRepository;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.oldclass.node.IxleriaCourseNodeActivity;
import com.ixleria.android.oldclass.play.OldClassFullPlayActivity;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.backend.CourseBackend;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/**
 * Old-class courses from the course tab: a course's tree, the units of a course, and a video unit
 * opening the player; an old-class service list opening a service's page; a class's choice of courses.
 */
@RunWith(RobolectricTestRunner.class)
public class OldClassCourseTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    /** 英语四级全程班 offers 去选课: its page, opened in the browser, chooses a course, which the class then lists. */
    @Test
    public void anOldClassToChooseChoosesOnItsPage() throws Exception {
        // The choice layout is waited for, as it shows only once the class has loaded and offers a
        // choice.
        IxleriaCourseActivity course = CourseTab.start(IxleriaCourseActivity.class, CourseTab.open("xiaoming", "abc12345").tap("英语四级全程班"));
        View choose = course.findViewById(R.id.select_course_layout);
        CourseTab.waitFor(() -> choose.getVisibility() == View.VISIBLE);
        CourseTab.tapText(choose, "修改选课");
        Intent page = CourseTab.nextStarted(course);
        // ACTION_VIEW shows the page goes to an outside browser, not the app's web view.
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // the browser has not the app's cookie: the page's address names the session
        assertTrue(CourseTab.post(page.getDataString(), "513", null).contains("已选择 四级写作"));
        // The result is RESULT_CANCELED, yet the class must then list 四级写作 and hide the choice
        // layout, so the screen reloads on return whatever the result code.
        shadowOf(course).receiveResult(page, Activity.RESULT_CANCELED, null); // back from the browser
        CourseTab.waitFor(() -> CourseTab.shows(course.findViewById(R.id.recy_course), "四级写作") && choose.getVisibility() == View.GONE);
        play(course, "四级写作", "第一单元 写作", "写作第一讲"); // it opens with a lesson that plays

        // A fresh open must again list 四级写作 with the choice layout gone.
        IxleriaCourseActivity again = CourseTab.start(IxleriaCourseActivity.class, CourseTab.open("xiaoming", "abc12345").tap("英语四级全程班"));
        CourseTab.waitFor(() -> CourseTab.shows(again.findViewById(R.id.recy_course), "四级写作"));
        assertEquals(View.GONE, again.findViewById(R.id.select_course_layout).getVisibility());
    }

    @Test
    public void anOldClassCourseOpensItsUnitsAndPlaysOne() throws Exception {
        Intent home = CourseTab.open("xiaoming", "abc12345").tap("商务英语老班");
        assertEquals(IxleriaCourseActivity.class.getName(), home.getComponent().getClassName());

        IxleriaCourseActivity course = CourseTab.start(IxleriaCourseActivity.class, home);
        RecyclerView courses = course.findViewById(R.id.recy_course);
        // The class holds exactly two courses.
        CourseTab.waitFor(() -> courses.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(courses, "商务英语口语");
        Intent units = CourseTab.nextStarted(course);
        assertEquals(IxleriaCourseNodeActivity.class.getName(), units.getComponent().getClassName());
        // The units screen gets service id 911 for the course.
        assertEquals(911, units.getLongExtra("service_id", 0));

        IxleriaCourseNodeActivity node = CourseTab.start(IxleriaCourseNodeActivity.class, units);
        RecyclerView nodes = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> nodes.getAdapter() != null && nodes.getAdapter().getItemCount() > 0);
        CourseTab.tapRow(nodes, "第一单元 商务会话");
        // Tapping a unit row expands it in place, so its lessons show in the same list.
        assertTrue(CourseTab.shows(nodes, "会话第一讲")); // the unit's lessons show under it, on the screen
        CourseTab.tapRow(nodes, "单元测试"); // the unit's test opens its page on the stand-in
        String test = CourseTab.nextStarted(node).getStringExtra("intent_key_url");
        // The test's address must begin with the backend's base and its page must name the unit.
        assertTrue(test, test.startsWith(CourseContentTest.backend()) && CourseTab.page(test).contains("第一单元 商务会话"));
        CourseTab.tapRow(nodes, "会话第一讲");
        Intent play = CourseTab.nextStarted(node);
        assertEquals(OldClassFullPlayActivity.class.getName(), play.getComponent().getClassName());
        // The player intent selects lesson node 91101.
        assertEquals(91101, play.getLongExtra("node_select_id", 0));

        // Every source reports 30000 ms, so playback can run past the 5 s advanced below.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 0));
        OldClassFullPlayActivity player = CourseTab.start(OldClassFullPlayActivity.class, play);
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), "会话第一讲")); // the title of the video playing

        // played past 0:03 and left, its play record is uploaded; opened again on a phone without
        // the local record, the course's answer names it as the last lesson
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        CourseTab.closeAll();
        // The upload is checked by waiting for a stored lessonLogs record whose unit_id contains
        // 91101.
        CourseTab.waitFor(() -> CourseBackend.get().getData().stored("lessonLogs").stream().anyMatch(r -> r.get("unit_id").contains("91101")));
        // opened again, it goes on where it was left, saying so
        CourseTab.waitFor(() -> new VideoProcessRepository().getPlayPosition(AppPrefs.getUserId(), 9001, 911, 91101) > 3000);
        int left = new VideoProcessRepository().getPlayPosition(AppPrefs.getUserId(), 9001, 911, 91101);
        IxleriaCourseNodeActivity node2 = CourseTab.start(IxleriaCourseNodeActivity.class, units);
        RecyclerView nodes2 = node2.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> nodes2.getAdapter() != null && nodes2.getAdapter().getItemCount() > 0);
        CourseTab.tapRow(nodes2, "第一单元 商务会话");
        CourseTab.tapRow(nodes2, "会话第一讲");
        OldClassFullPlayActivity resumed = CourseTab.start(OldClassFullPlayActivity.class, CourseTab.nextStarted(node2));
        // The replay must say it jumped to the last position and play from at least left.
        CourseTab.waitFor(() -> "已跳转到上次播放位置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(resumed.getCurrentPosition() >= left);
        CourseTab.closeAll();
        // Deleting every last-learning row leaves only the course's answer to name 会话第一讲 as the
        // last lesson.
        BaseApplication.getDaoSession().getLastLearningDao().deleteAll();
        IxleriaCourseActivity again = CourseTab.start(IxleriaCourseActivity.class, CourseTab.open("xiaoming", "abc12345").tap("商务英语老班"));
        CourseTab.waitFor(() -> CourseTab.shows(again.findViewById(R.id.layout_last_learning), "会话第一讲"));
        CourseTab.tapText(again.getWindow().getDecorView(), "学习报告"); // the course's service tile opens its page
        // The report tile's address ends in account 9001, the account of this class.
        assertEquals(CourseContentTest.backend() + "web/oldclass/report/9001", CourseTab.nextStarted(again).getStringExtra("intent_key_url"));
    }

    /** A lesson downloaded from the player's list (选集) shows there as downloaded once it is done. */
    @Test
    public void aLessonDownloadedFromThePlayersListShowsDoneThere() throws Exception {
        IxleriaCourseActivity course = CourseTab.start(IxleriaCourseActivity.class, CourseTab.open("xiaoming", "abc12345").tap("商务英语老班"));
        CourseTab.waitFor(() -> CourseTab.shows(course.findViewById(R.id.recy_course), "商务英语口语"));
        OldClassFullPlayActivity player = play(course, "商务英语口语", "第一单元 商务会话", "会话第一讲");
        // A private download root is registered with StatFs stats, so the space check finds room;
        // the old root is kept for restoring.
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VIDEO/");
        root.mkdirs();
        ShadowStatFs.registerStats(root, 1_000_000, 1_000_000, 1_000_000);
        String oldRoot = AppPrefs.getDownloadRootPath();
        AppPrefs.setDownloadRootPath(root.getAbsolutePath() + "/");
        // Wi-Fi-only downloads are turned off here and set back to true in finally.
        AppPrefs.setJustDownloadWithWifi(false);
        List<IxleriaDownLoadInfo> added = new ArrayList<>();
        try {
            player.findViewById(R.id.tv_play_list).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView panel = player.findViewById(R.id.rv_panel);
            CourseTab.waitFor(() -> CourseTab.shows(panel, "第一单元 商务会话"));
            CourseTab.tapRow(panel, "第一单元 商务会话");
            // Row 2 of the expanded panel must be 会话第二讲; index 2 of getCourseList is checked
            // below, so the two must line up.
            View row = CourseTab.row(panel, 2);
            assertTrue(CourseTab.shows(row, "会话第二讲"));
            row.findViewById(R.id.img_download_state).performClick();
            // List.addAll returns true only when it added something, so the condition holds once
            // the query returns records, and failed rounds add nothing.
            CourseTab.waitFor(() -> added.addAll(DownLoadDao.queryDownloads(AppPrefs.getUserId(), 9001, 911)));
            // The completion is fed to the player directly, and lesson 2 must then read COMPLETE.
            player.onDownloadCompleted(added.get(0)); // as the download service reports it
            assertEquals(DownLoadTaskState.COMPLETE.code, ((IxleriaNode) player.getCourseList().get(2)).downLoadState);
        } finally {
            // Settings are restored and the download queue, records and task states cleared even
            // when an assertion fails.
            AppPrefs.setJustDownloadWithWifi(true);
            AppPrefs.setDownloadRootPath(oldRoot);
            DownloadQueue.getInstance().clear(); // the download library outlives the test
            for (IxleriaDownLoadInfo info : added) DownLoadDao.pause(info);
            DownLoadDao.deleteNodeInfos(added);
        }
    }

    /** A kept course finds its parent course by the parent's id, not by the row the parent is kept in. */
    @Test
    public void aKeptCourseFindsItsParentCourse() throws Exception {
        // Two categories: 91 is a root (pid -1), and 93 has pid 91.
        IxleriaResponse response = new Gson().fromJson("{\"obj\":{\"categoryList\":["
                + "{\"id\":91,\"pid\":-1,\"name\":\"商务英语\",\"userId\":\"u1\",\"accountId\":9001},"
                + "{\"id\":93,\"pid\":91,\"name\":\"商务英语口语\",\"userId\":\"u1\",\"accountId\":9001}]}}", IxleriaResponse.class);
        OldClassRepository repository = new OldClassRepository("u1", 9001);
        repository.saveCourses(response);
        // Index 1 is assumed to be the child; the id check confirms that the saved order held.
        IxleriaCourse child = repository.queryCourses().get(1);
        assertEquals(93, child.getId());
        // The parent is the row whose id equals the child's pid 91.
        assertEquals("商务英语", child.getParent().getName());
    }

    @Test
    public void anOldClassServiceListOpensAServicePage() throws Exception {
        Intent open = CourseTab.open("xiaoming", "abc12345").tap("老班学习服务");
        assertEquals(IxleriaPureServiceActivity.class.getName(), open.getComponent().getClassName());

        IxleriaPureServiceActivity services = CourseTab.start(IxleriaPureServiceActivity.class, open);
        RecyclerView list = services.findViewById(R.id.recyclerView);
        // The service list holds exactly two services.
        CourseTab.waitFor(() -> list.getAdapter().getItemCount() == 2);
        CourseTab.tapRow(list, "学习报告");
        Intent page = CourseTab.nextStarted(services);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("intent_key_url");
        assertEquals(CourseContentTest.backend() + "web/oldclass/report/9002", url);
        // The report address must answer an HTTP GET with 200, not just have the right form.
        assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
    }

    /** Taps the course's row, then in its units the unit and the lesson, and starts the player once its video has started. */
    private static OldClassFullPlayActivity play(IxleriaCourseActivity course, String name, String unit, String lesson) throws Exception {
        // After the course row is tapped, the unit must show before it is tapped, and the lesson
        // is tapped only once the unit has expanded.
        CourseTab.tapRow(course.findViewById(R.id.recy_course), name);
        IxleriaCourseNodeActivity node = CourseTab.start(IxleriaCourseNodeActivity.class, CourseTab.nextStarted(course));
        RecyclerView nodes = node.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(nodes, unit));
        CourseTab.tapRow(nodes, unit);
        CourseTab.tapRow(nodes, lesson);
        OldClassFullPlayActivity player = CourseTab.start(OldClassFullPlayActivity.class, CourseTab.nextStarted(node));
        CourseTab.waitFor(() -> CourseTab.shows(player.getWindow().getDecorView(), lesson)); // its video has started
        return player;
    }
}
