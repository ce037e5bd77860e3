package com.ixleria.android.course.koolearnlive;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.download.DownloadManager;
import com.download.DownloadTask;

import com.ixleria.android.R;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.model.User;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ProxyList;
import com.renlania.BaseClass.ServerConfig;
import com.widget.Interface.RoomParams;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooVodMainActivity;

import net.ixleria.lib.net.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live classes of an old-class live course (as the course list opens KLiveCourseActivity): a live
 * that is on enters its room, an ended one with a replay opens the replay (over RTMPT, or from its
 * files once downloaded). The room parameters come
 * from the backend stand-in (/product/queryLiveParams), the room's mode from its GetRoomMode, the
 * provider's addresses from the system config asset (PlayerConfig.liveServerUrl: the stand-in's /live/...).
 * The RTMPT proxy/chat/media servers are not rebuilt: the join stops at the first RTMPT connect.
 */
@RunWith(RobolectricTestRunner.class)
public class KLiveCourseActivityTest {
    private ActivityController<KLiveCourseActivity> list;

    @Before
    public void setUp() throws Exception {
        // the backend stand-in of the whole run (see CourseContentTest.backend)
        String backend = CourseContentTest.backend();
        AppConfig.getInstance().setBaseUrl(backend);
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(backend, AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        PlayerConfig.roomModeUrl = backend + "GetRoomMode";
        PlayerConfig.liveServerUrl = backend;
        PlayerConfig.isInClass = false;
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        User user = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst().getUser();
        AppPrefs.setSid(user.getSid());
        AppPrefs.setUserId(String.valueOf(user.getUser_id()));

        // as CourseFragment opens a live old class (course type 2): account 9003 of the stand-in's data
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KLiveCourseActivity.class)
                .putExtra("course_type", 1007).putExtra("account_id", 9003L)
                .putExtra("title", "口译直播老班").putExtra("validity_time", "2027-12-31");
        list = Robolectric.buildActivity(KLiveCourseActivity.class, intent).setup();
        ExpandableListView lives = (ExpandableListView) list.get().findViewById(R.id.expand_list);
        for (int i = 0; i < 100 && lives.getExpandableListAdapter().getGroupCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, lives.getExpandableListAdapter().getChildrenCount(0));
    }

    @After
    public void tearDown() {
        list.pause().stop().destroy();
        PlayerConfig.isInClass = false;
        PlayerConfig.localCachePath = null;
    }

