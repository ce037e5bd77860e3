package com.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The live replay queue of DownloadManager: when the running download goes, the next one to run is
 * the first waiting one after it; paused ones are skipped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveDownloadQueueTest {

    private DownloadManager manager;
    private String dir;
    private final List<String> started = new ArrayList<>();

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "LIVE").getAbsolutePath() + "/";
        manager = DownloadManager.getInstance(app);
        manager.init("u1", dir);
    }

    /** a replay lesson of product 9, waiting (status 3) in the store */
    private DownloadTask lesson(int liveId) {
        DownloadTask task = new DownloadTask(liveId, "1013", 0, 9, 0, 0, 1013, "lesson" + liveId);
        manager.saveTask(task);
        manager.startDownload(task, new DownloadListener() {
            @Override
            public void onStart() {
                started.add(task.getDownId());
            }
        });
        return task;
    }

    private int status(DownloadTask task) {
        return manager.queryTask(task).getDownStatus();
    }

    @Test
    public void removingTheRunningDownloadStartsTheNextWaitingOne() {
        DownloadTask a = lesson(201);
        DownloadTask b = lesson(202);
        DownloadTask c = lesson(203);
        assertEquals("2010900", a.getDownId());
        // a is downloading, b was paused by the user, c waits
        manager.updateTaskState(Collections.singletonList(a), 1);
        manager.updateTaskState(Collections.singletonList(b), 2);
        manager.init("u1", dir);

        manager.removeTask(a);
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(manager.queryTask(a));
        assertEquals(2, status(b));
        assertEquals(1, status(c));
        assertEquals(Collections.singletonList(c.getDownId()), started);
    }
}
