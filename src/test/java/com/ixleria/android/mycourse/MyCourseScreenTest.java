/*
 * Opens the my-course screen with a Bought extra for product 3101 and checks the whole flow. The
 * course list fills, and a tapped course starts the unit screen with its course and version.
 * Lessons chosen in the unit screen's edit mode, and whole courses chosen in the my-course
 * screen's edit mode, are added as downloads. The third pager page shows the services. Each
 * download step is checked through DownLoadDao, then cleared from DownloadQueue, paused and
 * deleted, so the next step and later tests start without those downloads. The menu helper drives
 * the toolbar's popup menu, which both screens share.
 */
package com.ixleria.android.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.downloading.activity.IxleriaDownLoadingActivity;
import com.ixleria.android.model.Bought;
import com.ixleria.android.mycourse.view.MyCourseActivity;
import com.ixleria.android.mycourseunit.view.MyCourseUnitActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.greendao.dao.Green_Course;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The old my-course screen, opened with the bought old-class product: its courses load through
 * the old-class loader, a course opens in the course unit screen, lessons cached there wait in the
 * screen's downloads, and the services tab shows the account's services.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseScreenTest extends BackendScreenTest {

    @Test
    public void showsTheCoursesOpensOneAndShowsTheServices() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        Bought bought = new Bought();
        // Account 9001 and product 3101 are the keys that the downloads are later queried by.
        bought.setAccountId("9001");
        bought.setProductId(3101);
        bought.setVersionId(1);
        bought.setName("商务英语老班");
        MyCourseActivity screen = CourseTab.start(MyCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyCourseActivity.class).putExtra("bought", bought));
        View root = screen.getWindow().getDecorView();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.course_pager).findViewById(R.id.allcourse_list);
        CourseTab.waitFor(() -> CourseTab.shows(list, "商务英语口语"));
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "商务英语写作") && CourseTab.shows(root, "课程服务"));

        CourseTab.tapRow(list, "商务英语口语");
        Intent unit = CourseTab.nextStarted(screen);
        assertEquals(MyCourseUnitActivity.class.getName(), unit.getComponent().getClassName());
        // 911 is the service id of the tapped course, and the version id set on the bought product
        // carries through to the unit screen as 1.
        assertEquals(911, ((Green_Course) unit.getSerializableExtra("course")).getServiceId());
        assertEquals(1, unit.getIntExtra("version_id", 0));

        // Set before the unit screen starts, so the screen sees this download preference when
        // lessons are added.
        AppPrefs.setJustDownloadWithWifi(false);
        MyCourseUnitActivity units = CourseTab.start(MyCourseUnitActivity.class, unit);
        RecyclerView lessons = (RecyclerView) units.findViewById(R.id.course_pager).findViewById(R.id.allcourse_list);
        CourseTab.waitFor(() -> CourseTab.shows(lessons, "会话第一讲"));
        // Ten rounds of a 100 ms idle plus a 100 ms sleep, about two seconds, let the second
        // listing finish, so the selection is made on the final list.
        for (int i = 0; i < 10; i++) { // the server's answer comes after the cached one and lists the lessons again
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        menu(units, "编辑");
        CourseTab.tapRow(lessons, "会话第一讲");
        // The add button turns the selected lesson into a stored download.
        units.findViewById(R.id.buttom_view_btn_add).performClick();
        menu(screen, "下载中");
        // the downloads list opened here shows the lessons stored under its extras (waiting, or downloaded by now)
        Intent downloads = CourseTab.nextStarted(screen);
        assertEquals(IxleriaDownLoadingActivity.class.getName(), downloads.getComponent().getClassName());
        // The query uses the account and product ids from the downloads screen's intent, so the
        // check covers what that screen would list.
        List<IxleriaDownLoadInfo> added = DownLoadDao.queryDownloads(AppPrefs.getUserId(), downloads.getLongExtra("account_id", 0),
                downloads.getLongExtra("product_id", 0));
        // 91101 is the task id of the lesson added from the unit screen.
        assertEquals(91101, added.get(0).getTaskId());
        DownloadQueue.getInstance().clear(); // the download library outlives the test
        // Pausing and then deleting removes these rows, so the count below covers only what the
        // course-level add stores.
        for (IxleriaDownLoadInfo info : added) DownLoadDao.pause(info);
        DownLoadDao.deleteNodeInfos(added);

        // a course chosen here caches its lessons (under its units), listed in the same downloads
        menu(screen, "编辑");
        CourseTab.tapRow(list, "商务英语口语");
        screen.findViewById(R.id.buttom_view_btn_add).performClick();
        added = DownLoadDao.queryDownloads(AppPrefs.getUserId(), 9001, 3101);
        // Two stored downloads under account 9001 and product 3101 confirm that the course's
        // lessons were added.
        assertEquals(2, added.size());
        DownloadQueue.getInstance().clear();
        for (IxleriaDownLoadInfo info : added) DownLoadDao.pause(info);
        DownLoadDao.deleteNodeInfos(added);

        // Page index 2 is the services page on this screen, while the study-abroad course info
        // screen uses index 1.
        screen.<ViewPager>findViewById(R.id.course_pager).setCurrentItem(2, false);
        CourseTab.waitFor(() -> CourseTab.shows(root, "学习报告"));
    }

    /**
     * Opens the toolbar's right menu, taps the item with the matching text in the latest popup
     * window, and idles the main looper so the item's action runs before the caller continues.
     */
    private static void menu(Activity screen, String item) {
        screen.findViewById(R.id.toolbar_right_menu).performClick();
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), item);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
