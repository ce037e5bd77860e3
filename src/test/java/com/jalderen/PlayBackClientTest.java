/*
 * Writes a replay record as a Java-serialized HashMap to root/room7/room7_roominfo in a temporary
 * folder. It then asks RoomUtils.startPlayBackClass, in local play mode, to open it, and builds
 * the KooVodMainActivity that the call started. The test waits until the screen's end-time label
 * shows the record's length, then checks page lookups through PlayBackPageTimeMap. tearDown resets
 * the static PlayerConfig fields the replay sets, because they outlive each test.
 */
package com.jalderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixleria.android.R;
import com.renlania.BaseClass.PlayerConfig;
import com.rtmpt.playbackdata.PlayBackPageTimeMap;
import com.widget.Interface.RoomParams;
import com.widget.Interface.RoomUtils;
import com.widget.KooVodMainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

/** A downloaded live replay opens in the replay screen from its local record files. */
@RunWith(RobolectricTestRunner.class)
public class PlayBackClientTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        PlayerConfig.isInClass = false;
        PlayerConfig.localCachePath = null;
    }

    /**
     * Builds a map from alternating keys and values: map("a", 1, "b", 2) gives {a=1, b=2}. Each
     * key is cast to String, and an odd count of arguments fails on the last key.
     */
    private static HashMap<String, Object> map(Object... kv) {
        HashMap<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static HashMap<String, Object> pageTurn(String time, String pageId) {
        // One page-turn entry as the record nests it: time, then data, then __index__value__0
        // holding type "1" and an operation with the pageId.
        return map("time", time, "data", map("__index__value__0", map("type", "1", "operation", map("pageId", pageId))));
    }

    @Test
    public void localReplayOpensFromItsRecord() throws Exception {
        File root = tmp.getRoot();
        // The folder is named by the class id, and the record file inside it is the class id
        // followed by "_roominfo".
        File room = new File(root, "room7");
        assertTrue(room.mkdirs());
        HashMap<String, Object> record = map(
                "recordinfo", map("totalTime", "125"),
                "roominfo", map("room7", map("name", "Reading")),
                "shapeIndex", map("pageId", "none"),
                "docsall", map(),
                // stored out of order: the page shown at a time is the last turn at or before it
                "playBackInfo", map("b", pageTurn("30", "p2"), "a", pageTurn("0", "p1"), "c", pageTurn("90", "p3")));
        // The record is written with ObjectOutputStream, so it is read back by Java
        // deserialization; the try block closes the stream before the replay opens it.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(room, "room7_roominfo")))) {
            out.writeObject(record);
        }

        // A plain launcher activity whose shadow records the intent that startPlayBackClass
        // starts.
        Activity course = Robolectric.buildActivity(Activity.class).setup().get();
        RoomParams params = new RoomParams();
        params.classId = "room7";
        params.customer = "xdf";
        params.playMode = RoomParams.PLAY_MODE_LOCAL;
        // The local path is the temporary root, not the room folder; the room folder is looked up
        // under it by class id.
        params.loaclPlayPath = root.getPath();
        // A result of 0 means the replay screen was started.
        assertEquals(0, RoomUtils.startPlayBackClass(course, params));
        Intent started = shadowOf(course).getNextStartedActivity();
        assertEquals(KooVodMainActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<KooVodMainActivity> screen = Robolectric.buildActivity(KooVodMainActivity.class, started).setup();
        TextView end = screen.get().findViewById(R.id.labEndTime);
        // The label can be set after setup returns, so this idles the main looper up to 200 times,
        // 20 ms apart, until it reads 2:05.
        for (int i = 0; i < 200 && !"2:05".equals(String.valueOf(end.getText())); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the record's 125 s, shown as the replay's end time
        assertEquals("2:05", String.valueOf(end.getText()));
        // With turns at 0, 30 and 90, time 10 falls back to the turn at 0 (p1). Time 30 matches
        // its own turn exactly (p2), and time 100 falls back to the turn at 90 (p3).
        assertEquals("p1", PlayBackPageTimeMap.getPageAt("10"));
        assertEquals("p2", PlayBackPageTimeMap.getPageAt("30"));
        assertEquals("p3", PlayBackPageTimeMap.getPageAt("100"));
        screen.pause().stop().destroy();
    }
}
