/*
 * Binds the app's download service against the course test backend, points DownLoadDao at that
 * backend's playlists, and registers listeners that record completed task ids. Lessons are then
 * queued through DownloadQueue. The lesson cases check that lessons finish in queue order and move
 * from the unfinished list to the downloaded query. They also check that deleting or pausing one
 * lesson touches only that lesson's row and files. The replay case checks that removing a waiting
 * replay does not queue the running one again. tearDown unregisters the listeners and clears the
 * shared queue so that nothing leaks into the next case.
 */
package com.ixleria.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.download.DownloadListener;
import com.download.DownloadTask;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.Downloads;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.service.DownloadServiceConnection;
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
import java.util.ArrayList;
import java.util.List;

/**
 * Lessons queued as the course screens queue them (DownLoadDao rows, then DownloadQueue) download
 * one after another through the app's download service against the backend stand-in; the
 * downloaded lists and deletes go through DownLoadDao.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadQueueTest {

    private BackendServer server;
    private String base;
    private Application app;
    private File root;
    /**
     * Task ids in the order onDownloadCompleted reports them; the order assertions read this list.
     */
    private final List<Long> completed = new ArrayList<>();
    /**
     * Kept so that tearDown can unregister the same instances.
     */
    private final List<DownLoadListener2> listeners = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = CourseBackend.get();
        // Drops the last character of the base URL; init below adds "/" back.
        base = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);
        app = RuntimeEnvironment.getApplication();
        // The network client is pointed at the backend before the service or DAO makes any
        // request.
        NetworkManager.getInstance(app).init(base + "/", "app", "secret", "1.0", false);
        root = Downloads.root(app, "VIDEO");
        // the live replay manager, as IxleriaApp creates it at start with the application
        com.download.DownloadManager.getInstance(app);

        // the download service as the app binds it
        Downloads.bindService(app);
        // The DAO is initialised after the bind, and the idle lets the main looper run the pending
        // connection work.
        DownLoadDao.init(app, Downloads.playlists(base), "1.0");
        shadowOf(Looper.getMainLooper()).idle();
        // as IxleriaApp.registerDownLoadCallBack does
        listeners.add(new LoggingDownloadListener(app));
        listeners.add(new Downloads.Listener() {
            public void onDownloadCompleted(IxleriaDownLoadInfo info) { completed.add(info.getTaskId()); }
        });
        // Each listener is registered with the service connection; tearDown removes the same list.
        for (DownLoadListener2 listener : listeners) {
            DownloadServiceConnection.getInstance(app).registerListener(listener);
        }
    }

    @After
    public void tearDown() {
        for (DownLoadListener2 listener : listeners) {
            DownloadServiceConnection.getInstance(app).unregisterListener(listener);
        }
        DownloadQueue.getInstance().clear();
    }

    /** product 40, course 41, subject 42, as the course screens build a lesson */
    private IxleriaDownLoadInfo lesson(String user, long nodeId, long videoId) {
        // Every lesson shares product 40, course 41 and subject 42, so the DAO queries by those
        // ids find all of them.
        return new IxleriaDownLoadInfo(user, 40, 41, 42, nodeId, videoId, "lesson" + nodeId, "",
                root.getAbsolutePath() + "/", 0, IxleriaDownLoadProductType.TONGYONG);
    }

    private void await(int count) throws Exception {
        // After the wait, the exact count also catches any extra completions.
        Downloads.await(() -> completed.size() >= count);
        assertEquals(count, completed.size());
    }

    @Test
    public void queuedLessonsDownloadInTurnAndAreListedAndDeleted() throws Exception {
        IxleriaDownLoadInfo first = lesson("u7", 2001, 501);
        IxleriaDownLoadInfo second = lesson("u7", 2002, 502);
        // Rows are inserted before queueing, as the course screens do.
        assertTrue(DownLoadDao.insert(first));
        assertTrue(DownLoadDao.insert(second));
        DownloadQueue.getInstance().enqueue(first);
        DownloadQueue.getInstance().enqueue(second);

        // the second waits until the first is done
        assertEquals(2, DownLoadDao.getCourseList("u7").size());
        await(2);
        // Completion order must follow queue order: 2001, then 2002.
        assertEquals(Long.valueOf(2001), completed.get(0));
        assertEquals(Long.valueOf(2002), completed.get(1));
        assertTrue(DownloadQueue.getInstance().isEmpty());

        // Once both are finished, the unfinished list is empty and queryDownloads returns both
        // lessons.
        assertTrue(DownLoadDao.getCourseList("u7").isEmpty());
        List<IxleriaDownLoadInfo> downloaded = DownLoadDao.queryDownloads("u7", 40, 41, 42);
        assertEquals(2, downloaded.size());
        for (IxleriaDownLoadInfo info : downloaded) {
            // The completion state is read from the priority field.
            assertEquals(DownLoadTaskState.COMPLETE.code, info.getPriority());
        }
        File secondDir = new File(FileUtils.getTaskDir(second));
        // A segment file of the second lesson is on disk under its task dir.
        assertTrue(new File(secondDir, "seg4.ts").exists());

        // deleting one lesson removes its row and its files, and leaves the other
        List<IxleriaDownLoadInfo> one = new ArrayList<>();
        one.add(second);
        // Deletion takes a list; a one-element list deletes only the second lesson.
        assertTrue(DownLoadDao.deleteNodeInfos(one));
        assertFalse(secondDir.exists());
        assertTrue(new File(FileUtils.getTaskDir(first), "seg2.ts").exists());
        // One node row remains for product 40, course 41.
        assertEquals(1, DownLoadDao.queryNodeInfos("u7", 40, 41).size());
    }

    @Test
    public void aLessonPausedWhileWaitingIsSkippedByTheQueue() throws Exception {
        IxleriaDownLoadInfo first = lesson("u8", 3001, 501);
        IxleriaDownLoadInfo paused = lesson("u8", 3002, 502);
        // The third lesson shares video 502 with the paused one, so only the pause decides which
        // of them runs.
        IxleriaDownLoadInfo third = lesson("u8", 3003, 502);
        for (IxleriaDownLoadInfo info : new IxleriaDownLoadInfo[]{first, paused, third}) {
            assertTrue(DownLoadDao.insert(info));
            DownloadQueue.getInstance().enqueue(info);
        }
        // as the course screens pause a lesson: the row is marked, the lesson leaves the queue
        DownLoadDao.pause(paused);
        // Both steps are needed: the row is marked paused and the lesson leaves the queue.
        DownloadQueue.getInstance().removeInfo(paused);

        // Only the first and third lessons complete.
        await(2);
        assertEquals(Long.valueOf(3001), completed.get(0));
        assertEquals(Long.valueOf(3003), completed.get(1));
        assertTrue(DownloadQueue.getInstance().isEmpty());
        List<IxleriaDownLoadInfo> unfinished = DownLoadDao.getCourseList("u8");
        assertEquals(1, unfinished.size());
        assertEquals(3002, unfinished.get(0).getTaskId());
        assertEquals(DownLoadTaskState.PAUSED.code, unfinished.get(0).getPriority());
        // The paused lesson's playlist file was never written.
        assertFalse(new File(FileUtils.getTaskDir(paused), "3002.m3u8").exists());
    }

    /** a live replay of product 9 as the course screens read it from the store, waiting (status 3) */
    private DownloadTask replay(com.download.DownloadManager manager, int liveId, final List<String> waited) {
        // Same construction as LiveDownloadQueueTest: product 9, with the waiting status in the
        // store.
        DownloadTask task = new DownloadTask(liveId, "1013", 0, 9, 0, 0, 1013, "replay" + liveId);
        manager.saveTask(task);
        // The listener is attached to the copy read back from the store, not to the object that
        // was just built.
        final DownloadTask stored = manager.queryTask(task);
        // onWait records the ids of replays that are put into waiting.
        manager.startDownload(stored, new DownloadListener() {
            @Override
            public void onWait() {
                waited.add(stored.getDownId());
            }
        });
        return stored;
    }

    @Test
    public void pausingAWaitingReplayLeavesTheRunningOneDownloading() throws Exception {
        // Sets the static BaseApplication.mContext to the test application before the manager is
        // used.
        com.ixleria.backend.TestBackend.setStatic(BaseApplication.class, "mContext", app);
        com.download.DownloadManager manager = com.download.DownloadManager.getInstance(app);
        // A user and LIVE folder of its own for this case.
        manager.init("u9", new File(app.getFilesDir(), "LIVE").getAbsolutePath() + "/");
        List<String> waited = new ArrayList<>();
        DownloadTask running = replay(manager, 301, waited);
        DownloadTask waiting = replay(manager, 302, waited);
        DownloadQueue.getInstance().enqueue(running);
        // The first replay queued is the one running, and the second waits behind it.
        DownloadQueue.getInstance().enqueue(waiting);

        // as the course screens pause a replay: it leaves the queue
        DownloadQueue.getInstance().removeTask(waiting);

        // the running replay is not queued again behind itself
        assertTrue(waited.isEmpty());
    }
}
