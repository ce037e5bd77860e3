package com.ixleria.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.download.DownloadTask;
import com.ixleria.android.BaseApplication;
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

import java.lang.reflect.Field;

/** A downloaded live replay opens in the replay room from its local files, with its study record. */
@RunWith(RobolectricTestRunner.class)
public class LiveReplayTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        Field context = BaseApplication.class.getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
        PlayerConfig.isInClass = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        PlayerConfig.isInClass = false;
    }

    @Test
    public void downloadedReplayPlaysFromItsFolder() {
        // as the download stores it: the live's consumer type as class id, the room it fetched as path
        DownloadTask task = new DownloadTask(31, "2", 0, 0, 0, 0, 1001, "Reading");
        task.setPath(" 7788 ");
        task.setExtra("/sdcard/LIVE/7788");
        StudyRecord_Live record = new StudyRecord_Live();

        LiveStatusUtils.playDownloadedLive(activity, record, task, 2);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KooVodMainActivity.class.getName(), started.getComponent().getClassName());
        RoomParams params = (RoomParams) started.getSerializableExtra(RoomParams.SERIAL_KEY);
        assertEquals("7788", params.classId);
        assertEquals(RoomParams.PLAY_MODE_LOCAL, params.playMode);
        assertEquals("/sdcard/LIVE/7788", params.loaclPlayPath);
        assertEquals(RoomParams.CLIENT_TYPE_K12, params.clientType);
    }

    @Test
    public void replayWithoutClassIdOpensNothing() {
        LiveStatusUtils.openLive(activity, new StudyRecord_Live(), new DownloadTask(), 1);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
