/*
 * Runs the download engine end to end against a BackendServer on a free loopback port, storing
 * files under the root that Downloads.root gives for "VIDEO". setUp points NetworkManager at the
 * server and initialises DownloadManager with the playlist observer from Downloads.playlists. It
 * also adds a listener that records completions and pauses and turns any reported error into an
 * AssertionError. Each test inserts its lesson through lesson() and starts it on DownloadManager
 * or through the app's bound service. It then waits on the completed or paused lists and checks
 * the files on disk and the task's row in DownLoadDatabase.
 */
package com.ixleria.downLoad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixleria.downLoad.store.DownLoadDatabase;
import com.ixleria.downLoad.utils.DownloadPreferences;
import com.ixleria.downLoad.utils.FileUtils;

import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.ixleria.backend.BackendServer;
import com.ixleria.backend.DownloadFilesHandler;

/**
 * The recorded-course engine (DownloadManager -> DownLoadScheduler -> tasks) against the backend
 * stand-in on loopback (its DownloadFilesHandler serves the playlists, keys, segments and files).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadEngineTest {

    private BackendServer server;
    /**
     * The server's base URL without its trailing slash, so paths such as "/download/file/701" can
     * be appended; NetworkManager is given it with the slash restored.
     */
    private String base;
    private Application app;
    private File root;
    /**
     * Filled by the listener callbacks; tests poll their sizes.
     */
    private final List<IxleriaDownLoadInfo> completed = new ArrayList<>();
    private final List<IxleriaDownLoadInfo> paused = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(0);
        base = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);

        app = RuntimeEnvironment.getApplication();
        NetworkManager.getInstance(app).init(base + "/", "app", "secret", "1.0", false);
        root = Downloads.root(app, "VIDEO");

        DownloadManager manager = DownloadManager.getInstance(app);
        manager.init(new IxleriaDownloadConfiguration(2, "test"));
        manager.setObserver(Downloads.playlists(base));
        manager.addListener(new Downloads.Listener() {
            public void onDownloadPaused(IxleriaDownLoadInfo info) { paused.add(info); }
            public void onDownloadCompleted(IxleriaDownLoadInfo info) { completed.add(info); }
            // Any error the engine reports fails the test with its code and message, instead of
            // leaving a wait to run out.
            public void onDownloadError(IxleriaDownLoadInfo info, IxleriaDownloadException error) {
                throw new AssertionError(error.getErrorCode() + " " + error.getErrorMessage());
            }
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** user "u1", product 9, course 33, lesson taskId, video videoId, stored under the root */
    private IxleriaDownLoadInfo lesson(long taskId, long videoId, IxleriaDownLoadProductType type) {
        IxleriaDownLoadInfo info = new IxleriaDownLoadInfo("u1", 9, 33, taskId, videoId, "lesson" + taskId,
                "", root.getAbsolutePath() + "/", 0, type);
        // The row must insert, or the test stops here before any download starts.
        assertTrue(DownLoadDatabase.getInstance(app).insertTask(info));
        return info;
    }

    private void awaitCompleted(int count) throws Exception {
        // Waits for at least count completions, then demands exactly count, so an extra completion
        // also fails.
        Downloads.await(() -> completed.size() >= count);
        assertEquals(count, completed.size());
    }

    @Test
    public void m3u8DownloadWritesPlaylistKeyAndSegments() throws Exception {
        IxleriaDownLoadInfo info = lesson(1001, 501, IxleriaDownLoadProductType.IXLERIA);

        DownloadManager.getInstance(app).start(info);
        awaitCompleted(1);

        File dir = new File(FileUtils.getTaskDir(info));
        // The saved playlist is named after the task id.
        File playlist = new File(dir, "1001.m3u8");
        assertTrue(playlist.exists());
        String text = new String(Files.readAllBytes(playlist.toPath()), "UTF-8");
        // the saved playlist points at the local key and segment files
        assertTrue(text.contains("URI=\"lesson1001.m3u8Key\""));
        assertTrue(text.contains("\nseg2.ts\n"));
        assertFalse(text.contains("http://"));
        byte[] key = Files.readAllBytes(new File(dir, "lesson1001.m3u8Key").toPath());
        assertEquals("KEY0000000000501", new String(key, "US-ASCII"));
        // Each of the three segments is 4096 bytes, and its byte at offset 100 must equal
        // DownloadFilesHandler.contentByte for video 501, segment n, offset 100, so segments are
        // neither swapped nor cut short.
        for (int n = 0; n < 3; n++) {
            byte[] seg = Files.readAllBytes(new File(dir, "seg" + n + ".ts").toPath());
            assertEquals(4096, seg.length);
            assertEquals(DownloadFilesHandler.contentByte(501, n, 100), seg[100]);
        }
        IxleriaDownLoadInfo stored = DownLoadDatabase.getInstance(app).findCompletedTask("u1", 9, 33, 1001);
        // The stored priority column holds the task's state code, here COMPLETE's.
        assertEquals(DownLoadTaskState.COMPLETE.code, stored.getPriority());
        // key plus three segments, all done
        assertEquals(4, stored.getTotalAmount());
        assertEquals(4, stored.getDownloadedAmount());
    }

    @Test
    public void downloadStartedThroughTheAppsServiceCompletes() throws Exception {
        // the service as the app binds it (DownLoadManager -> DownloadServiceConnection)
        Downloads.bindService(app);
        // Initialises the app-side manager with the same observer and an empty header map.
        DownLoadManager.getInstance(app).initialize(new IxleriaDownloadConfiguration(2, "1.0"),
                Downloads.playlists(base),
                new HashMap<String, String>());
        // Drains the main looper after initialize, before the listener and the task are added.
        shadowOf(Looper.getMainLooper()).idle();
        DownLoadManager.getInstance(app).addListener(new Downloads.Listener() {
            public void onDownloadCompleted(IxleriaDownLoadInfo info) { completed.add(info); }
        });
        IxleriaDownLoadInfo info = lesson(1003, 502, IxleriaDownLoadProductType.IXLERIA);

        DownLoadManager.getInstance(app).addTask(info);
        // both listeners (the one of setUp and the service's) hear the completion
        awaitCompleted(2);
        // Video 502 has a fifth segment, seg4.ts, which must exist once the download is done.
        assertTrue(new File(FileUtils.getTaskDir(info), "seg4.ts").exists());
        // After completion the manager reports nothing running.
        assertFalse(DownLoadManager.getInstance(app).isRunning());
    }

    @Test
    public void downloadNotAllowedOnThisNetworkPausesThenResumes() throws Exception {
        IxleriaDownLoadInfo info = lesson(1002, 502, IxleriaDownLoadProductType.IXLERIA);
        // Wi-Fi only, and the test device is not on Wi-Fi: the task pauses itself
        DownloadPreferences.getInstance(app).setOnlyWifiDownload(true);
        DownloadManager.getInstance(app).start(info);
        // Polls for up to 10 s, idling the main looper every 20 ms, until the pause callback
        // arrives.
        long end = System.currentTimeMillis() + 10000;
        while (paused.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, paused.size());
        // No playlist was saved, so the pause came before any file was written.
        assertFalse(new File(FileUtils.getTaskDir(info), "1002.m3u8").exists());

        DownloadPreferences.getInstance(app).setOnlyWifiDownload(false);
        // Once the rule is lifted, the same info starts again and must complete with all five
        // segments of video 502.
        DownloadManager.getInstance(app).start(info);
        awaitCompleted(1);
        for (int n = 0; n < 5; n++) {
            assertTrue(new File(FileUtils.getTaskDir(info), "seg" + n + ".ts").exists());
        }
    }

    @Test
    public void pausingAWaitingLessonThatIsNotRunningStoresItAsPaused() throws Exception {
        IxleriaDownLoadInfo info = lesson(1004, 501, IxleriaDownLoadProductType.IXLERIA);
        // left waiting by an earlier run of the app; nothing is downloading now
        DownLoadDatabase.getInstance(app).updateTaskState("u1", 9, 33, 1004, DownLoadTaskState.WAIT);

        // The task waits in the database but is not running, so pause has only the stored row to
        // change.
        DownloadManager.getInstance(app).pause(info);
        // findCompletedTask returns the row in whatever state it holds; here it must read PAUSED.
        assertEquals(DownLoadTaskState.PAUSED.code, DownLoadDatabase.getInstance(app).findCompletedTask("u1", 9, 33, 1004).getPriority());
    }

    @Test
    public void resourceDownloadResumesAPartialFile() throws Exception {
        IxleriaDownLoadInfo info = lesson(701, 0, IxleriaDownLoadProductType.ZILIAO);
        // A resource task downloads from the URL held in subject, here the handler's file 701.
        info.setSubject(base + "/download/file/701");
        // an earlier run stored 1000 of 300000 bytes in the temp file
        info.setTotalAmount(300000);
        DownLoadDatabase.getInstance(app).updateTotalTs(info);
        info.setDownloadedAmount(1000);
        DownLoadDatabase.getInstance(app).updateDownloadedTs(info);
        // The temp file gets exactly the first 1000 bytes the handler would serve, so a correct
        // resume fetches only bytes 1000 through 299999 and appends them.
        try (RandomAccessFile raf = new RandomAccessFile(FileUtils.getTempFilePath(info), "rw")) {
            for (int i = 0; i < 1000; i++) raf.write(DownloadFilesHandler.contentByte(701, 0, i));
        }

        // the temp file becomes the lesson's file beside it; the task reports it as the category
        File done = new File(FileUtils.getTaskParentDir(info) + "lesson701");
        DownloadManager.getInstance(app).start(info);
        awaitCompleted(1);

        // The file may appear after the completion callback, so the test polls for it for up to 5
        // s.
        long end = System.currentTimeMillis() + 5000;
        while (!done.exists() && System.currentTimeMillis() < end) Thread.sleep(20);
        // The completed info reports the final file path in its category field.
        assertEquals(done.getPath(), completed.get(0).getCategory());
        byte[] bytes = Files.readAllBytes(done.toPath());
        byte[] expected = new byte[300000];
        for (int i = 0; i < expected.length; i++) expected[i] = DownloadFilesHandler.contentByte(701, 0, i);
        // Comparing all 300000 bytes catches a resume that repeats or skips data at the 1000-byte
        // boundary.
        assertArrayEquals(expected, bytes);
    }
}
