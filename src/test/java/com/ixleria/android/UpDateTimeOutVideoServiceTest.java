/*
 * Checks that starting UpDateTimeOutVideoService for a downloaded lesson puts the served key back
 * into the lesson's key file. Setup signs in, binds the download service and registers a listener
 * that records finished task ids. The test downloads lesson 6101, keeps the key bytes it received
 * and overwrites the key file. It then starts the service with the lesson's video and waits on
 * RxBus for a Boolean result. The listener must be unregistered after each test because the
 * connection object is shared across the run.
 */
package com.ixleria.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.RxBus;
import com.ixleria.android.utils.UserManager;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.Downloads;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.service.DownloadServiceConnection;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.ixleria.downLoad.utils.FileUtils;
import com.ixleria.android.course.CourseTab;
import com.ixleria.backend.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;

/**
 * A downloaded lesson whose key has run out: the player starts UpDateTimeOutVideoService with the
 * video (as AbsPlayerActivity does), which asks the backend stand-in for the key of the playlist's
 * version and writes it over the downloaded key file.
 */
@RunWith(RobolectricTestRunner.class)
public class UpDateTimeOutVideoServiceTest {

    private Application app;
    private DownLoadListener2 listener;
    /**
     * Filled by the listener on its callback thread and read by waitFor through its condition.
     */
    private final List<Long> completed = new ArrayList<>();

    @Before
    public void signInAndBindDownloads() throws Exception {
        app = RuntimeEnvironment.getApplication();
        CourseTab.pointAtBackend();
        UserManager.saveUser(TestBackend.login());

        // Turns off the wifi-only preference so the download is not held back by the network type.
        DownloadPreferences.getInstance(app).setOnlyWifiDownload(false);
        Downloads.bindService(app);
        final String base = CourseContentTest.backend();
        // Each lesson's playlist address is the backend base plus the lesson's getEndTime value as
        // videoId and the current time in milliseconds, under app version "3.6.0".
        DownLoadDao.init(app, lesson -> base + "video/m3u8?videoId=" + lesson.getEndTime() + "&time=" + System.currentTimeMillis(), "3.6.0");
        // Running the main looper lets the service binding finish before the listener is
        // registered on the connection.
        shadowOf(Looper.getMainLooper()).idle();
        listener = new Downloads.Listener() {
            public void onDownloadCompleted(IxleriaDownLoadInfo info) { completed.add(info.getTaskId()); }
        };
        DownloadServiceConnection.getInstance(app).registerListener(listener);
    }

    @After
    public void signOut() {
        DownloadServiceConnection.getInstance(app).unregisterListener(listener);
        UserManager.logout();
    }

    @Test
    public void theServiceRenewsTheKeyOfTheVideoPlaying() throws Exception {
        File root = Downloads.root(app, "VIDEO");
        // user 1001's lesson 6101 (user product 7101, course 61, subject 61), video 501
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo("1001", 7101, 61, 61, 6101, 501, "听力第一讲", "",
                root.getAbsolutePath() + "/", 4096, IxleriaDownLoadProductType.TONGYONG);
        assertTrue(DownLoadDao.insert(lesson));
        DownLoadDao.startDownload(lesson);
        // Either the completion callback or a COMPLETE row ends the wait, so a finish seen only in
        // the store also counts.
        waitFor(() -> completed.contains(6101L) || downloaded(6101));
        // The key file sits in the lesson's task folder and is named after the lesson title with
        // the ".m3u8Key" suffix.
        File key = new File(FileUtils.getTaskDir(lesson), "听力第一讲.m3u8Key");
        byte[] served = Files.readAllBytes(key.toPath());
        // the key has gone bad
        Files.write(key.toPath(), new byte[16]);

        final List<Boolean> results = new ArrayList<>();
        // The subscription is made before the service starts, so a result posted while the service
        // runs is caught.
        Disposable done = RxBus.getDefault().toObservable(Boolean.class).subscribe(results::add);
        Video video = new Video("听力第一讲", "", 6101);
        // The user and user product match the inserted lesson (1001, 7101), so the service can
        // find the downloaded task for node 6101.
        video.userId = "1001";
        video.productId = 7101;
        Intent start = new Intent(app, UpDateTimeOutVideoService.class).putExtra("isPlay", true).putExtra("currentVideo", video);
        // Creates the service and delivers the start intent with flags 0 and start id 1.
        Robolectric.buildService(UpDateTimeOutVideoService.class, start).create().startCommand(0, 1);
        waitFor(() -> !results.isEmpty());
        // Disposing the subscription keeps later bus posts out of this test's list.
        done.dispose();

        assertEquals(Boolean.TRUE, results.get(0));
        assertArrayEquals(served, Files.readAllBytes(key.toPath()));
        // the share of the key's time after which the app renews it, as the stand-in answers
        assertEquals(0.8f, DownloadPreferences.getInstance(app).getThreshold(), 0.001f);
    }

    /** Whether the lesson's row says it is downloaded (the store is the app's, shared by the run). */
    private static boolean downloaded(long nodeId) {
        // Scans every stored row of user 1001's course and compares each row's getPriority value
        // with the COMPLETE state code.
        for (IxleriaDownLoadInfo row : DownLoadDao.queryByCourse("1001", 7101, 61, 61)) {
            if (row.getTaskId() == nodeId && row.getPriority() == DownLoadTaskState.COMPLETE.code) return true;
        }
        return false;
    }

    /**
     * Polls every 20 ms for up to 20 seconds and runs the main looper after each sleep, so
     * main-thread callbacks can make the condition true. A condition that is already true returns
     * at once, and a timeout throws AssertionError.
     */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
