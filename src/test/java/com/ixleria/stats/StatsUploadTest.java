/*
 * Drives the stats pipeline end to end. StatsTracker.init queues a StatsService start, which the
 * test runs itself. Tracked events then land in a session file named by StatsConfig.deviceKey
 * under StatsConfig.cacheDir. A second init with a fresh StatsService, plus a newly created
 * UploadService, sends that earlier file to the shared backend, whose stored "statsFiles" list is
 * read back. The first service is destroyed before the second init, so each start has its own
 * session.
 */
package com.ixleria.stats;

import android.app.Application;
import android.content.Intent;

import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;
import com.ixleria.stats.upload.UploadService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's statistics: tracked events go into the session's stats file, and the next start uploads
 * that file to the backend stand-in, which reads it back.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsUploadTest {
    /**
     * The backend shared by the whole run; its stored lists can already hold entries from other
     * tests.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = CourseBackend.get(); // the backend stand-in of the whole run
        // Upload requests go to this server's port through the ixleria.statsUrl property; tearDown
        // clears it so later tests do not inherit it.
        System.setProperty("ixleria.statsUrl", "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void tearDown() {
        System.clearProperty("ixleria.statsUrl");
    }

    @Test
    public void trackedEventsAreUploadedOnTheNextStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StatsTracker.init(app, "1001", "student", "3.6.0");
        ServiceController<StatsService> stats = startStatsService(app);
        // The path is taken after the first init, so it names the first session's file, which is
        // later checked for upload and for deletion.
        File sessionFile = new File(StatsConfig.cacheDir, StatsConfig.deviceKey);

        StatsTracker.trackEvent("video_open");
        StatsTracker.trackProperty("video_id", "42");
        // The file is written off the test thread, so this polls for up to 100 × 50 ms until the
        // property's key appears, then checks the earlier event.
        String content = waitFor(sessionFile, "video_id");
        assertTrue(content.contains("\"video_open\""));
        stats.destroy();

        // the next start: a new session file; the upload pass sends the earlier one
        Thread.sleep(5);
        StatsTracker.init(app, "1001", "student", "3.6.0");
        ServiceController<StatsService> stats2 = startStatsService(app);
        // Counting before UploadService is built means the later checks look for exactly one new
        // entry, whatever earlier tests stored.
        int before = server.getData().stored("statsFiles").size();
        Robolectric.buildService(UploadService.class).create();

        List<Map<String, String>> files = server.getData().stored("statsFiles");
        // Polls for up to 5 s (100 × 50 ms) until the upload adds an entry.
        for (int i = 0; i < 100 && files.size() == before; i++) {
            Thread.sleep(50);
            files = server.getData().stored("statsFiles");
        }
        assertEquals(before + 1, files.size());
        // Index before is the first entry this upload added; it must carry the first session's
        // file name and both tracked values.
        assertEquals(sessionFile.getName(), files.get(before).get("fileName"));
        assertTrue(files.get(before).get("content").contains("\"video_open\""));
        assertTrue(files.get(before).get("content").contains("\"42\""));
        // the uploaded file is deleted once the server has answered
        for (int i = 0; i < 100 && sessionFile.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(!sessionFile.exists());
        stats2.destroy();
    }

    /** Runs the StatsService that StatsTracker.init asked for, as the system would. */
    private static ServiceController<StatsService> startStatsService(Application app) {
        // Skips queued starts of other services until StatsService's intent is found, then creates
        // the service with that intent and calls startCommand with flags 0 and start id 1.
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (!intent.getComponent().getClassName().equals(StatsService.class.getName()));
        return Robolectric.buildService(StatsService.class, intent).create().startCommand(0, 1);
    }

    /**
     * Reads the whole file as UTF-8 up to 100 times, 50 ms apart; a missing file counts as empty,
     * and on timeout the last content read is returned without the text.
     */
    private static String waitFor(File file, String text) throws Exception {
        String content = "";
        for (int i = 0; i < 100 && !content.contains(text); i++) {
            Thread.sleep(50);
            content = file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        }
        return content;
    }
}
