/*
 * Starts ZTCVideoFullScreenActivity straight from an intent after signing in through CourseTab.
 * The intent carries a two-lesson VideoList and the node id of the second lesson. The test reads
 * the decor view's texts to confirm that the chosen lesson is displayed. It then taps the play
 * symbol and waits until that lesson's Video in the screen's current list has a url naming its
 * video id. The lesson helper derives each video id from its node id, which ties the expected url
 * to the node chosen.
 */
package com.ixleria.android.zhitongche;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.ixleria.android.course.CourseTab;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.player.model.VideoList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * The ZTC full-screen player opened on the node given among its list: it shows that lesson, and a
 * tap plays it from a url built on the backend's time stamp.
 */
@RunWith(RobolectricTestRunner.class)
public class ZTCVideoFullScreenTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void opensOnTheGivenNodeAndPlaysItOnATap() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        VideoList list = new VideoList();
        list.setVideoList(Arrays.asList(lesson(7001), lesson(7002)));
        // The node id goes in as a long (7002L); the assertions expect the screen to open on the
        // list's matching lesson, here the second.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZTCVideoFullScreenActivity.class)
                .putExtra("video_list", list).putExtra("video_current_node_id", 7002L);
        ZTCVideoFullScreenActivity screen = CourseTab.start(ZTCVideoFullScreenActivity.class, intent);
        View root = screen.getWindow().getDecorView();
        // CourseTab.texts(root) serves as the failure message, listing what the screen shows when
        // "Lesson 7002" is absent.
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "Lesson 7002"));
        assertTrue(root.getHeight() > 0);

        CourseTab.tapText(root, "▶");
        // Index 1 is lesson(7002), read back from the screen's own list; the test waits until its
        // url is non-empty.
        Video played = screen.getCurrentVideoList().getVideoList().get(1);
        CourseTab.waitFor(() -> !TextUtils.isEmpty(played.url));
        // 7002 - 6500 = 502, so the url must carry the video id of the tapped lesson.
        assertTrue(played.url, played.url.contains("videoId=502"));
    }

    /**
     * Builds a lesson named "Lesson " plus its node id, with a video id equal to the node id minus
     * 6500 (7001 gives "501") and user id "1001".
     */
    private static Video lesson(long nodeId) {
        Video video = new Video();
        video.name = "Lesson " + nodeId;
        video.nodeId = nodeId;
        video.videoId = String.valueOf(nodeId - 6500);
        video.userId = "1001";
        return video;
    }
}
