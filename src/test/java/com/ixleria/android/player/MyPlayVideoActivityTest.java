package com.ixleria.android.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.AppLaunchState;
import com.ixleria.android.R;
import com.ixleria.android.WelComeActivity;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.videostatistics.VideoStatisticsService;
import com.ixleria.backend.CourseBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old player screen, opened as the old course screen opens it, with lessons the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayVideoActivityTest {

    @After
    public void tearDown() {
        ShadowMediaPlayer.resetStaticState();
        System.clearProperty("ixleria.fmsHost");
    }

    private VideoBean lesson(String name, String url) {
        VideoBean video = new VideoBean();
        video.setFileName(name);
        video.setVideoPath(url);
        video.setKnowledgeId("9001");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        return video;
    }

    @Test
    public void playerPlaysTheFirstLessonWithItsControlsAndStartsTheStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CourseBackend.get().getBaseUrl();
        System.setProperty("ixleria.fmsHost", "127.0.0.1");
        AppLaunchState.currentActivityName = WelComeActivity.class.getName();
        ArrayList<VideoBean> videos = new ArrayList<>();
        videos.add(lesson("Lesson 1", base + "video/m3u8?videoId=501"));
        videos.add(lesson("Lesson 2", base + "video/m3u8?videoId=502"));
        Intent intent = new Intent(app, MyPlayVideoActivity.class).putExtra("videobeans", videos)
                .putExtra("position", 0).putExtra("account_id", 4001L).putExtra("product_id", 3001)
                .putExtra("videoStatisticType", VideoStatisticType.IXLERIA);
        ActivityController<MyPlayVideoActivity> controller = Robolectric.buildActivity(MyPlayVideoActivity.class, intent).setup();
        MyPlayVideoActivity activity = controller.get();
        for (int i = 0; i < 100 && !activity.playerController.getMediaPlayer().isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.playerController.getMediaPlayer().isPlaying());

        TextView title = (TextView) activity.findViewById(R.id.player_title);
        assertEquals("Lesson 1", title.getText().toString());
        assertEquals("暂停", ((TextView) activity.findViewById(R.id.player_play)).getText().toString());
        assertEquals("1.0X", ((TextView) activity.findViewById(R.id.player_speed)).getText().toString());
        for (int id : new int[]{R.id.player_title, R.id.player_play, R.id.player_list, R.id.player_speed, R.id.player_seek}) {
            View view = activity.findViewById(id);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }

        boolean statisticsStarted = false;
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            statisticsStarted |= new ComponentName(app, VideoStatisticsService.class).equals(started.getComponent());
        }
        assertTrue(statisticsStarted);
        controller.pause().stop().destroy();
    }
}
