/*
 * Opens the library's full-screen players with a VideoInfo under the "VIDEOLIB_VideoInfo" extra
 * and drives them with Robolectric's main looper. The two tests that register media info for a
 * video's URL also use the ShownSurfaceView shadow, so the shadow media player prepares and plays
 * that video for the registered length. When a player is left, it finishes with RESULT_OK and puts
 * its position in the "VIDEOLIB_PROGRESS" extra. The last checks cover MainVideoNestLibActivity
 * and BMainVideoLibActivity.
 */
package net.ixleria.koolearnvideolib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.start.ShownSurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The library's full-screen players show their video and hand back the position when left. */
@RunWith(RobolectricTestRunner.class)
public class MainVideoLibActivityTest {

    @Test
    public void fullScreenPlayerShowsTitleAndReturnsPosition() {
        VideoInfo video = new VideoInfo("第一讲 听力", "http://127.0.0.1:1/lesson1.mp4", true, false);
        Intent intent = new Intent().putExtra("VIDEOLIB_VideoInfo", video);
        ActivityController<MainVideoLibActivity> controller = Robolectric.buildActivity(MainVideoLibActivity.class, intent).setup();
        // Runs work posted during setup before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
        MainVideoLibActivity player = controller.get();
        TextView title = player.findViewById(R.id.main_video_lib_title_tv);
        assertEquals("第一讲 听力", title.getText().toString());
        // Checking isShown and a non-zero height shows that the title is laid out, not just set.
        assertTrue(title.isShown() && title.getHeight() > 0);
        // Without the second player's libraries there is no player to change to.
        assertEquals(View.INVISIBLE, player.findViewById(R.id.txt_change_player).getVisibility());

        // No media info is registered for this URL, so only the presence of the progress extra is
        // checked, not its value.
        player.findViewById(R.id.main_video_lib_back_btn).performClick();
        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        assertTrue(shadowOf(player).getResultIntent().hasExtra("VIDEOLIB_PROGRESS"));
    }

    @Test
    @Config(shadows = ShownSurfaceView.class)
    public void playerPlayedToTheEndHandsBackItsLength() {
        VideoInfo video = new VideoInfo("第三讲 写作", "http://127.0.0.1:1/lesson3.mp4", true, false);
        // MediaInfo(60000, 0) gives the video a 60000 ms length that is ready at once, with no
        // preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPlayUrl())),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        MainVideoLibActivity player = Robolectric.buildActivity(MainVideoLibActivity.class,
                new Intent().putExtra("VIDEOLIB_VideoInfo", video)).setup().get();
        // Advancing the clock 61 s, one second past the 60 s length, lets playback reach its end,
        // and the player then finishes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertTrue(player.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
        // The default of -1 tells a missing extra apart from a real position; a completed video
        // hands back its full 60000 ms.
        assertEquals(60000, shadowOf(player).getResultIntent().getIntExtra("VIDEOLIB_PROGRESS", -1));
    }

    @Test
    @Config(shadows = ShownSurfaceView.class)
    public void playerLeftWhileItsVideoIsStillPreparingLetsItGo() {
        VideoInfo video = new VideoInfo("第四讲 口语", "http://127.0.0.1:1/lesson4.mp4", true, false);
        // A 5000 ms preparation delay keeps this video preparing while the screen is left.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(video.getPlayUrl())),
                new ShadowMediaPlayer.MediaInfo(60000, 5000));
        ActivityController<MainVideoNestLibActivity> controller = Robolectric.buildActivity(MainVideoNestLibActivity.class,
                new Intent().putExtra("VIDEOLIB_VideoInfo", video)).setup();
        // idle() runs only pending work without moving the clock forward, so the player is still
        // preparing here.
        shadowOf(Looper.getMainLooper()).idle();
        // the player refuses what a device's player refuses while it prepares
        shadowOf(controller.get().videoView.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);

        // leaving the screen hides its window, as the system does on stop, and so destroys the surface
        controller.pause().stop();
        // Stopping under Robolectric does not hide the window, so the test hides the decor view
        // itself to take the surface away.
        controller.get().getWindow().getDecorView().setVisibility(View.INVISIBLE);
        shadowOf(Looper.getMainLooper()).idle();
        // Losing the surface while preparing must release the view's player and clear its field.
        assertNull(controller.get().videoView.mediaPlayer);
        controller.destroy();
    }

    @Test
    public void secondFullScreenPlayerShowsTitle() {
        VideoInfo video = new VideoInfo("第二讲 阅读", "http://127.0.0.1:1/lesson2.mp4", true, false);
        // The second player reads the same extra and shows the same title view.
        BMainVideoLibActivity player = Robolectric.buildActivity(BMainVideoLibActivity.class,
                new Intent().putExtra("VIDEOLIB_VideoInfo", video)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = player.findViewById(R.id.main_video_lib_title_tv);
        assertEquals("第二讲 阅读", title.getText().toString());
        // As in the first test, the title has to be laid out and visible, not merely set.
        assertTrue(title.isShown() && title.getHeight() > 0);
    }
}
