package com.ixleria.android.player;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.AppLaunchState;
import com.ixleria.android.R;
import com.ixleria.android.WelComeActivity;
import com.ixleria.android.database.AppOpenHelper;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.model.VideoBean;
import com.ixleria.android.videostatistics.VideoStatisticType;
import com.ixleria.android.videostatistics.VideoStatisticsService;
import com.ixleria.backend.CourseBackend;
import com.ixleria.downLoad.IxleriaDownLoadProductType;
import com.ixleria.greendao.dao.SharkKaoYanCourse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old player screens, opened as the old course screens open them, with lessons the stand-in serves. */
@RunWith(RobolectricTestRunner.class)
public class MyPlayVideoActivityTest {

    /** The launcher ran; the streaming host that the player pings is this machine. */
    @Before
    public void setUp() {
        AppLaunchState.currentActivityName = WelComeActivity.class.getName();
        System.setProperty("ixleria.fmsHost", "127.0.0.1");
    }

    @After
    public void tearDown() {
        // ShadowMediaPlayer keeps media info in static state, which is reset so one test's entries
        // do not reach the next.
        ShadowMediaPlayer.resetStaticState();
        System.clearProperty("ixleria.fmsHost");
    }

    private VideoBean lesson(String name, String url) {
        // Every lesson gets knowledge id 9001.
        VideoBean video = new VideoBean();
        video.setFileName(name);
        video.setVideoPath(url);
        video.setKnowledgeId("9001");
        // The media entry is keyed by a DataSource made from the same URL string set as the video
        // path, with a duration of 600000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(url)),
                new ShadowMediaPlayer.MediaInfo(600000, 0));
        return video;
    }

    @Test
    public void playerPlaysTheFirstLessonWithItsControlsAndStartsTheStatistics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CourseBackend.get().getBaseUrl();
        ArrayList<VideoBean> videos = new ArrayList<>();
        videos.add(lesson("Lesson 1", base + "video/m3u8?videoId=501"));
        videos.add(lesson("Lesson 2", base + "video/m3u8?videoId=502"));
        Intent intent = new Intent(app, MyPlayVideoActivity.class).putExtra("videobeans", videos)
                .putExtra("position", 0).putExtra("account_id", 4001L).putExtra("product_id", 3001)
                .putExtra("videoStatisticType", VideoStatisticType.IXLERIA);
        // setup() takes the activity through create, start and resume, so playback can begin.
        ActivityController<MyPlayVideoActivity> controller = Robolectric.buildActivity(MyPlayVideoActivity.class, intent).setup();
        MyPlayVideoActivity activity = controller.get();
        // Up to 100 rounds of a 50 ms sleep and a main-looper idle, about five seconds in all: the
        // sleep gives other threads time, and the idle runs what they posted.
        for (int i = 0; i < 100 && !activity.playerController.getMediaPlayer().isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.playerController.getMediaPlayer().isPlaying());

        TextView title = (TextView) activity.findViewById(R.id.player_title);
        assertEquals("Lesson 1", title.getText().toString());
        assertEquals("暂停", ((TextView) activity.findViewById(R.id.player_play)).getText().toString());
        assertEquals("1.0X", ((TextView) activity.findViewById(R.id.player_speed)).getText().toString());
        // Each control must be shown with nonzero width and height.
        for (int id : new int[]{R.id.player_title, R.id.player_play, R.id.player_list, R.id.player_speed, R.id.player_seek}) {
            View view = activity.findViewById(id);
            assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        }

        boolean statisticsStarted = false;
        // The loop drains the application's started services; the |= keeps the flag true once the
        // statistics service's component is seen.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            statisticsStarted |= new ComponentName(app, VideoStatisticsService.class).equals(started.getComponent());
        }
        assertTrue(statisticsStarted);
        // The controller is taken through pause, stop and destroy so the player is released before
        // tearDown.
        controller.pause().stop().destroy();
    }

    @Test
    public void sharkPlayerPlaysTheLessonAtItsSignedAddress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CourseBackend.get().getBaseUrl();
        // The app's base URL is pointed at the backend, so the signed address is built against it.
        com.ixleria.android.utils.AppConfig.getInstance().setBaseUrl(base);
        SharkKaoYanCourse stored = new SharkKaoYanCourse();
        stored.setNodeId(7001);
        stored.setVideoId(501);
        stored.setCourse_id(5001);
        stored.setName("Node 1");
        // The stored row carries the same node 7001, video 501 and course 5001 as the lesson
        // passed to the player.
        AppOpenHelper.getOldDaoSession().getSharkKaoYanCourseDao().insertOrReplace(stored);
        // the device on Wi-Fi (the player plays on Wi-Fi only by default)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A provider answers for any source, since the signed address is not known until the
        // player builds it.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        SharkVideoBean lesson = new SharkVideoBean();
        lesson.setName("Node 1");
        lesson.setNodeId(7001);
        lesson.setVideoId(501);
        lesson.setCourse_id(5001);
        ArrayList<SharkVideoBean> videos = new ArrayList<>();
        videos.add(lesson);
        Intent intent = new Intent(app, SharkPlayVideoActivity.class).putExtra("videobeans", videos).putExtra("position", 0)
                .putExtra("videoStatisticType", VideoStatisticType.SHARK)
                .putExtra("downLoadProductType", IxleriaDownLoadProductType.SHARK_KAOYAN);
        ActivityController<SharkPlayVideoActivity> controller = Robolectric.buildActivity(SharkPlayVideoActivity.class, intent).setup();
        SharkPlayVideoActivity activity = controller.get();
        for (int i = 0; i < 100 && !activity.playerController.getMediaPlayer().isPlaying(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.playerController.getMediaPlayer().isPlaying());
        assertEquals("Node 1", ((TextView) activity.findViewById(R.id.player_title)).getText().toString());
        // The address must name course 5001, node 7001 and video 501, then go on after a trailing
        // '&' with more parameters.
        assertTrue(activity.localPath, activity.localPath.startsWith(base + "class/video/m3u8?courseId=5001&nodeId=7001&videoId=501&"));
        controller.pause().stop().destroy();
    }
}
