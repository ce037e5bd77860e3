/*
 * Drives the older shark course screen and the province picker through Robolectric after a
 * CourseTab.open sign-in, checking the lesson list, the play intent, download records and
 * edit-mode selection. openCourse builds the BoughtKy for course 82 of product 4101 and hands back
 * the screen only after a lesson title shows, so every course test goes through it after signing
 * in. The download tests read DownLoadDao by the signed-in user id, product 4101 and course 82,
 * and the select-all test removes what it added. picked reads which province the grid highlights
 * by text colour.
 */
package com.ixleria.android.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ixleria.android.DownloadQueue;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.choosecity.view.ChooseCityActivity;
import com.ixleria.android.model.BoughtGk;
import com.ixleria.android.model.BoughtKy;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.view.MySharkCourseActivity;
import com.ixleria.android.mycourse.view.MySharkGKActivity;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.download.DownLoadDao;
import com.ixleria.downLoad.IxleriaDownLoadInfo;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The older shark course screens, opened with the bought course as their callers pass it: the
 * course's lessons load through the app's course loader, and a lesson plays in the old player.
 */
@RunWith(RobolectricTestRunner.class)
public class SharkCourseScreenTest extends BackendScreenTest {

    /**
     * Besides the title and the two tab labels, the pager must have a nonzero height, so the
     * screen is laid out and not only inflated. Tapping the first lesson must start
     * SharkPlayVideoActivity with the whole lesson list plus an index into it, pointing at node
     * 8211 and product type SHARK_KAOYAN.
     */
    @Test
    public void showsTheLessonsAndPlaysOne() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        MySharkCourseActivity screen = openCourse();
        View root = screen.getWindow().getDecorView();
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "四级翻译选修"));
        assertTrue(CourseTab.shows(root, "已下载") && CourseTab.shows(root, "课程服务"));
        assertTrue(root.findViewById(R.id.course_pager).getHeight() > 0);

        CourseTab.tapText(root, "翻译第一讲");
        // The dialog is tapped through only when it is showing, so the test passes whichever
        // network type the device reports; either way nextStarted must then yield the player
        // intent.
        if (ShadowDialog.getLatestDialog().isShowing()) { // the not-on-wifi prompt, where play is on wifi only
            CourseTab.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放");
        }
        Intent play = CourseTab.nextStarted(screen);
        assertEquals(SharkPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SharkVideoBean> videos = (List<SharkVideoBean>) play.getSerializableExtra("videobeans");
        assertEquals(8211, videos.get(play.getIntExtra("position", -1)).getNodeId());
        assertEquals(IxleriaDownLoadProductType.SHARK_KAOYAN, play.getSerializableExtra("downLoadProductType"));
    }

    /** Opened offline, the course shows the lessons kept when it was opened before. */
    @Test
    public void offlineTheKeptLessonsShow() throws Exception {
        // The first open, while online, loads the lessons; every screen is then closed before the
        // network is taken away.
        CourseTab.open("xiaoming", "abc12345");
        openCourse();
        CourseTab.closeAll();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network stands for no connection. openCourse returns only once 翻译第一讲
        // shows, so the second open is itself the check that the kept lessons appear.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        try {
            openCourse();
        } finally {
            // The earlier network is put back in finally, so the shadow is restored even when
            // openCourse throws.
            shadowOf(connectivity).setActiveNetworkInfo(network);
        }
    }

    @Test
    public void aCachedLessonIsRecordedInTheDownloads() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        // The Wi-Fi-only download setting is turned off, so adding a download here does not depend
        // on the reported network type.
        AppPrefs.setJustDownloadWithWifi(false);
        MySharkCourseActivity screen = openCourse();
        View root = screen.getWindow().getDecorView();
        // Edit mode takes two taps: 缓存 opens a popup, and 编辑 is tapped in that popup's content
        // view.
        CourseTab.tapText(root, "缓存");
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        CourseTab.tapText(root, "翻译第一讲");
        screen.findViewById(R.id.buttom_view_btn_add).performClick();
        // The add is read at once: the first record for this user, product 4101 and course 82 must
        // carry task id 8211, the same node the play test checks.
        assertEquals(8211, DownLoadDao.queryByCourse(AppPrefs.getUserId(), 4101, 82).get(0).getTaskId());
        CourseTab.tapText(root, "缓存"); // and deleted again
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        CourseTab.tapText(root, "翻译第一讲");
        screen.findViewById(R.id.buttom_view_btn_delete).performClick();
        // Unlike the add, the delete is checked by passing an emptiness condition to
        // CourseTab.waitFor.
        CourseTab.waitFor(() -> DownLoadDao.queryByCourse(AppPrefs.getUserId(), 4101, 82).isEmpty());
    }

    /**
     * Select-all is used, edit mode left, entered again and select-all used a second time. If the
     * second click only cleared a selection left over from the first round, the add would record
     * nothing and the non-empty assertion would fail.
     */
    @Test
    public void selectAllAfterLeavingEditModeSelectsAgain() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        AppPrefs.setJustDownloadWithWifi(false);
        MySharkCourseActivity screen = openCourse();
        View root = screen.getWindow().getDecorView();
        CourseTab.tapText(root, "缓存");
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        screen.findViewById(R.id.buttom_view_select_layout).performClick();
        screen.onBackPressed(); // leaves edit mode with everything selected
        CourseTab.tapText(root, "缓存");
        CourseTab.tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑");
        screen.findViewById(R.id.buttom_view_select_layout).performClick();
        screen.findViewById(R.id.buttom_view_btn_add).performClick();
        List<IxleriaDownLoadInfo> added = DownLoadDao.queryByCourse(AppPrefs.getUserId(), 4101, 82);
        assertTrue(!added.isEmpty());
        // Cleanup runs in order: the queue is cleared, each record is paused, then the records are
        // deleted together.
        DownloadQueue.getInstance().clear(); // the download library outlives the test
        for (IxleriaDownLoadInfo info : added) DownLoadDao.pause(info);
        DownLoadDao.deleteNodeInfos(added);
    }

    /**
     * The picker gets a BoughtGk for course 81, product 4101, season 2, must start with Beijing
     * highlighted, move the highlight to Shanghai on a tap, and on 确定 start MySharkGKActivity.
     * That screen must then show the course name and the picked province.
     */
    @Test
    public void aPickedProvinceOpensTheGaoKaoCourse() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        BoughtGk bought = new BoughtGk();
        bought.setCourseId(81);
        bought.setProductId(4101);
        bought.setSeasonId(2);
        bought.setName("高考写作");
        // The cast selects the Parcelable overload of putExtra for the bought course.
        ChooseCityActivity picker = CourseTab.start(ChooseCityActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChooseCityActivity.class).putExtra("bought", (android.os.Parcelable) bought));
        View pickerRoot = picker.getWindow().getDecorView();
        // The grid is read only after 上海 shows, so its cells exist before picked scans them.
        CourseTab.waitFor(() -> CourseTab.shows(pickerRoot, "上海"));
        GridView grid = picker.findViewById(R.id.choose_city_gv);
        assertEquals("北京", picked(grid)); // the season's default province
        for (int i = 0; i < grid.getChildCount(); i++) { // a province takes the tap itself
            if ("上海".contentEquals(((TextView) grid.getChildAt(i)).getText())) grid.getChildAt(i).performClick();
        }
        // Idling the main looper runs what the click posted, so the colours are read after the
        // highlight has moved.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海", picked(grid));
        CourseTab.tapText(pickerRoot, "确定");
        Intent course = CourseTab.nextStarted(picker);
        assertEquals(MySharkGKActivity.class.getName(), course.getComponent().getClassName());

        MySharkGKActivity screen = CourseTab.start(MySharkGKActivity.class, course);
        View root = screen.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(root, "写作第一讲"));
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, "高考写作") && CourseTab.shows(root, "上海"));
        // A nonzero width shows the province line is laid out, not only set.
        assertTrue(root.findViewById(R.id.address_detail_tv).getWidth() > 0);
    }

    /** The province that the grid, as laid out, shows picked (white on the highlight); others show dark text. */
    private static String picked(GridView grid) {
        // Each white cell is checked against an empty result first, so two highlighted provinces
        // fail the test; with none highlighted the method returns null.
        String picked = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView province = (TextView) grid.getChildAt(i);
            if (province.getCurrentTextColor() == Color.WHITE) {
                assertEquals(null, picked);
                picked = province.getText().toString();
            }
        }
        return picked;
    }


    /** Opens 四级翻译选修 (course 82 of product 4101) as its callers pass it, once its lessons show. */
    private static MySharkCourseActivity openCourse() throws Exception {
        // Course 82 and product 4101 are the same ids the download tests pass to
        // DownLoadDao.queryByCourse.
        BoughtKy bought = new BoughtKy();
        bought.setCourseId(82);
        bought.setProductId(4101);
        bought.setName("四级翻译选修");
        MySharkCourseActivity screen = CourseTab.start(MySharkCourseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MySharkCourseActivity.class).putExtra("bought", (android.os.Parcelable) bought));
        // Waiting for the first lesson's title means callers get a screen whose list has loaded.
        CourseTab.waitFor(() -> CourseTab.shows(screen.getWindow().getDecorView(), "翻译第一讲"));
        return screen;
    }
}
