/*
 * Tests how LiveStatusUtils hands a downloaded live to KooVodMainActivity, using Robolectric.
 * setUp puts the Robolectric application into BaseApplication's static mContext and resets
 * PlayerConfig.isInClass. It then builds a plain host Activity, and each started Intent is read
 * back from that host's shadow. One test writes a serialized room-info map into a room folder and
 * then builds the replay room from the recorded Intent. It idles the main looper until the room's
 * clock label moves, then checks resuming and the evaluate broadcast. The replay controller field
 * is shared with tearDown, which closes any room a test opened.
 */
package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.R;
import com.ixleria.android.model.LiveEvaluate;
import com.ixleria.android.start.ShownSurfaceView;
import com.ixleria.android.model.StudyRecord_Live;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.Interface.RoomParams;
import com.widget.KooVodMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

/**
 * A downloaded live replay opens in the replay room from its local files, with its study record, and its clock runs with its
 * video; its 评价 asks the app (LiveEvaluateReceiver) to evaluate the live.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShownSurfaceView.class)
public class LiveReplayTest {
    /**
     * Plain host activity; playDownloadedLive starts the room from it, so its shadow records the
     * Intent.
     */
    private Activity activity;
    /**
     * Stays null unless a test builds the room. JUnit makes a new instance for each test method,
     * so it starts null every time.
     */
    private ActivityController<KooVodMainActivity> replay;

    @Before
    public void setUp() throws Exception {
        // mContext is static, so Field.set takes null as its target. Each test sets it to the
        // Robolectric application before any code under test reads it.
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        // isInClass is a static flag shared by every test, so it is reset here and again in
        // tearDown.
        PlayerConfig.isInClass = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Pause, stop and destroy run in lifecycle order, so an open room is released before the
        // next test.
        if (replay != null) replay.pause().stop().destroy();
        PlayerConfig.isInClass = false;
    }

    @Test
    public void downloadedReplayPlaysFromItsFolder() {
        // as the download stores it: the live's consumer type as class id, the room it fetched as path
        DownloadTask task = new DownloadTask(31, "2", 0, 0, 0, 0, 1001, "Reading");
        // The path is padded with spaces, while the check below expects "7788", so the path
        // reaches classId trimmed.
        task.setPath(" 7788 ");
        // The extra is the room folder itself and comes back unchanged as loaclPlayPath.
        task.setExtra("/sdcard/LIVE/7788");
        StudyRecord_Live record = new StudyRecord_Live();

        LiveStatusUtils.playDownloadedLive(activity, record, task, 2);

        // getNextStartedActivity pops the oldest Intent the host recorded, or gives null when
        // nothing was started.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KooVodMainActivity.class.getName(), started.getComponent().getClassName());
        // RoomParams travels as a Serializable extra under RoomParams.SERIAL_KEY.
        RoomParams params = (RoomParams) started.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals("7788", params.classId);
        assertEquals(RoomParams.PLAY_MODE_LOCAL, params.playMode);
        assertEquals("/sdcard/LIVE/7788", params.loaclPlayPath);
        assertEquals(RoomParams.CLIENT_TYPE_K12, params.clientType);
    }

    @Test
    public void downloadedReplayClockRunsWithItsVideo() throws Exception {
        // the room file as the download stores it: the record's length and the teacher's video from 0
        File live = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "LIVE");
        File room = new File(live, "880001");
        room.mkdirs();
        // An empty file whose name matches the streamName of the video operation.
        new File(room, "live880001.mp4").createNewFile();
        HashMap<String, Object> video = map("streamName", "live880001.mp4", "streamStartTime", "0", "streamTotalTime", "60",
                "playBeginTime", "0", "playTotalTime", "60", "userType", "1", "userId", "t11", "userName", "王老师");
        // Nested maps: recordinfo carries totalTime 60, roominfo is keyed by the room id, and
        // docsall is empty. playBackInfo has one entry at time 0, whose data holds a type "3"
        // operation carrying the video map.
        HashMap<String, Object> record = map("recordinfo", map("totalTime", "60"), "roominfo", map("880001", map("title", "Reading")),
                "docsall", new HashMap<>(), "playBackInfo", map("0", map("time", "0", "data", map("__index__value__0", map("type", "3", "operation", video)))));
        // The file name is the room id plus "_roominfo". HashMap and String are Serializable, so
        // the whole nested map is written, and try-with-resources closes the stream before the
        // room reads it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(room, "880001_roominfo")))) {
            out.writeObject(record);
        }
        DownloadTask task = new DownloadTask(31, "2", 0, 0, 0, 0, 1001, "Reading");
        task.setPath("880001");
        // Unlike the first test, the extra here is the LIVE parent folder, not the room folder.
        task.setExtra(live.getPath());
        StudyRecord_Live studied = new StudyRecord_Live();
        studied.setUserProductId(7103);
        // This live id is the value the evaluate broadcast is checked for at the end.
        studied.setLiveId(7100);
        LiveStatusUtils.playDownloadedLive(activity, studied, task, 2);

        Intent open = shadowOf(activity).getNextStartedActivity();
        // Building from the recorded Intent opens the room as the host asked; setup runs create,
        // start and resume.
        replay = Robolectric.buildActivity(KooVodMainActivity.class, open).setup();
        TextView clock = replay.get().findViewById(R.id.labStartTime);
        // At most 100 rounds, stopping as soon as the label reads "0:03". Each round advances the
        // looper's clock by 50 ms and also sleeps 50 ms of real time, for work not on the main
        // looper, so the wait lasts at most about 5 s.
        for (int i = 0; i < 100 && !"0:03".equals(clock.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // If the loop ran out before "0:03", this fails and shows the last label text.
        assertEquals("0:03", clock.getText().toString());

        // left with its back button and opened again, it goes on where it was left
        replay.get().findViewById(R.id.topbar_left).performClick();
        // Lets the work posted by the back click run before the room is destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        replay.pause().stop().destroy();
        replay = Robolectric.buildActivity(KooVodMainActivity.class, open).setup();
        TextView again = replay.get().findViewById(R.id.labStartTime);
        // Waits only while the label still reads "0:00", that is, until the reopened room moves
        // its clock.
        for (int i = 0; i < 100 && "0:00".equals(again.getText().toString()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // String order matches time order for labels of the same m:ss shape, e.g. "0:05" against
        // "0:03" gives a positive result. The label text is the failure message.
        assertTrue(again.getText().toString(), again.getText().toString().compareTo("0:03") >= 0);

        replay.get().findViewById(R.id.topbar_right).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last Intent the application recorded is the one sent by the evaluate click.
        Intent evaluate = sent.get(sent.size() - 1);
        assertEquals("com.ixleria.android.receiver.livevaluate", evaluate.getAction());
        assertEquals(7100, ((LiveEvaluate) evaluate.getSerializableExtra("obj")).liveId);
    }

    @Test
    public void downloadedReplayOpensWhereReceiversMustBeMarkedExportedOrNot() {
        // as on Android 14 and later, for an app that targets it: an unmarked receiver of the app's own broadcasts is refused
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        try {
            DownloadTask task = new DownloadTask(31, "2", 0, 0, 0, 0, 1001, "Reading");
            task.setPath("880001");
            task.setExtra(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "LIVE").getPath());
            LiveStatusUtils.playDownloadedLive(activity, new StudyRecord_Live(), task, 2);
            replay = Robolectric.buildActivity(KooVodMainActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        } finally {
            // Cleared in finally, so the check does not carry over to later tests in the same JVM,
            // even when setup throws.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
    }

    /**
     * Takes alternating keys and values, with keys cast to String; an odd count makes pairs[i + 1]
     * run past the end and throw.
     */
    private static HashMap<String, Object> map(Object... pairs) {
        HashMap<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    @Test
    public void replayWithoutClassIdOpensNothing() {
        // A default DownloadTask carries no class id, and the check below expects that nothing is
        // started.
        LiveStatusUtils.openLive(activity, new StudyRecord_Live(), new DownloadTask(), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
