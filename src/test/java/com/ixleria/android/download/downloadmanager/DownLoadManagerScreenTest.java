/*
 * Runs the download manager screens against TestBackend as user 1001, who is signed in by @Before,
 * with download records written straight into DownLoadDao. The first test fills the caches the
 * manager lists from (the user's course list and the general course with its lessons) and writes a
 * playlist file. It then follows the "my" tab through the manager, the downloaded course and its
 * lessons to the offline player, checking the extras of each Intent. The second test deletes a
 * paused lesson from the queue tab, and the third checks what the presenter reports for an
 * elective handout delete. open records every started screen so that @After can destroy them
 * before logging out, and waitFor idles the main looper while it polls.
 */
package com.ixleria.android.download.downloadmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.course.generalcourse.data.GeneralCourseLoader;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.download.downloaded.general.course.DownloadedGeneralCourseActivity;
import com.ixleria.android.download.downloaded.general.node.DownloadedGeneralCourseNodeActivity;
import com.ixleria.android.player.DownloadedFullScreenActivity;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.android.download.downloadmanager.downloadqueue.DownLoadQueueFragment;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.home.course.data.CourseListRepository;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.home.my.MyFragment;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.backend.TestBackend;

import net.ixleria.lib.net.IxleriaException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The download manager as the "my" tab opens it: the downloaded tab lists the user's course (of the
 * course list on the backend stand-in) that has downloaded lessons, and a tap opens its downloaded
 * lessons; an unfinished lesson opens the queue tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerScreenTest {

    /** The host of the "my" tab: a plain BaseActivity, as the main screen is. */
    public static class Host extends BaseActivity {
        /**
         * The AppCompat theme is set before super.onCreate so it is in place when the activity
         * builds its views.
         */
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        protected int getContentViewLayoutID() {
            // Any layout will do, since the fragment is added into android.R.id.content.
            return R.layout.activity_general_service;
        }
    }

    /**
     * Absolute path of the app's files/VIDEO directory with a trailing slash; lesson uses it as
     * the download root of each record.
     */
    private String root;
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        CourseTab.pointAtBackend();
        UserManager.saveUser(TestBackend.login());
        root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VIDEO").getAbsolutePath() + "/";
    }

    @After
    public void closeAndSignOut() {
        for (ActivityController<?> screen : opened) {
            screen.pause().stop().destroy();
        }
        UserManager.logout();
    }

    private <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        // setup takes the activity through create, start and resume, so its views exist when it is
        // returned.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(0, controller);
        return controller.get();
    }

    /** A lesson of user 1001's general course (user product 7101, course 61, learning subject 62), in the given state. */
    private static IxleriaDownLoadInfo lesson(long nodeId, DownLoadTaskState state, String root) {
        // The name is "阅读" plus the node id, for example 阅读6201; the size is 4096.
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo("1001", 7101, 61, 62, nodeId, 501, "阅读" + nodeId, "", root, 4096,
                IxleriaDownLoadProductType.TONGYONG);
        // The insert must succeed before the state is set, because updateState works on the stored
        // record.
        assertTrue(DownLoadDao.insert(lesson));
        // The record is inserted first and its state set in a separate update, which puts it in
        // the downloaded list (COMPLETE) or the queue (PAUSED).
        DownLoadDao.updateState(Collections.singletonList(lesson), state);
        return lesson;
    }

    @Test
    public void theMyTabOpensTheDownloadedCourseAndPlaysALessonOffline() throws Exception {
        IxleriaDownLoadInfo lesson = lesson(6201, DownLoadTaskState.COMPLETE, root);
        // the downloaded playlist, where the download engine writes it
        File playlist = new File(FileUtils.getTaskDir(lesson), "6201.m3u8");
        // The task directory may not exist yet, so it is created before the file is written.
        playlist.getParentFile().mkdirs();
        // A minimal HLS playlist, just the header and end tag, so that a file exists where the
        // player will be sent.
        Files.write(playlist.toPath(), "#EXTM3U\n#EXT-X-ENDLIST\n".getBytes());
        // the course tab has loaded the user's courses (the manager lists from that cache)
        new CourseListRepository<Object>("1001").load(null, true, false);
        // and the course screen (as GeneralCourseActivity loads it) its courses and lessons, which the downloaded screens list
        final List<Object> loaded = new ArrayList<>();
        // Loads the general course of user product 7101 and caches it; the callback only counts
        // the success.
        new GeneralCourseLoader(20001, "1001", 7101, 4101, "D4101").load(new LoadCallback<GeneralCourseResponse>() {
            public void onLoadSuccess(GeneralCourseResponse response) { loaded.add(response); }
            public void onLoadFail(IxleriaException e) { }
        }, true);
        // The load replies asynchronously, so the test waits for the one success before going on.
        waitFor(() -> loaded.size() == 1);
        final List<Object> cached = new ArrayList<>();
        // load is run again in every round until the local source returns a cached course list,
        // since the repository may write that cache after its load call has returned.
        waitFor(() -> {
            new LocalCourseListSource("1001").load(new LoadCallback<CourseListResponse>() {
                public void onLoadSuccess(CourseListResponse response) { cached.add(response); }
                public void onLoadFail(IxleriaException e) { }
            });
            return !cached.isEmpty();
        });

        Host home = open(Host.class, null);
        MyFragment my = new MyFragment();
        // commitNow attaches the fragment and builds its view at once, so getView below is not
        // null.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, my).commitNow();
        my.getView().findViewById(R.id.layout_download_manager).performClick();
        Intent manager = shadowOf(home).getNextStartedActivity();
        assertEquals(DownLoadManagerActivity.class.getName(), manager.getComponent().getClassName());

        DownLoadManagerActivity screen = open(DownLoadManagerActivity.class, manager);
        final RecyclerView list = screen.findViewById(R.id.recycleView);
        // the course's header, then its row of downloaded lessons
        waitFor(() -> list.getAdapter().getItemCount() >= 2);
        int header = -1;
        // The header is found by its product name rather than a fixed index; header + 1 is then
        // its lessons row.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            TextView name = CourseTab.row(list, i).findViewById(R.id.txt_product_name);
            if ("大学英语四级全程班".contentEquals(name.getText())) header = i;
        }
        assertTrue(header >= 0);
        // edit mode: 全选 picks the downloaded lessons for deleting
        shadowOf(screen).clickMenuItem(R.id.item_del);
        CourseTab.tapText(screen.getWindow().getDecorView(), "全选");
        screen.findViewById(R.id.btnDel).performClick();
        assertTrue(CourseTab.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认要删除所选文件？"));
        // The dialog is dismissed without confirming, and item_cancel leaves edit mode, so the
        // lesson stays and the next tap opens the course instead of selecting it.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(screen).clickMenuItem(R.id.item_cancel);
        CourseTab.row(list, header + 1).performClick();

        Intent course = shadowOf(screen).getNextStartedActivity();
        assertEquals(DownloadedGeneralCourseActivity.class.getName(), course.getComponent().getClassName());
        // The extras match the lesson record: user product 7101 and course 61.
        assertEquals(7101, course.getLongExtra("user_product_id", 0));
        assertEquals(61, course.getLongExtra("course_id", 0));
        assertEquals("大学英语四级全程班", course.getStringExtra(DownloadedGeneralCourseActivity.PRODUCT_NAME_KEY));

        // the downloaded course lists the course of the lesson; a tap opens its downloaded lessons
        DownloadedGeneralCourseActivity courses = open(DownloadedGeneralCourseActivity.class, course);
        Intent nodes = tapRow(courses, "四级阅读");
        assertEquals(DownloadedGeneralCourseNodeActivity.class.getName(), nodes.getComponent().getClassName());
        // The learning subject id, 62, is the one the lesson record was made with.
        assertEquals(62, nodes.getLongExtra(DownloadedGeneralCourseNodeActivity.LEARNING_SUBJECT_ID_KEY, 0));

        // the lesson plays offline from the downloaded playlist
        DownloadedGeneralCourseNodeActivity lessons = open(DownloadedGeneralCourseNodeActivity.class, nodes);
        Intent play = tapRow(lessons, "阅读第一讲");
        assertEquals(DownloadedFullScreenActivity.class.getName(), play.getComponent().getClassName());
        VideoList videos = (VideoList) play.getSerializableExtra("video_list");
        // The video that plays is the list entry at video_position, which defaults to 0.
        Video video = videos.getVideoList().get(play.getIntExtra("video_position", 0));
        assertEquals(6201, video.nodeId);
        assertTrue(video.isNativeVideo);
        // The player's url resolves to the playlist written above, so the lesson plays from local
        // storage.
        assertEquals(playlist.getAbsolutePath(), new File(video.url).getAbsolutePath());
        assertTrue(new File(video.url).exists());

        // the bar offers 取消 only in edit mode, where 全选 picks every lesson for deleting
        assertFalse(CourseTab.shows(lessons.findViewById(R.id.common_toolbar), "取消"));
        shadowOf(lessons).clickMenuItem(R.id.item_del);
        CourseTab.tapText(lessons.getWindow().getDecorView(), "全选");
        lessons.findViewById(R.id.btnDel).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(CourseTab.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认要删除所选文件？"));
    }

    /** Waits for the screen's list to show the text, taps that row and returns the screen it starts. */
    private static Intent tapRow(android.app.Activity screen, String text) throws Exception {
        // The downloaded screens use R.id.recyclerView, not the manager's R.id.recycleView.
        final RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The adapter stays null until the screen has loaded its data, so it is checked before the
        // text.
        waitFor(() -> list.getAdapter() != null && CourseTab.shows(list, text));
        CourseTab.tapRow(list, text);
        return CourseTab.nextStarted(screen);
    }

    @Test
    public void theQueueListsTheUnfinishedLessonAndDeletesIt() throws Exception {
        lesson(6102, DownLoadTaskState.PAUSED, root);
        // The one paused lesson forms one course in the DAO's course list.
        assertEquals(1, DownLoadDao.getCourseList("1001").size());

        DownLoadManagerActivity screen = open(DownLoadManagerActivity.class, null);
        screen.findViewById(R.id.txt_tab2).performClick();
        // Idling lets the fragment transaction of the tab switch run before the fragments are
        // searched for the queue.
        shadowOf(Looper.getMainLooper()).idle();
        DownLoadQueueFragment queue = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DownLoadQueueFragment) queue = (DownLoadQueueFragment) f;
        }
        final View tab = queue.getView();
        final RecyclerView list = tab.findViewById(R.id.recyclerView);
        // the group of course lessons and the paused lesson
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        shadowOf(screen).clickMenuItem(R.id.item_del);
        tab.findViewById(R.id.check_all).performClick();
        tab.findViewById(R.id.btnDel).performClick();
        // Unlike the first test, the delete is confirmed with the dialog's positive button, so the
        // record is removed.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();

        // The record goes first, and only after that does the queue tab show its empty view.
        waitFor(() -> DownLoadDao.getCourseList("1001").isEmpty());
        waitFor(() -> tab.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void deletingAnElectiveHandoutReportsTheResult() throws Exception {
        final List<Object> results = new ArrayList<>();
        final BaseView view = new BaseView() {
            public android.content.Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void toast(String msg) { }
            // Only messages with code 10008 are kept, and the test expects exactly one of them.
            public void handleMessage(EventMessage message) { if (message.what == 10008) results.add(message.obj); }
            public void showLoading() { }
            public void hideLoading() { }
        };
        DownloadListPresenter presenter = new DownloadListPresenter();
        presenter.attachView(view);
        // as the manager's delete builds it for an elective course's handouts
        IxleriaDownLoadInfo handouts = new IxleriaDownLoadInfo("1001", 7101);
        handouts.setProductType(IxleriaDownLoadProductType.ZILIAO);
        handouts.setCompletedSize(61);
        handouts.setElective(true);
        // singletonList cannot be changed, so it is copied into an ArrayList before being passed
        // on.
        presenter.deleteDownloads(new ArrayList<>(Collections.singletonList(handouts)));

        waitFor(() -> results.size() == 1);
        // Only the type of the result is checked, so either outcome of the delete passes.
        assertTrue(results.get(0) instanceof Boolean);
    }

    /**
     * Checks the condition before the first sleep, then every 10 ms for up to ten seconds, idling
     * the main looper each round so that posted callbacks run; when time runs out it throws an
     * AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
