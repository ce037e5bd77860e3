package com.widget.Interface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.ixleria.backend.CourseBackend;
import com.renlania.BaseClass.PlayerConfig;
import com.widget.KooLiveVerMainActivity;
import com.widget.KooMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Entering a live class: the room's mode (asked of the room-mode service) picks the classroom screen. */
@RunWith(RobolectricTestRunner.class)
public class RoomUtilsTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // the backend stand-in of the whole run answers the room-mode lookup
        PlayerConfig.roomModeUrl = CourseBackend.get().getBaseUrl() + "GetRoomMode";
        PlayerConfig.isInClass = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlayerConfig.isInClass = false;
    }

    private Intent enter(String classId) throws InterruptedException {
        RoomParams params = new RoomParams();
        params.classId = classId;
        params.p = "u1|koo|Student|0|w1";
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
        // the screen opens (its media and room servers are not reached here)
        ActivityController<KooLiveVerMainActivity> liveScreen = Robolectric.buildActivity(KooLiveVerMainActivity.class, live).setup();
        assertNotNull(liveScreen.get());
        liveScreen.pause().stop().destroy();
        PlayerConfig.isInClass = false;
        Intent normal = enter("880002");
        assertEquals(KooMainActivity.class.getName(), normal.getComponent().getClassName());
        ActivityController<KooMainActivity> normalScreen = Robolectric.buildActivity(KooMainActivity.class, normal).setup();
        assertNotNull(normalScreen.get());
        normalScreen.pause().stop().destroy();
        // a room the service does not know gets the normal classroom too
        PlayerConfig.isInClass = false;
        assertEquals(KooMainActivity.class.getName(), enter("999").getComponent().getClassName());
    }
}
