/*
 * Checks the open-video players under Robolectric, each opened the way a teacher page opens it. A
 * VideoWebLauncher built from a plain Activity starts the player, and the test builds the activity
 * from the intent that launcher started. The launcher starts the class given first when
 * files/cyberplayer/libcyberplayer.so exists, and the third class when it does not. The tests
 * cover the details and buttons shown before playback, a stream that fails and shows its retry
 * button, and closing on the exit_app broadcast without leaving a receiver registered.
 */
package cn.ixleria.allcourse;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.start.ShownSurfaceView;

import net.ixleria.koolearnvideolib.webserver.VideoWebLauncher;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import cn.ixleria.type.OpenVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An open video opens as its teacher page opens it, and shows its details and a play button. */
@RunWith(RobolectricTestRunner.class)
public class OpenPlayActivityTest {

    @Test
    public void openVideoShowsItsDetailsAndPlayButton() {
        // The play time is a string of milliseconds: 125000 ms is 125 s, that is 2 min 5 s, which
        // the screen shows as 00:02:05.
        OpenVideo video = new OpenVideo();
        video.setTitle("雅思口语公开课");
        video.setTeacherName("王老师");
        video.setIntroduction("口语评分标准");
        video.setPlayTime("125000");
        Bundle extras = new Bundle();
        extras.putParcelable("com.ixleria.android.VideoParcel", video);
        Activity teacherPage = Robolectric.buildActivity(Activity.class).setup().get();
        // No cyberplayer library exists in this test, so the launcher falls back to
        // OpenPlayActivity, the third class, as the next assertion confirms.
        new VideoWebLauncher(teacherPage, Activity.class, OpenPlayActivity.class, video.getTitle(),
                "http://127.0.0.1:1/open.mp4", true, false, extras).start();
        Intent started = shadowOf(teacherPage).getNextStartedActivity();
        assertEquals(OpenPlayActivity.class.getName(), started.getComponent().getClassName());

        // setup() takes the player through create, start and resume; idling the main looper then
        // runs the work the screen posted while it opened.
        OpenPlayActivity player = Robolectric.buildActivity(OpenPlayActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("雅思口语公开课", ((TextView) player.findViewById(R.id.tv_open_title)).getText().toString());
        assertEquals("主讲老师：王老师", ((TextView) player.findViewById(R.id.tv_open_teacher)).getText().toString());
        assertEquals("视频时长：00:02:05", ((TextView) player.findViewById(R.id.tv_open_time)).getText().toString());
        View back = player.findViewById(R.id.back);
        assertTrue(back.isShown() && back.getWidth() > 0 && back.getHeight() > 0);
        // Not played at once: the centre play button waits for the user's tap.
        assertTrue(player.centerPlayButton.isShown() && player.centerPlayButton.getHeight() > 0);

        // The share button must open the share options, share_weixin among them.
        player.findViewById(R.id.btn_share).performClick();
        assertEquals(View.VISIBLE, player.findViewById(R.id.share_weixin).getVisibility());
        // The first back tap, which comes after the share options were opened, must leave the
        // screen open; only the second one finishes it.
        back.performClick();
        assertTrue(!player.isFinishing());
        back.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    @Config(shadows = ShownSurfaceView.class)
    public void videoThatFailsShowsItsRetryAndStays() {
        // The media lasts 60000 ms, is ready with no delay, and reports an unknown error with
        // extra MEDIA_ERROR_IO 1000 ms into playback.
        ShadowMediaPlayer.MediaInfo media = new ShadowMediaPlayer.MediaInfo(60000, 0);
        media.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        // The media is registered under the same URL that the launcher passes, so the player built
        // below is handed this failing media.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("http://127.0.0.1:1/open.mp4")), media);
        OpenVideo video = new OpenVideo();
        video.setTitle("雅思写作公开课");
        Bundle extras = new Bundle();
        extras.putParcelable("com.ixleria.android.VideoParcel", video);
        Activity teacherPage = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoWebLauncher(teacherPage, Activity.class, OpenPlayActivity.class, video.getTitle(),
                "http://127.0.0.1:1/open.mp4", true, false, extras).start();
        OpenPlayActivity player = Robolectric.buildActivity(OpenPlayActivity.class,
                shadowOf(teacherPage).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        player.centerPlayButton.performClick();
        // Three seconds of looper time take playback past the error at one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The error must not close the screen; it must lay out its retry button instead.
        assertTrue(!player.isFinishing());
        View retry = player.findViewById(R.id.main_video_lib_error_btn);
        assertTrue(retry.isShown() && retry.getHeight() > 0);
    }

    @Test
    public void playersOpenWhereReceiversMustBeMarkedCloseOnTheAppsExitAndLeaveNoReceiver() throws Exception {
        Activity teacherPage = Robolectric.buildActivity(Activity.class).setup().get();
        // An empty library file is enough, since only whether it exists is checked; each player in
        // the loop is then given first, so the launcher starts that one.
        File libs = new File(teacherPage.getFilesDir(), "cyberplayer");
        libs.mkdirs();
        new FileOutputStream(new File(libs, "libcyberplayer.so")).close();
        OpenVideo video = new OpenVideo();
        video.setTitle("托福听力公开课");
        Bundle extras = new Bundle();
        extras.putParcelable("com.ixleria.android.VideoParcel", video);
        // as on Android 14 and later, for an app that targets it: an unmarked receiver of the app's own broadcasts is refused
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        // The property is cleared in finally, so the receiver check cannot spill into other tests
        // even when an assertion fails.
        try {
            for (Class<? extends Activity> player : Arrays.asList(OpenPlayActivity.class, OpenPlayActivityB.class)) {
                new VideoWebLauncher(teacherPage, player, OpenPlayActivity.class, video.getTitle(),
                        "http://127.0.0.1:1/open.mp4", true, false, extras).start();
                ActivityController<? extends Activity> opened = Robolectric.buildActivity(player, shadowOf(teacherPage).getNextStartedActivity()).setup();
                // The teacher page sends exit_app, and each player must finish on it.
                teacherPage.sendBroadcast(new Intent("exit_app"));
                shadowOf(Looper.getMainLooper()).idle();
                assertTrue(opened.get().isFinishing());
                // The player's receiver must be gone once the activity is destroyed; the loop
                // after the finally block looks for any left from either player class.
                opened.destroy();
            }
        } finally {
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertTrue(!(wrapper.getBroadcastReceiver() instanceof OpenPlayActivity.ExitAppReceiver
                    || wrapper.getBroadcastReceiver() instanceof OpenPlayActivityB.ExitReceiver));
        }
    }

    @Test
    public void secondPlayerOpensWhereItsLibrariesAre() throws Exception {
        Activity teacherPage = Robolectric.buildActivity(Activity.class).setup().get();
        File libs = new File(teacherPage.getFilesDir(), "cyberplayer");
        libs.mkdirs();
        new FileOutputStream(new File(libs, "libcyberplayer.so")).close();
        OpenVideo video = new OpenVideo();
        video.setTitle("托福听力公开课");
        Bundle extras = new Bundle();
        extras.putParcelable("com.ixleria.android.VideoParcel", video);
        // With the library file present, the launcher starts OpenPlayActivityB, the class given
        // first, and not the OpenPlayActivity fallback.
        new VideoWebLauncher(teacherPage, OpenPlayActivityB.class, OpenPlayActivity.class, video.getTitle(),
                "http://127.0.0.1:1/open.mp4", true, false, extras).start();
        Intent started = shadowOf(teacherPage).getNextStartedActivity();
        assertEquals(OpenPlayActivityB.class.getName(), started.getComponent().getClassName());

        OpenPlayActivityB player = Robolectric.buildActivity(OpenPlayActivityB.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("托福听力公开课", ((TextView) player.findViewById(R.id.tv_open_title)).getText().toString());
        // The second player calls its button centrePlayButton; like the first, it must be shown
        // and laid out.
        assertTrue(player.centrePlayButton.isShown() && player.centrePlayButton.getHeight() > 0);
    }
}
