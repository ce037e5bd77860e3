package com.ixleria.android.home.my.learningrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.home.course.data.LocalCourseListSource;
import com.ixleria.android.player.VideoProcessRepository;
import com.ixleria.android.player.VideoProgressSaver;
import com.ixleria.android.player.model.Video;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The local learning record of the "my" tab: progress saved the way the player saves it shows
 * under the product's name from the user's course list, and its detail lists the videos.
 */
@RunWith(RobolectricTestRunner.class)
public class LearningRecordActivityTest {

    @Before
    public void setUp() throws Exception {
        CourseTab.pointAtBackend();
        // the course tab loads the user's course list and keeps its products locally
        CourseTab.open("xiaoming", "abc12345");
        CourseTab.waitFor(() -> new LocalCourseListSource(AppPrefs.getUserId()).findProductList(7101) != null);
    }

    @Test
    public void savedProgressShowsUnderItsProductAndInTheDetail() throws Exception {
        // nodes of the two courses of the product that no other test plays (the upload reaches the
        // server that the whole run shares)
        save(61, 6191, "四级听力练习", 45000);
        CourseTab.waitFor(() -> new VideoProcessRepository().getVideoProcessesByCourse(7101).size() == 1);
        save(62, 6291, "四级阅读练习", 30000);
        CourseTab.waitFor(() -> new VideoProcessRepository().getVideoProcessesByCourse(7101).size() == 2);
        // the saver also sends the progress to the server, which marks the records uploaded
        CourseTab.waitFor(() -> new VideoProcessRepository(AppPrefs.getUserId()).getUnuploadedVideos().isEmpty());

        LearningRecordActivity records = CourseTab.start(LearningRecordActivity.class,
                new Intent().setClassName("com.ixleria.android", LearningRecordActivity.class.getName()));
        assertTrue(CourseTab.shows(records.findViewById(R.id.common_toolbar), "本地学习记录")); // the screen's title
        ListView products = records.findViewById(R.id.listView);
        CourseTab.waitFor(() -> products.getAdapter().getCount() == 1);
        assertTrue(CourseTab.texts(products), CourseTab.shows(products, "本地记录已上传至云端"));
        records.findViewById(R.id.btn_upload).performClick();
        assertEquals("所有视频记录已上传", ShadowToast.getTextOfLatestToast());
        CourseTab.tapText(products, "大学英语四级全程班");

        Intent next = CourseTab.nextStarted(records);
        assertEquals(LearningRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        LearningRecordDetailActivity detail = CourseTab.start(LearningRecordDetailActivity.class, next);
        ListView videos = detail.findViewById(R.id.listView);
        // both courses' videos of the product, the latest first
        CourseTab.waitFor(() -> videos.getAdapter().getCount() == 2);
        assertTrue(CourseTab.texts(videos), CourseTab.shows(videos, "四级阅读练习"));
        assertTrue(CourseTab.texts(videos), CourseTab.shows(videos, "课件完成度 50%"));
    }

    /** As the player does when it leaves a video: VideoProgressSaver.saveProcess. */
    private static void save(long courseId, long nodeId, String name, int position) {
        Video video = new Video(name, "", nodeId);
        video.userId = AppPrefs.getUserId();
        video.productId = 7101;
        video.courseId = courseId;
        video.videoId = String.valueOf(nodeId);
        video.currentPosition = position;
        video.totalPosition = 60000;
        new VideoProgressSaver().saveProcess(video);
    }
}
