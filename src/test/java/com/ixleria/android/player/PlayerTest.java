/*
 * Drives the lesson player screens under Robolectric against a backend server shared by the whole
 * run. Each test builds a list of Video or LiveItem entries and registers each media source with
 * ShadowMediaPlayer so the shadowed player reports a 600000 ms length. It then launches the
 * activity and idles the main looper so playback and its callbacks run. setUp must run first: it
 * fetches the server, installs the application base and a network client aimed at the server, sets
 * Wi-Fi and logs in. Assertions read the activity's state and the records the server stores under
 * "videoProgress", "playInfo" and "playInfoLogins", polling with waitFor because uploads finish
 * off the main thread.
 */
package com.ixleria.android.player;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.model.entry.VideoProcess;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.Speed;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;
import com.ixleria.android.player.ui.controller.MediaController;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.model.User;
import com.google.gson.Gson;
import com.ixleria.android.course.live.model.LiveItem;
import com.ixleria.android.presenter.MainDataPresenter;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;
import com.ixleria.backend.TestBackend;

import net.ixleria.lib.net.NetworkManager;

import org.ixleria.mediaplayer.KoolVideoView;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A recorded lesson in the player screen (DownloadedFullScreenActivity on the player stack), from
 * a file the backend stand-in serves: it plays, pauses, seeks, changes speed and site; its progress
 * is saved, uploaded to the stand-in and read back when the lesson opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Length in milliseconds that every registered source reports: 600000 ms is ten minutes.
     * getTotalPosition is compared with it, and the end-of-lesson tests seek to DURATION - 2000 =
     * 598000 ms.
     */
    private static final int DURATION = 600000;
    /**
     * Static because the static helpers played, finished and node7002 read its stored records;
     * each setUp assigns it again.
     */
    private static BackendServer server;
    /**
     * The logged-in user's id as a string, compared with the "userId" field of uploaded progress
     * and play reports and used as the key of saved positions.
     */
    private String userId;

    @Before
    public void setUp() throws Exception {
        // the backend stand-in of the whole run (see CourseContentTest.backend)
        server = CourseBackend.get();
        // Must follow the server assignment, because startApp reads server.getBaseUrl().
        startApp();
        // the device: on Wi-Fi; the signed-in user of the stand-in's data
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected Wi-Fi is the default network for every test; the mobile-data test replaces it
        // with TYPE_MOBILE and the offline test with null.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Signs in against the server; the returned numeric id becomes the string userId.
        userId = String.valueOf(TestBackend.login().getUser_id());
    }

    /** Until the manifest's application (IxleriaApp) makes them: the app's base with its database. */
    private static void startApp() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // A new base is built only when the registered one isn't this Application, so a second
        // call for the same Application keeps the existing base and its database session.
        if (BaseApplication.getBaseApplication() != app) {
            // The anonymous subclass roots downloads under the app's files directory, reports a
            // non-debug "product" build, always claims a login and makes user saving and deleting
            // do nothing.
            new BaseApplication(app, 0, false, 0, 0, new Intent()) {
                @Override public String getDownLoadRootPath() { return app.getFilesDir().getPath(); }
                @Override public boolean getBuildConfigDebug() { return false; }
                @Override public String getBuildConfigType() { return "product"; }
                @Override public int getBuildConfigEnv() { return 3; }
                @Override public void saveUser(User user) { }
                @Override protected void delteUser() { }
                @Override public boolean isLogin() { return true; }
                @Override public void onCreate() {
                    super.onCreate();
                    // The database is opened after the base's own onCreate, and its session is
                    // kept in daoSession so the repositories the tests create can read and write
                    // progress rows.
                    AppOpenHelper.initDatabase(app);
                    daoSession = AppOpenHelper.getDaoSession();
                }
            }.onCreate();
        }
        // Runs on every setUp, even when the base already exists, so AppConfig and NetworkManager
        // both send requests to the current server's URL.
        AppConfig.getInstance().setBaseUrl(server.getBaseUrl());
        NetworkManager.getInstance(app).init(server.getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
    }

    @After
    public void tearDown() {
        // Clears ShadowMediaPlayer's static media registrations and provider so one test's sources
        // don't carry into the next.
        ShadowMediaPlayer.resetStaticState();
    }

    private Video lesson(long nodeId) {
        // Lessons default to video id 501; only the tests that need distinct sources pass their
        // own.
        return lesson(nodeId, 501);
    }

    private Video lesson(long nodeId, long videoId) {
        // For videoId 501 the URL is the server's base URL followed by "video/m3u8?videoId=501";
        // nodeId is the lesson's node in the saved-progress key.
        Video video = new Video("Lesson " + nodeId, server.getBaseUrl() + "video/m3u8?videoId=" + videoId, nodeId);
        video.videoId = String.valueOf(videoId);
        video.userId = AppPrefs.getUserId();
        // Product 3001 and course 5001 are the ids the assertions pass to getPlayPosition and find
        // in the uploaded records.
        video.productId = 3001;
        video.courseId = 5001;
        // Registers the URL with a DURATION length and no preparation delay, so the shadowed
        // player can prepare this source at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.url)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        return video;
    }

    /**
     * Wraps the lessons in a VideoList named "Unit 1" and starts at index 0. setup() runs create,
     * start and resume, and the idle runs posted work, so the first lesson is already playing when
     * this returns.
     */
    private ActivityController<DownloadedFullScreenActivity> open(Video... videos) {
        VideoList list = new VideoList();
        list.name = "Unit 1";
        list.setVideoList(new ArrayList<>(Arrays.asList(videos)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadedFullScreenActivity.class)
                .putExtra("video_list", list).putExtra("video_position", 0);
        ActivityController<DownloadedFullScreenActivity> controller = Robolectric.buildActivity(DownloadedFullScreenActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void lessonPlaysPausesSeeksAndChangesSpeedAndSite() throws Exception {
        Video video = lesson(7001);
        ActivityController<DownloadedFullScreenActivity> controller = open(video);
        DownloadedFullScreenActivity activity = controller.get();
        KoolVideoView videoView = activity.mMediaUi.getVideoView();
        // Playback starts with no user action once the activity is set up.
        assertTrue(videoView.isPlaying());
        assertEquals(DURATION, activity.getTotalPosition());

        // The same iv_pause view toggles: the first click pauses, the second resumes.
        activity.findViewById(R.id.iv_pause).performClick();
        assertFalse(videoView.isPlaying());
        activity.findViewById(R.id.iv_pause).performClick();
        assertTrue(videoView.isPlaying());

        MediaController bar = (MediaController) activity.findViewById(R.id.view_media_controller);
        // seekTo followed by finishSeek and an idle moves the player to 120000 ms, two minutes in.
        bar.seekTo(120000);
        bar.finishSeek();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(120000, activity.getCurrentPosition());

        // A 1.5x speed chosen through the listener lands both on the video view and in AppPrefs,
        // so it outlives this screen.
        activity.getSpeedSelectListener().onSpeedSelected(new Speed(1.5f));
        assertEquals(1.5f, videoView.getSpeed(), 0f);
        assertEquals(1.5f, AppPrefs.getCurrentSpeed(), 0f);

        // the sites come from the stand-in: the default entry, then the data's hosts
        waitFor(() -> activity.getSiteList().size() > 1);
        Site chosen = activity.getSiteList().get(1);
        activity.getSiteSelectListener().onSiteSelected(chosen);
        assertEquals(chosen, activity.getCurrentSite());
        // Ending the lifecycle stops the player before the next test registers its sources.
        controller.pause().stop().destroy();
    }

    @Test
    public void progressIsSavedUploadedAndReadBack() throws Exception {
        Video video = lesson(7002);
        ActivityController<DownloadedFullScreenActivity> controller = open(video);
        // Advancing the looper clock by 30 s moves the shadowed player's position with it, hence a
        // position of at least 30000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        int position = controller.get().getCurrentPosition();
        assertTrue(position >= 30000);
        // Pausing the activity saves the position locally and uploads it to the server.
        controller.pause();

        List<Map<String, String>> uploaded = waitForUpload();
        // Exactly one record for node 7002 must reach the server for this one pause.
        assertEquals(1, uploaded.size());
        Map<String, String> record = uploaded.get(0);
        assertEquals(userId, record.get("userId"));
        assertEquals("5001", record.get("courseId"));
        // recordTime is sent in seconds: a position of 30000 ms is expected as 30.0, within 0.01.
        assertEquals(position / 1000f, Float.parseFloat(record.get("recordTime")), 0.01f);
        // The local row keyed by user, product 3001, course 5001 and node 7002 holds the position
        // in milliseconds.
        assertEquals(position, new VideoProcessRepository().getPlayPosition(video.userId, 3001, 5001, 7002));
        // Once the server accepts the upload, the user has no unuploaded rows left.
        waitFor(() -> new VideoProcessRepository(video.userId).getUnuploadedVideos().isEmpty());
        controller.stop().destroy();

        // opened again, the lesson goes on from the saved position
        ActivityController<DownloadedFullScreenActivity> again = open(lesson(7002));
        // The new screen starts at the saved position rather than at zero.
        assertEquals(position, again.get().getCurrentPosition());
        again.pause().stop().destroy();
    }

    /** With "play on Wi-Fi only", a switch to mobile data pauses an online lesson. */
    @Test
    public void mobileDataPausesAWifiOnlyLesson() throws Exception {
        // Set before the lesson opens, so the player sees the Wi-Fi-only preference from its
        // start.
        AppPrefs.setJustPlayUnderWifi(true);
        ActivityController<DownloadedFullScreenActivity> controller = open(lesson(7007));
        KoolVideoView videoView = controller.get().mMediaUi.getVideoView();
        assertTrue(videoView.isPlaying());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network becomes connected mobile data; only the broadcast below tells the player
        // about it.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        // Robolectric delivers the broadcast on the main looper, so the idle that follows is what
        // runs the player's receiver.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(videoView.isPlaying());
        controller.pause().stop().destroy();
    }

    /** A ringing phone pauses the lesson; the call's end plays it on. */
    @Test
    public void aPhoneCallPausesTheLessonUntilItEnds() throws Exception {
        ActivityController<DownloadedFullScreenActivity> controller = open(lesson(7009));
        KoolVideoView videoView = controller.get().mMediaUi.getVideoView();
        assertTrue(videoView.isPlaying());
        // The ringing state pauses playback once the broadcast is delivered by the idle.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(videoView.isPlaying());
        // The idle state, after a ring, resumes the lesson that the call paused.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(videoView.isPlaying());
        controller.pause().stop().destroy();
    }

    /** A downloaded lesson plays from its file under the download root, with no network at all. */
    @Test
    public void downloadedLessonPlaysOffline() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means no connection of any type.
        shadowOf(cm).setActiveNetworkInfo(null);
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ixleria/VIDEO/");
        // The download root gets a trailing slash; the lesson's file then sits under it at
        // product/course/node, 3001/5001/7006.
        AppPrefs.setDownloadRootPath(root.getPath() + "/");
        File file = new File(root, "3001/5001/7006/index.m3u8");
        file.getParentFile().mkdirs();
        // A minimal playlist header makes the file exist with content on disk.
        Files.write(file.toPath(), "#EXTM3U\n".getBytes());
        Video video = lesson(7006);
        video.url = file.getPath();
        video.isNativeVideo = true;
        // The file path replaces the server URL, so it needs its own registration with the
        // shadowed player.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.url)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        ActivityController<DownloadedFullScreenActivity> controller = open(video);
        // isPlayOnline is false for this native, downloaded lesson, and it plays with no network.
        assertFalse(controller.get().isPlayOnline());
        assertTrue(controller.get().mMediaUi.getVideoView().isPlaying());
        controller.pause().stop().destroy();
    }

    /** At the end of a lesson the next one plays; the finished one is saved as finished. */
    @Test
    public void theNextLessonPlaysAtTheEnd() throws Exception {
        // Auto-next must be on for the player to advance at the end.
        AppPrefs.setKeyAutoNext(true);
        // Distinct video ids 501 and 502 give the two lessons separate media sources.
        ActivityController<DownloadedFullScreenActivity> controller = open(lesson(7004, 501), lesson(7005, 502));
        DownloadedFullScreenActivity activity = controller.get();
        MediaController bar = (MediaController) activity.findViewById(R.id.view_media_controller);
        // 598000 ms leaves 2 s; idling 3 s passes the end, so completion fires and the next lesson
        // starts.
        bar.seekTo(DURATION - 2000);
        bar.finishSeek();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // mCurVideo now points at the second lesson.
        assertEquals(7005, activity.mCurVideo.nodeId);
        assertTrue(activity.mMediaUi.getVideoView().isPlaying());
        // The finished lesson's upload carries isFinished "1" for node 7004, possibly after the
        // next lesson has started.
        waitFor(() -> finished(7004) != null);
        controller.pause().stop().destroy();
    }

    /** A double-teacher replay, opened as the live course list opens it, plays the chosen item from the backend. */
    @Test
    public void aDoubleTeacherReplayPlaysTheChosenItem() throws Exception {
        // Two replay items, 7100 and 7101, with videoID 501 and 502.
        LiveItem[] items = new Gson().fromJson("[{\"itemId\":\"7100\",\"name\":\"Replay 1\",\"type\":2,\"videoID\":501,\"hlsType\":1},"
                + "{\"itemId\":\"7101\",\"name\":\"Replay 2\",\"type\":2,\"videoID\":502,\"hlsType\":1}]", LiveItem[].class);
        // the player signs the URL with the time it opens at: any URL plays here
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_allow_3g4g", false);
        bundle.putSerializable("node_list", new ArrayList<>(Arrays.asList(items)));
        // The select id 502 equals the second item's videoID, and the screen is expected to open
        // that item, 7101.
        bundle.putLong("node_select_id", 502);
        bundle.putLong("user_product_id", 7103);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoubleTeacherVideoFullScreenActivity.class).putExtras(bundle);
        ActivityController<DoubleTeacherVideoFullScreenActivity> controller = Robolectric.buildActivity(DoubleTeacherVideoFullScreenActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DoubleTeacherVideoFullScreenActivity activity = controller.get();
        assertEquals(7101, activity.mCurVideo.nodeId);
        Uri url = Uri.parse(activity.mCurVideo.url);
        // The part of the URL before '?' must equal AppConfig.videoM3u8Url, with videoId 502 and
        // the stored sid as query parameters.
        assertEquals(AppConfig.videoM3u8Url, url.toString().substring(0, url.toString().indexOf('?')));
        assertEquals("502", url.getQueryParameter("videoId"));
        assertEquals(AppPrefs.getSid(), url.getQueryParameter("sid"));
        assertTrue(activity.mMediaUi.getVideoView().isPlaying());
        // another item chosen: the one that played keeps its own position
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Opens the play list panel, whose rows are then tapped by their text.
        activity.findViewById(R.id.tv_play_list).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.ixleria.android.course.CourseTab.tapRow(activity.findViewById(R.id.rv_panel), "Replay 1");
        // After 10 s on item 7101 its saved position under product 0 and course 0 exceeds 3000 ms,
        // while 7100, never played, stays 0.
        waitFor(() -> new VideoProcessRepository().getPlayPosition(userId, 0, 0, 7101) > 3000);
        assertEquals(0, new VideoProcessRepository().getPlayPosition(userId, 0, 0, 7100));
        controller.pause().stop().destroy();
    }

    /** At the end of a double-teacher replay the next item of the list plays. */
    @Test
    public void aDoubleTeacherReplayGoesOnToTheNextItem() throws Exception {
        AppPrefs.setKeyAutoNext(true);
        LiveItem[] items = new Gson().fromJson("[{\"itemId\":\"7100\",\"name\":\"Replay 1\",\"type\":2,\"videoID\":501,\"hlsType\":1},"
                + "{\"itemId\":\"7101\",\"name\":\"Replay 2\",\"type\":2,\"videoID\":502,\"hlsType\":1}]", LiveItem[].class);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(DURATION, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoubleTeacherVideoFullScreenActivity.class)
                .putExtra("node_list", new ArrayList<>(Arrays.asList(items))).putExtra("node_select_id", 501L);
        ActivityController<DoubleTeacherVideoFullScreenActivity> controller = Robolectric.buildActivity(DoubleTeacherVideoFullScreenActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        DoubleTeacherVideoFullScreenActivity activity = controller.get();
        assertEquals(7100, activity.mCurVideo.nodeId);
        MediaController bar = (MediaController) activity.findViewById(R.id.view_media_controller);
        // As with downloaded lessons, idling 3 s past a seek to 2 s before the end completes the
        // item and starts the next one.
        bar.seekTo(DURATION - 2000);
        bar.finishSeek();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(7101, activity.mCurVideo.nodeId);
        controller.pause().stop().destroy();
    }

    /**
     * The main screen asks the gateway (a setting: here the stand-in's) for the play-info socket;
     * a lesson that opens then reports its play there.
     */
    @Test
    public void aPlayIsReportedOnTheSocketTheGatewayNames() throws Exception {
        // The gateway URL must be set before requestGateway reads it.
        AppConfig.getInstance().setGatewayUrl(server.getGatewayUrl());
        new MainDataPresenter().requestGateway();
        // The port arrives asynchronously and must equal the port of the server's socket server.
        waitFor(() -> AppPrefs.getLongConnectionPort() != null);
        assertEquals(String.valueOf(server.getSocketServer().getPort()), AppPrefs.getLongConnectionPort());

        // the lesson takes a second to prepare: the player's socket logs in meanwhile
        int logins = server.getData().stored("playInfoLogins").size();
        Video video = lesson(7008, 508);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.url)),
                new ShadowMediaPlayer.MediaInfo(DURATION, 1000));
        ActivityController<DownloadedFullScreenActivity> controller = open(video);
        waitFor(() -> server.getData().stored("playInfoLogins").size() > logins);
        Thread.sleep(200); // the client reads the login reply
        // Two seconds of looper time pass the one-second preparation, so playback starts and its
        // report is sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> played("508") != null);
        Map<String, String> report = played("508");
        assertEquals(userId, report.get("userId"));
        // productInfo joins product 3001, course 5001 and node 7008 with '@', then two empty
        // fields and the title, whose space is sent as '+': "Lesson 7008" becomes "Lesson+7008".
        assertEquals("3001@5001@7008@@@Lesson+7008", report.get("productInfo"));
        controller.pause().stop().destroy();
    }

    /**
     * Returns the first play report with this video id, or null, so waitFor can poll it with !=
     * null.
     */
    private static Map<String, String> played(String videoId) {
        for (Map<String, String> r : server.getData().stored("playInfo")) {
            if (videoId.equals(r.get("videoId"))) {
                return r;
            }
        }
        return null;
    }

    /**
     * Matches only records of this node whose isFinished is "1"; progress records without that
     * flag are skipped.
     */
    private static Map<String, String> finished(long nodeId) {
        for (Map<String, String> r : server.getData().stored("videoProgress")) {
            if (String.valueOf(nodeId).equals(r.get("nodeId")) && "1".equals(r.get("isFinished"))) {
                return r;
            }
        }
        return null;
    }

    /** A later save of less completion keeps the higher completion; the position is the latest. */
    @Test
    public void completionNeverGoesBack() {
        new VideoProcessRepository().saveProcess(new VideoProcess(userId, 3001, 5001, 7003, 501, false, 48000, 0, "Lesson 3", "80"));
        new VideoProcessRepository().saveProcess(new VideoProcess(userId, 3001, 5001, 7003, 501, false, 24000, 0, "Lesson 3", "40"));
        List<VideoProcess> rows = new ArrayList<>();
        // Only node 7003's rows are kept, since the user's unuploaded rows may include other
        // lessons'.
        for (VideoProcess p : new VideoProcessRepository(userId).getUnuploadedVideos()) {
            if (p.getNodeId() == 7003) {
                rows.add(p);
            }
        }
        assertEquals(1, rows.size());
        assertEquals("80", rows.get(0).getCompletionProgress());
        assertEquals(24000, rows.get(0).getCurrentPosition());
        assertEquals(24000, new VideoProcessRepository().getPlayPosition(userId, 3001, 5001, 7003));
    }

    /** One store saving two lessons keeps each lesson's own completion. */
    @Test
    public void eachLessonKeepsItsOwnCompletion() {
        // A single repository instance saves both lessons, so one lesson's completion must not
        // carry over to the other.
        VideoProcessRepository repository = new VideoProcessRepository();
        repository.saveProcess(new VideoProcess(userId, 3001, 5001, 7004, 501, false, 48000, 0, "Lesson 4", "80"));
        repository.saveProcess(new VideoProcess(userId, 3001, 5001, 7005, 501, false, 24000, 0, "Lesson 5", "40"));
        for (VideoProcess p : new VideoProcessRepository(userId).getUnuploadedVideos()) {
            if (p.getNodeId() == 7005) {
                assertEquals("40", p.getCompletionProgress());
            }
        }
    }

    private interface Condition {
        /**
         * Declared to throw Exception, so the lambdas can call repository and server code with
         * checked exceptions.
         */
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        // Polls up to 100 times with 50 ms sleeps, about 5 s, idling the main looper each round so
        // posted callbacks and replies are processed.
        for (int i = 0; i < 100 && !condition.holds(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The condition is checked once more, and the test fails if it still doesn't hold.
        assertTrue(condition.holds());
    }

    /** The uploaded progress records of node 7002. */
    private static List<Map<String, String>> waitForUpload() throws Exception {
        waitFor(() -> !node7002().isEmpty());
        return node7002();
    }

    private static List<Map<String, String>> node7002() {
        // Collects every matching record, not just the first, so the caller can assert that
        // exactly one upload happened.
        List<Map<String, String>> records = new ArrayList<>();
        for (Map<String, String> r : server.getData().stored("videoProgress")) {
            if ("7002".equals(r.get("nodeId"))) {
                records.add(r);
            }
        }
        return records;
    }
}
