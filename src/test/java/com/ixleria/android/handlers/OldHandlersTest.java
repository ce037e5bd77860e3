/*
 * Drives three old background components the way the app starts them: a push broadcast that must
 * produce one notification, an upload service that sends a past statistics file to the course
 * backend and deletes it, and a transfer service that moves a download from the old database and
 * folder layout into the download library. The services do their work off the main thread, so
 * those tests poll with Thread.sleep, up to 100 times 50 ms (about 5 s). One test sets the
 * ixleria.statsUrl system property, and tearDown clears it so it cannot reach other tests.
 */
package com.ixleria.android.handlers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.util.DownLoadedVideoTranferService;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.android.videostatistics.UpLoadVideoStatisticsFileService;
import com.ixleria.android.videostatistics.util.StatisticsFileUtil;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;
import com.ixleria.downLoad.DownLoadTaskState;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.DaoSession;
import com.ixleria.greendao.dao.DownloadList;
import com.ixleria.greendao.dao.Green_Course;
import com.ixleria.greendao.dao.Green_CourseUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.yunba.android.manager.YunBaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old push receiver and statistics upload service, as the manifest and their callers run them. */
@RunWith(RobolectricTestRunner.class)
public class OldHandlersTest {

    @After
    public void tearDown() {
        // Cleared after every test, including those that never set it, which has no effect there.
        System.clearProperty("ixleria.statsUrl");
    }

    @Test
    public void pushMessageIsShownAsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app's receivers; the topic and message ride in
        // the extras that YunBaManager's constants name.
        app.sendBroadcast(new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).setPackage(app.getPackageName())
                .putExtra(YunBaManager.MQTT_TOPIC, "course").putExtra(YunBaManager.MQTT_MSG, "新课程已上线"));
        // Broadcast delivery runs on the main looper, so it must be idled before the notifications
        // are read.
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新课程已上线", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pastStatisticsFileIsUploaded() throws Exception {
        BackendServer server = CourseBackend.get();
        // Set before the service is created, so the upload goes to the local server's port.
        System.setProperty("ixleria.statsUrl", "http://127.0.0.1:" + server.getPort());
        // Named by a millisecond timestamp 2 × 86400000 = 172800000 ms (two days) back, which
        // makes it a past day's file.
        File old = new File(StatisticsFileUtil.getFolderPath() + (System.currentTimeMillis() - 2 * 86400000L) + ".txt");
        StatisticsFileUtil.saveContent(old.getPath(), "{\"action\":\"play\"}");
        // The backend is shared through CourseBackend.get, so earlier entries may exist; the new
        // upload is expected at index before.
        int before = server.getData().stored("statsFiles").size();

        Robolectric.buildService(UpLoadVideoStatisticsFileService.class).create();
        List<Map<String, String>> files = server.getData().stored("statsFiles");
        // Stops as soon as the count changes, or after about 5 s.
        for (int i = 0; i < 100 && files.size() == before; i++) {
            Thread.sleep(50);
            files = server.getData().stored("statsFiles");
        }
        assertEquals(before + 1, files.size());
        assertEquals(old.getName(), files.get(before).get("fileName"));
        // Deletion may happen after the upload is recorded, so it gets its own wait.
        for (int i = 0; i < 100 && old.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(old.exists());
    }

    @Test
    public void oldDownloadMovesIntoTheDownloadLibrary() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Matches the user id in the DownloadList row and in both folder paths below.
        AppPrefs.setUserId("1001");
        String root = app.getFilesDir() + "/old/";
        DaoSession old = AppOpenHelper.getOldDaoSession();
        Green_CourseUnit unit = new Green_CourseUnit();
        unit.setCu_id(501L);
        unit.setKnowledgeId(88);
        unit.setService_id(601L);
        old.getGreen_CourseUnitDao().insert(unit);
        Green_Course course = new Green_Course();
        course.setServiceId(601);
        course.setProduct_id(801);
        old.getGreen_CourseDao().insert(course);
        old.getDownloadListDao().insert(new DownloadList(null, 501L, 2, 0, "1001", 601L, 701L, root));
        // Old layout: root, user 1001, service id 601, unit id 501, then the unit id again as the
        // file name.
        File video = new File(root + "1001/601/501/501.m3u8");
        video.getParentFile().mkdirs();
        assertTrue(video.createNewFile());

        Robolectric.buildService(DownLoadedVideoTranferService.class).create();
        IxleriaDownLoadInfo moved = null;
        for (int i = 0; i < 100 && moved == null; i++) {
            Thread.sleep(50);
            // Looked up by user 1001, the 701 from the DownloadList row, product 801 of the course
            // whose serviceId is 601, and knowledge id 88 of unit 501.
            moved = DownLoadDao.queryInfo("1001", 701, 801, 88);
        }
        assertTrue(moved != null);
        // New layout follows the same keys: root/1001/701/801/88/88.m3u8.
        assertTrue(new File(root + "1001/701/801/88/88.m3u8").exists());
        assertFalse(video.exists());
        // Migrated rows must leave the old database empty.
        assertEquals(0, old.getDownloadListDao().count());
        // Removes the migrated record so it does not remain in the download library after the
        // test.
        DownLoadDao.deleteNodeInfos(Collections.singletonList(moved));
    }
}
