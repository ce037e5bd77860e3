package com.ixleria.android.handlers;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.ixleria.android.videostatistics.UpLoadVideoStatisticsFileService;
import com.ixleria.android.videostatistics.util.StatisticsFileUtil;
import com.ixleria.backend.BackendServer;
import com.ixleria.backend.CourseBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.Map;

import io.yunba.android.manager.YunBaManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The old push receiver and statistics upload service, as the manifest and their callers run them. */
@RunWith(RobolectricTestRunner.class)
public class OldHandlersTest {

    @After
    public void tearDown() {
        System.clearProperty("ixleria.statsUrl");
    }

    @Test
    public void pushMessageIsShownAsNotification() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(YunBaManager.MESSAGE_RECEIVED_ACTION).setPackage(app.getPackageName())
                .putExtra(YunBaManager.MQTT_TOPIC, "course").putExtra(YunBaManager.MQTT_MSG, "新课程已上线"));
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("新课程已上线", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void pastStatisticsFileIsUploaded() throws Exception {
        BackendServer server = CourseBackend.get();
        System.setProperty("ixleria.statsUrl", "http://127.0.0.1:" + server.getPort());
        File old = new File(StatisticsFileUtil.getFolderPath() + (System.currentTimeMillis() - 2 * 86400000L) + ".txt");
        StatisticsFileUtil.saveContent(old.getPath(), "{\"action\":\"play\"}");
        int before = server.getData().stored("statsFiles").size();

        Robolectric.buildService(UpLoadVideoStatisticsFileService.class).create();
        List<Map<String, String>> files = server.getData().stored("statsFiles");
        for (int i = 0; i < 100 && files.size() == before; i++) {
            Thread.sleep(50);
            files = server.getData().stored("statsFiles");
        }
        assertEquals(before + 1, files.size());
        assertEquals(old.getName(), files.get(before).get("fileName"));
        for (int i = 0; i < 100 && old.exists(); i++) {
            Thread.sleep(50);
        }
        assertFalse(old.exists());
    }
}
