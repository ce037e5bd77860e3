package com.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.model.GetLiveParam;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.DownloadFilesHandler;
import com.minevan.DownloadConfig;

import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A live replay queued as the live course list queues it (saveTask + DownloadQueue.enqueue) is
 * downloaded from the backend stand-in's replay service: room file, stream and doc pages land under the download root and the task ends finished (status 5).
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayDownloadTest {

    private final String serviceUrl = DownloadConfig.serviceUrl;
    private DownloadManager manager;
    private DownloadTask task;
    private File root;
    private boolean completed;

    @Before
    public void signIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().setBaseUrl(CourseContentTest.backend());
        NetworkManager network = NetworkManager.getInstance(app);
        network.init(AppConfig.getInstance().getBaseUrl(), AppConfig.getInstance().getAppId(),
                AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        UserInfo info = network.getRetrofit().create(AccountApis.AccountService.class)
                .login(network.getRequestMap(form)).blockingFirst();
        AppPrefs.setSid(info.getUser().getSid());
        DownloadConfig.serviceUrl = CourseContentTest.backend() + "replay/";
        root = Files.createTempDirectory("replay").toFile();
        manager = DownloadManager.getInstance(app);
        manager.init(String.valueOf(info.getUser().getId()), root.getAbsolutePath() + "/");
        manager.setParamProvider(new GetLiveParam());
    }

    @After
    public void cleanUp() throws Exception {
        DownloadQueue.getInstance().clear();
        if (task != null) {
            manager.removeTask(task);
            for (int i = 0; i < 100 && new File(root, "880001").exists(); i++) Thread.sleep(50);
        }
        manager.clearListeners();
        DownloadConfig.serviceUrl = serviceUrl;
    }

    @Test
    public void aQueuedReplayIsDownloadedUnderTheRoot() throws Exception {
        // live 7100 of xiaoming's course: its classroom is room 880001 of live.json
        task = new DownloadTask(7100, "1013", 71, 0, 0, 0, 0, "雅思口语导学");
        manager.saveTask(task);
        manager.startDownload(task, new DownloadListener() {
            @Override
            public void onComplete(DownloadTask t) {
                completed = true;
            }
        });
        DownloadQueue.getInstance().enqueue(task);

        File room = new File(root, "880001");
        File stream = new File(room, "live880001.flv");
        for (int i = 0; i < 600 && !completed; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(completed);
        assertEquals(5, manager.queryTask(task).getDownStatus());
        assertTrue(new File(room, "880001.new.xml").length() > 0);
        byte[] expected = new byte[20000];
        for (int i = 0; i < expected.length; i++) expected[i] = DownloadFilesHandler.contentByte(880001, "live880001.flv".hashCode(), i);
        assertArrayEquals(expected, Files.readAllBytes(stream.toPath()));
        assertEquals(3000, new File(room, "5501/0001.png").length());
        assertEquals(3000, new File(room, "5501/0002.png").length());
    }
}
