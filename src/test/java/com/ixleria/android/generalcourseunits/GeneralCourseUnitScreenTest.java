/*
 * Opens the old general course unit screen as a signed-in user on a simulated Wi-Fi connection,
 * waits for its unit list to load, and checks the header texts. It then taps a lesson row and
 * inspects the intent the screen starts: the player class, and the video chosen from the
 * serialized list by the position extra. CourseTab helpers start the screen, wait for conditions
 * and capture the started intent, and BackendScreenTest is the base class.
 */
package com.ixleria.android.generalcourseunits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.ixleria.personal.Shop;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.generalcourseunits.view.GeneralCourseUnitActivity;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.greendao.dao.Green_GeneralCourse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * The old general course unit screen, opened with the extras its course list passes: the units of
 * the course load through the general course loader, and a lesson plays in the old player.
 */
@RunWith(RobolectricTestRunner.class)
public class GeneralCourseUnitScreenTest extends BackendScreenTest {

    @Test
    public void showsTheUnitsAndPlaysALesson() throws Exception {
        // Signed in before the screen is created, so the screen starts with a signed-in user.
        Shop.signIn("xiaoming", "abc12345");
        // on Wi-Fi (the app plays only on Wi-Fi unless the user allows mobile data)
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The arguments give a connected, available Wi-Fi network with subtype 0.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Green_GeneralCourse course = new Green_GeneralCourse();
        // Matches the courseId extra of 82, so the course object and the id extra describe the
        // same course.
        course.setId(82);
        course.setName("四级翻译");
        GeneralCourseUnitActivity screen = CourseTab.start(GeneralCourseUnitActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GeneralCourseUnitActivity.class)
                        .putExtra("course", course).putExtra("productId", 4101L).putExtra("courseId", 82L));
        View root = screen.getWindow().getDecorView();
        // Looked up inside the course_pager view, so the list found is the one in that pager.
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.course_pager).findViewById(R.id.allcourse_list);
        // The units arrive asynchronously, so the row must appear before any assertion or tap.
        CourseTab.waitFor(() -> CourseTab.shows(list, "翻译第一讲"));
        // The message is every text on the screen, so a failure shows what was rendered.
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "四级翻译") && CourseTab.shows(root, "已下载"));

        CourseTab.tapRow(list, "翻译第一讲");
        Intent play = CourseTab.nextStarted(screen);
        assertEquals(SharkPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The position extra indexes this list; if it were missing, the default of -1 would make
        // get throw and fail the test.
        List<SharkVideoBean> videos = (List<SharkVideoBean>) play.getSerializableExtra("videobeans");
        assertEquals(8211, videos.get(play.getIntExtra("position", -1)).getNodeId());
    }
}
