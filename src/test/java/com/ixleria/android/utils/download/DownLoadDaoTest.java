/*
 * Runs DownLoadDao end to end against a local BackendServer. setUp starts the server on a free
 * port, points NetworkManager and DownLoadDao's playlists at it and binds the download service. It
 * also registers a listener that collects the task ids of finished downloads in completed. Each
 * test inserts lessons, starts them, waits on completed, then checks queryDownloads and the task
 * folders before deleting one learning subject. tearDown unregisters the listener and stops the
 * server.
 */
package com.ixleria.android.utils.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.ixleria.backend.BackendServer;
import com.ixleria.downLoad.DownLoadListener2;
import com.ixleria.downLoad.Downloads;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.downLoad.service.DownloadServiceConnection;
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
import java.util.ArrayList;
import java.util.List;

/**
 * A lesson stored and started through DownLoadDao downloads through the app's download service
 * (backend stand-in on loopback), shows in the downloaded lists, and the downloaded-courses
 * screen's delete of its learning subject removes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownLoadDaoTest {

    private BackendServer server;
    private final List<Long> completed = new ArrayList<>();
    private DownLoadListener2 listener;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port.
        server = BackendServer.start(0);
        // Drops the last character of the base URL; init gets it back as "/" and playlists takes
        // the shortened form.
        final String base = server.getBaseUrl().substring(0, server.getBaseUrl().length() - 1);
        app = RuntimeEnvironment.getApplication();
        NetworkManager.getInstance(app).init(base + "/", "app", "secret", "1.0", false);
        // Turns off Wi-Fi-only, so downloads are allowed to start under Robolectric.
        DownloadPreferences.getInstance(app).setOnlyWifiDownload(false);
        Downloads.bindService(app);
        DownLoadDao.init(app, Downloads.playlists(base), "1.0");
        // Runs whatever bindService and init posted to the main looper before the listener is
        // registered.
        shadowOf(Looper.getMainLooper()).idle();
        // Only onDownloadCompleted is overridden, and it keeps each finished task's id.
        listener = new Downloads.Listener() {
            public void onDownloadCompleted(IxleriaDownLoadInfo info) { completed.add(info.getTaskId()); }
        };
        DownloadServiceConnection.getInstance(app).registerListener(listener);
    }

    @After
    public void tearDown() {
        DownloadServiceConnection.getInstance(app).unregisterListener(listener);
        server.stop();
    }

    @Test
    public void downloadedLessonIsListedAndItsSubjectDeleted() throws Exception {
        File root = Downloads.root(app, "VIDEO");
        // user u9, user product 50, course 51, learning subject 52, node 4001, video 501
        IxleriaDownLoadInfo lesson = new IxleriaDownLoadInfo("u9", 50, 51, 52, 4001, 501, "lesson", "",
                root.getAbsolutePath() + "/", 0, IxleriaDownLoadProductType.TONGYONG);
        assertTrue(DownLoadDao.insert(lesson));
        DownLoadDao.startDownload(lesson);
        // Waits until at least one download finishes; the next line checks it was exactly one.
        Downloads.await(() -> !completed.isEmpty());
        assertEquals(1, completed.size());

        // the downloaded courses of the product carry the course and the learning subject
        List<IxleriaDownLoadInfo> courses = DownLoadDao.queryDownloads("u9", 50);
        assertEquals(1, courses.size());
        // In the per-product list, the course id is held in completedSize and the learning subject
        // id in startTime, the same fields removeSubject fills to select.
        assertEquals(51, courses.get(0).getCompletedSize());
        assertEquals(52, courses.get(0).getStartTime());
        assertEquals(1, DownLoadDao.queryDownloads("u9", 50, 51, 52).size());
        assertTrue(DownLoadDao.getCourseList("u9").isEmpty());
        File dir = new File(FileUtils.getTaskDir(lesson));
        // The download writes a playlist named by the node id, 4001, into the lesson's task
        // folder.
        assertTrue(new File(dir, "4001.m3u8").exists());

        assertTrue(removeSubject("u9", 50, 51, 52));
        assertTrue(DownLoadDao.queryDownloads("u9", 50).isEmpty());
        // Removing the subject deletes the lesson's rows and also its task folder on disk.
        assertFalse(dir.exists());
    }

    @Test
    public void deletingOneSubjectKeepsTheOtherSubjectsLessonsOfTheCourse() throws Exception {
        File root = Downloads.root(app, "VIDEO");
        // user u10, user product 60, course 61, learning subjects 62 and 63
        IxleriaDownLoadInfo first = new IxleriaDownLoadInfo("u10", 60, 61, 62, 4101, 501, "lesson", "",
                root.getAbsolutePath() + "/", 0, IxleriaDownLoadProductType.TONGYONG);
        IxleriaDownLoadInfo other = new IxleriaDownLoadInfo("u10", 60, 61, 63, 4102, 502, "lesson", "",
                root.getAbsolutePath() + "/", 0, IxleriaDownLoadProductType.TONGYONG);
        assertTrue(DownLoadDao.insert(first));
        assertTrue(DownLoadDao.insert(other));
        DownLoadDao.startDownload(first);
        DownLoadDao.startDownload(other);
        // Both lessons must finish before the subject removal.
        Downloads.await(() -> completed.size() == 2);
        assertEquals(2, completed.size());

        // Only subject 62 is selected, although both lessons share course 61.
        assertTrue(removeSubject("u10", 60, 61, 62));
        assertFalse(new File(FileUtils.getTaskDir(first)).exists());
        assertEquals(1, DownLoadDao.queryDownloads("u10", 60, 61, 63).size());
        // The other subject's row and its 4102 playlist survive the removal.
        assertTrue(new File(FileUtils.getTaskDir(other), "4102.m3u8").exists());
    }

    /** Removes a learning subject's downloads, selected as DownloadedGeneralCourseActivity builds the selection. */
    private static boolean removeSubject(String user, long userProductId, long courseId, long learningSubjectId) {
        // The two-argument constructor sets only user and product; course and subject go into the
        // setters below.
        IxleriaDownLoadInfo selected = new IxleriaDownLoadInfo(user, userProductId);
        selected.setCompletedSize(courseId);
        selected.setStartTime(learningSubjectId);
        List<IxleriaDownLoadInfo> infos = new ArrayList<>();
        infos.add(selected);
        return DownLoadDao.removeInfos(infos);
    }
}
