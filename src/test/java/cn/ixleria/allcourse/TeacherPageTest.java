/*
 * Opens the old teacher page for teacher id 11 with a signed-in user and checks that its related
 * list holds both an open video and a course. Tapping the first row must start a player whose
 * intent carries the video's category and a VideoInfo whose URL ends in the video's m3u8 address.
 * Tapping the second row must open ActivityProdcutDetail for product 3101.
 */
package cn.ixleria.allcourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.ixleria.personal.Shop;
import cn.ixleria.type.OpenVideo;
import cn.ixleria.type.Product;
import cn.ixleria.type.Teacher;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;

import net.ixleria.koolearnvideolib.VideoInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The old teacher page: the teacher, his open videos and courses; a video opens its player, a course its product page. */
@RunWith(RobolectricTestRunner.class)
public class TeacherPageTest {

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void teacherListsHisVideosAndCoursesAndOpensACourse() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        Teacher teacher = new Teacher();
        teacher.setId(11);
        teacher.setName("王老师");
        teacher.setDescription("四级阅读主讲");
        TeacherDeatailActivity page = CourseTab.start(TeacherDeatailActivity.class,
                new Intent().putExtra("com.ixleria.android.TeacherParcel", teacher));
        ListView related = page.findViewById(R.id.gv_related_course);
        CourseTab.waitFor(() -> CourseTab.shows(related, "英语四级冲刺班"));
        assertTrue(CourseTab.shows(related, "四级听力公开课"));
        // Row 0 is taken to be the open video and row 1 the course, so the test depends on that
        // order.
        related.getChildAt(0).performClick();
        Intent open = CourseTab.nextStarted(page);
        assertEquals("英语四级", ((OpenVideo) open.getParcelableExtra("com.ixleria.android.VideoParcel")).getCateName());
        assertTrue(((VideoInfo) open.getParcelableExtra("VIDEOLIB_VideoInfo")).videoUrl.endsWith("/video/m3u8?videoId=501"));
        View row = related.getChildAt(1);
        // The course row must be laid out with a size, not merely be present in the list.
        assertTrue(CourseTab.shows(row, "英语四级冲刺班") && row.getWidth() > 0 && row.getHeight() > 0);

        row.performClick();
        Intent product = CourseTab.nextStarted(page);
        assertEquals(ActivityProdcutDetail.class.getName(), product.getComponent().getClassName());
        assertEquals("3101", ((Product) product.getParcelableExtra("com.ixleria.android.ProductParcel")).getProductId());
    }
}
