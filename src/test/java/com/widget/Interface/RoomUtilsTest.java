package com.widget.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixleria.android.R;
import com.ixleria.backend.CourseBackend;
import com.renlania.BaseClass.PlayerConfig;
import com.renlania.BaseClass.ProxyList;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooMainActivity;
import com.widget.KooVodMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/** Entering a live class: the room's mode (asked of the room-mode service) picks the classroom screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomUtilsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the backend stand-in of the whole run answers the room-mode lookup
        PlayerConfig.roomModeUrl = CourseBackend.get().getBaseUrl() + "GetRoomMode";
        // and the live provider's address lookups that the system config asset names
        PlayerConfig.liveServerUrl = CourseBackend.get().getBaseUrl();
        PlayerConfig.isInClass = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlayerConfig.isInClass = false;
        PlayerConfig.verifyType = "VERIFYTYPE_P";
    }

    private Intent enter(String classId) throws InterruptedException {
        RoomParams params = new RoomParams();
        params.classId = classId;
        // p starts with the room key that the provider verifies (live.json)
        params.p = "1001|koo|Student|0|w1";
        assertEquals(0, RoomUtils.startClass(activity, params));
        // a second entry while the first is on its way is refused
        assertEquals(-1, RoomUtils.startClass(activity, params));
        Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no classroom opened for " + classId, started);
        RoomParams passed = (RoomParams) started.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals(classId, passed.classId);
        return started;
    }

    @Test
    public void roomModeChoosesTheClassroom() throws Exception {
        // live.json: room 880001 has mode 1, room 880002 mode 0
        Intent live = enter("880001");
        assertEquals(KooLiveVerMainActivity.class.getName(), live.getComponent().getClassName());
        // the screen opens (its login is KLiveCourseActivityTest's)
        ActivityController<KooLiveVerMainActivity> liveScreen = Robolectric.buildActivity(KooLiveVerMainActivity.class, live).setup();
        assertNotNull(liveScreen.get());
        liveScreen.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        shows(liveScreen.get(), R.id.video_layout);
        liveScreen.pause().stop().destroy();
        PlayerConfig.isInClass = false;
        Intent normal = enter("880002");
        assertEquals(KooMainActivity.class.getName(), normal.getComponent().getClassName());
        ProxyList.proxyList = null;
        ProxyList.mediaList = null;
        ActivityController<KooMainActivity> normalScreen = Robolectric.buildActivity(KooMainActivity.class, normal).setup();
        for (int i = 0; i < 200 && ProxyList.mediaList == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        String here = CourseBackend.get().getBaseUrl();
        // the normal class's login: the room key verified (no login error closed the classroom),
        assertFalse(normalScreen.get().isFinishing());
        shows(normalScreen.get(), R.id.whiteboard_layout);
        // its proxies and its media servers named by the stand-in (this machine); the proxy speed test's RTMPT connect ends the join
        assertEquals(here, "http://" + ProxyList.proxyList.get(0).get("ip") + ":" + ProxyList.proxyList.get(0).get("port") + "/");
        assertEquals(here, "http://" + ProxyList.mediaList.get(0).get("ip") + ":" + ProxyList.mediaList.get(0).get("port") + "/");
        normalScreen.pause().stop().destroy();
        // a room the service does not know gets the normal classroom too
        PlayerConfig.isInClass = false;
        assertEquals(KooMainActivity.class.getName(), enter("999").getComponent().getClassName());
    }

    @Test
    public void replayRefusedOfflineOpensOnceOnline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        RoomParams params = new RoomParams();
        params.classId = "room7";
        params.playbackId = "pb7";
        assertEquals(1, RoomUtils.startPlayBackClass(activity, params));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, RoomUtils.startPlayBackClass(activity, params));
        assertEquals(KooVodMainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aClassroomOpenedWithoutItsRoomClosesAsALoginFailure() {
        // no extras, or a class id that does not decode: the classroom closes without building its screen
        RoomParams badId = new RoomParams();
        badId.classId = "lesson-880001";
        Intent[] opens = {new Intent(), new Intent().putExtra(RoomParams.SERIAL_KEY, badId)};
        for (Intent open : opens) {
            for (Class<? extends Activity> room : new Class[]{KooLiveVerMainActivity.class, KooMainActivity.class}) {
                Activity screen = Robolectric.buildActivity(room, new Intent(open)).create().get();
                assertTrue(room.getSimpleName(), screen.isFinishing());
                assertEquals(RoomUtils.ClassStatus.LoginFailure.ordinal(), shadowOf(screen).getResultCode());
            }
        }
    }

    @Test
    public void leavingTheClassroomWhileAPageLoadsDoesNotCrashLater() throws Exception {
        // a koo room shows the loading of a page still slow after 3 s; the user leaves before then
        RoomParams params = new RoomParams();
        params.classId = "880001";
        params.customer = "koo";
        params.p = "1001|koo|Student|0|w1";
        ActivityController<KooLiveVerMainActivity> room = Robolectric.buildActivity(KooLiveVerMainActivity.class,
                new Intent().putExtra(RoomParams.SERIAL_KEY, params)).setup();
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler was = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // the page's server takes the request and does not answer yet
        try (ServerSocket slowPages = new ServerSocket(0)) {
            room.get().RtmptNotifyShowPage(new Object[]{"http://127.0.0.1:" + slowPages.getLocalPort() + "/p1.png", "p1"});
            room.get().findViewById(R.id.new_exit).performClick();
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            assertTrue(room.get().isFinishing());
            Thread.sleep(3300);
            assertTrue(crashes.toString(), crashes.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(was);
        }
    }

    @Test
    public void aRoomWithAnEmptyPLogsInWithItsExtraString() {
        // the live params' answer gave the room an empty p (read from its JSON, as the live screens read it)
        RoomParams params = new Gson().fromJson("{\"classId\":\"880001\",\"p\":\"\",\"exStr\":\"1001|xiaoming|Student|w9\"}", RoomParams.class);
        ActivityController<KooLiveVerMainActivity> room = Robolectric.buildActivity(KooLiveVerMainActivity.class,
                new Intent().putExtra(RoomParams.SERIAL_KEY, params)).setup();
        assertEquals("VERIFYTYPE_EXTR", PlayerConfig.verifyType);
        assertEquals("w9", PlayerConfig.webUserId);
        room.pause().stop().destroy();
    }

    @Test
    public void theChatAfterAReconnectStillShowsItsExpressions() throws Exception {
        RoomParams params = new RoomParams();
        params.classId = "880001";
        params.p = "1001|koo|Student|0|w1";
        ActivityController<KooLiveVerMainActivity> room = Robolectric.buildActivity(KooLiveVerMainActivity.class,
                new Intent().putExtra(RoomParams.SERIAL_KEY, params)).setup();
        // a reconnect clears the room's data, its chat too; the chat's history comes again
        room.get().RtmptNotifyCleanData(new Object[]{"Exception"});
        HashMap<String, Object> line = new HashMap<>();
        line.put("message", "<TextFlow><p><span>hi</span><img source=\"face/1.png\"/></p></TextFlow>");
        line.put("userName", "Li");
        line.put("sendTime", "");
        line.put("userType", "0");
        room.get().RtmptNotifyGetHistoryChatMsg(new Object[]{new ArrayList<>(Collections.singletonList(line))});
        ListView chat = room.get().findViewById(R.id.listview_chat);
        // the room's system config, which the classroom's client asks for as it connects, sets up the expressions
        room.get().RtmptNotifyRTMPGetSysConfig(null);
        TextView message = chat.getAdapter().getView(chat.getHeaderViewsCount(), null, chat).findViewById(R.id.leftmessage);
        assertEquals(1, ((Spanned) message.getText()).getSpans(0, message.length(), ImageSpan.class).length);
        room.pause().stop().destroy();
    }

    /** The classroom shows its main block (whiteboard or video), its chat and its bottom bar with their sizes, and its exit button reads 退出. */
    private static void shows(Activity room, int main) {
        for (int id : new int[]{main, R.id.viewpager_chat, R.id.new_bottombtn_gridview, R.id.new_exit}) {
            assertTrue(room.getResources().getResourceEntryName(id), room.findViewById(id).getWidth() > 0 && room.findViewById(id).getHeight() > 0);
        }
        assertEquals("退出", ((TextView) room.findViewById(R.id.new_exit)).getText().toString());
    }
}
