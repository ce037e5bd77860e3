/*
 * Drives SDLAdapterJni's live start for a player registered for 880001, with the retry count
 * forced past its limits. Each failed start must post one cannot-connect message to the handler
 * held by KooData and reset the count to 0. tearDown puts the changed statics back so other tests
 * see their former values.
 */
package org.libsdl.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixleria.android.R;
import com.renlania.BaseClass.BasePlayBackClassParams;
import com.renlania.BaseClass.PlayerConfig;
import com.soltedor.Flags;
import com.widget.KooData;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SDLAdapterJniTest {
    /**
     * Saved at construction so tearDown can restore the statics.
     */
    private final int serverMode = BasePlayBackClassParams.serverMode;
    private final String mediaIndex = PlayerConfig.mediaIndex;

    @After
    public void tearDown() {
        PlayerConfig.liveRetryEnabled = false;
        PlayerConfig.liveMode = 0;
        PlayerConfig.retryCount = 0;
        BasePlayBackClassParams.serverMode = serverMode;
        PlayerConfig.mediaIndex = mediaIndex;
        KooData.getInstance().setHanderMain(null);
    }

    @Test
    public void aLiveStartPastItsRetriesTellsTheRoomItCannotConnect() {
        final List<Message> room = new ArrayList<>();
        KooData.getInstance().setHanderMain(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copied because the looper recycles a message once handleMessage returns, which
                // would clear what and data before the asserts read them.
                room.add(Message.obtain(msg));
            }
        });
        KooData.getInstance().setService(null);
        // serverMode 2 builds the address without a chosen node; the media library here refuses every start
        BasePlayBackClassParams.serverMode = 2;
        SDLAdapterJni.AddVODMediaPlayer("880001", "teacher", 1, 0, 0, "", null, null, true, 0, 0, null);
        Flags.enabled = false;
        PlayerConfig.liveRetryEnabled = true;
        PlayerConfig.mediaIndex = "1";
        // either live mode, past 200 failures or at 4 without a service
        for (int mode : new int[]{0, 2}) {
            for (int failures : new int[]{201, 4}) {
                room.clear();
                PlayerConfig.liveMode = mode;
                PlayerConfig.retryCount = failures;
                assertEquals(false, SDLAdapterJni.StartPlayMedia("880001"));
                // The message arrives through the main looper, so the looper is idled before room
                // is checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("mode " + mode + ", " + failures + " failures", 1, room.size());
                assertEquals(7, room.get(0).what);
                assertEquals(R.string.mediaconnecterror, room.get(0).getData().getInt("StringId"));
                // The failed start leaves the count at 0, so each of the four mode and failure
                // pairs starts from the value set just above.
                assertEquals(0, PlayerConfig.retryCount);
            }
        }
    }
}