    @Test
    public void aLiveThatIsOnEntersItsRoom() throws Exception {
        // 8102 is on now; its room 880001 has mode 1: the live-ver classroom
        list.get().onChildClick(null, 0, 1);
        Intent room = nextStarted();
        assertEquals(KooLiveVerMainActivity.class.getName(), room.getComponent().getClassName());
        RoomParams params = (RoomParams) room.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals("880001", params.classId);
        assertEquals("1001|xiaoming|Student|0|1001", params.p);

        PlayerConfig.desktopStreamName = null;
        ActivityController<KooLiveVerMainActivity> classroom = Robolectric.buildActivity(KooLiveVerMainActivity.class, room).setup();
        assertEquals("xdf", PlayerConfig.customer);
        assertEquals("880001", PlayerConfig.classId);
        for (int i = 0; i < 200 && PlayerConfig.desktopStreamName == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the login read the system config asset: the provider's addresses are on the stand-in
        assertEquals(CourseContentTest.backend() + "live/stream", ServerConfig.getInstance().getStreamUrl());
        // the room streams now: the classroom opens the stream the stand-in names for room 880001
        assertEquals("live880001", PlayerConfig.desktopStreamName);
        classroom.pause().stop().destroy();
    }

    @Test
    public void anEndedLiveOpensItsReplay() throws Exception {
        // 仅在Wi-Fi下播放 on, on Wi-Fi (setUp), and no live room has set its Wi-Fi flag
        AppPrefs.setJustPlayUnderWifi(true);
        PlayerConfig.isWifi = false;
        // 8101 has ended and has a replay
        list.get().onChildClick(null, 0, 0);
        Intent replay = nextStarted();
        assertEquals(KooVodMainActivity.class.getName(), replay.getComponent().getClassName());
        RoomParams params = (RoomParams) replay.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals("880002", params.classId);
        assertEquals(RoomParams.PLAY_MODE_NORMAL, params.playMode);
        assertTrue(params.isOnlyWifiPlay);

        ProxyList.proxyList = null;
        ActivityController<KooVodMainActivity> vod = Robolectric.buildActivity(KooVodMainActivity.class, replay).setup();
        assertEquals("xdf", PlayerConfig.customer);
        assertEquals("VERIFYTYPE_P", PlayerConfig.verifyType);
        for (int i = 0; i < 200 && ProxyList.proxyList == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the replay login read the system config asset: its replay servers are the stand-in's
        assertEquals(CourseContentTest.backend() + "live/playbackproxy", ServerConfig.getInstance().getProxyManagerUrl());
        shadowOf(Looper.getMainLooper()).idle();
        // the provider verified the room's key (isCheck in the config): no login error closed the replay
        assertFalse(vod.get().isFinishing());
        // the stand-in names the room's replay server: this machine, where the RTMPT connect then stops
        assertEquals(CourseContentTest.backend(), "http://" + ProxyList.proxyList.get(0).get("ip") + ":" + ProxyList.proxyList.get(0).get("port") + "/");

        // back to the replay on Wi-Fi, its service connected now (it named the server): not refused
        vod.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(vod.get().isFinishing());
        assertNotEquals("仅WiFi下可播放", ShadowToast.getTextOfLatestToast());

        // back to the replay on mobile data: refused, whatever Wi-Fi flag a live room left
        vod.pause();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        PlayerConfig.isWifi = true;
        vod.resume();
        for (int i = 0; i < 200 && !vod.get().isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(vod.get().isFinishing());
        assertEquals("仅WiFi下可播放", ShadowToast.getTextOfLatestToast());
        vod.pause().stop().destroy();
    }

    @Test
    public void aDownloadedReplayPlaysFromItsFiles() throws Exception {
        // 8101's replay was downloaded (status 5) for room 880002 under the live download root
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "LIVE");
        File room = new File(root, "880002");
        room.mkdirs();
        HashMap<String, Object> record = new HashMap<>();
        record.put("recordinfo", new HashMap<>(Collections.singletonMap("totalTime", "125")));
        record.put("roominfo", new HashMap<>(Collections.singletonMap("880002", new HashMap<>(Collections.singletonMap("name", "口译技巧第一讲")))));
        record.put("shapeIndex", new HashMap<>(Collections.singletonMap("pageId", "none")));
        record.put("docsall", new HashMap<>());
        record.put("playBackInfo", new HashMap<>());
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(room, "880002_roominfo")))) {
            out.writeObject(record);
        }
        DownloadManager downloads = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        downloads.init(AppPrefs.getUserId(), root.getPath());
        DownloadTask task = new DownloadTask(8101, "880002", 0, 9003, 0, 0, 1007, "口译技巧第一讲");
        downloads.saveTask(task);
        downloads.updateTaskState(Collections.singletonList(task), 5);

        list.get().onChildClick(null, 0, 0);
        Intent replay = nextStarted();
        assertEquals(KooVodMainActivity.class.getName(), replay.getComponent().getClassName());
        RoomParams params = (RoomParams) replay.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals(RoomParams.PLAY_MODE_LOCAL, params.playMode);
        assertEquals(root.getPath(), params.loaclPlayPath);

        ActivityController<KooVodMainActivity> vod = Robolectric.buildActivity(KooVodMainActivity.class, replay).setup();
        TextView end = vod.get().findViewById(R.id.labEndTime);
        for (int i = 0; i < 200 && !"2:05".equals(String.valueOf(end.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the record's 125 s, shown as the replay's end time
        assertEquals("2:05", String.valueOf(end.getText()));
        // the playback bar and the whiteboard show, with a size
        View play = vod.get().findViewById(R.id.play_btn);
        assertTrue(play.isShown() && play.getWidth() > 0 && end.getWidth() > 0);
        assertTrue(vod.get().findViewById(R.id.Img_whiteboard).getHeight() > 0);
        vod.pause().stop().destroy();
        // the download manager outlives the test: the replay is not downloaded for the other tests
        downloads.updateTaskState(Collections.singletonList(task), 0);
    }

    private Intent nextStarted() throws InterruptedException {
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(list.get()).getNextStartedActivity();
        }
        assertNotNull("no classroom opened", started);
        return started;
    }
}
