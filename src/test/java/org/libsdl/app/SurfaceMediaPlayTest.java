/*
 * Plays one replay lesson and starts the next. It then stops while that next lesson is still
 * preparing and checks that playMedia still answers 0 for the first lesson. Robolectric's
 * ShadowMediaPlayer is given each address's duration and preparation delay.
 */
package org.libsdl.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class SurfaceMediaPlayTest {
    /**
     * A shared instance, so tearDown releases it before the next test.
     */
    private final SurfaceMediaPlay player = SurfaceMediaPlay.getInstance();

    @After
    public void tearDown() {
        player.releaseAll();
    }

    @Test
    public void aStopWhileTheNextLessonPreparesLetsALessonPlayAgain() {
        Context context = RuntimeEnvironment.getApplication();
        String first = "http://v.media.example/replay/880001/1.mp4";
        String next = "http://v.media.example/replay/880001/2.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // the next lesson is still preparing when the stop comes
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(next), new ShadowMediaPlayer.MediaInfo(60000, -1));
        player.setSurfaceView(new SDLSurface(context));
        assertEquals(0, player.playMedia(0, first, context));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, player.playMedia(0, next, context));
        player.stopPlay();
        assertEquals(0, player.playMedia(0, first, context));
    }
}
