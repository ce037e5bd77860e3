/*
 * Opens the IELTS and TOEFL module detail screens with course name, course id and product id
 * extras. Their lessons must list, a tapped lesson must start the video player at that lesson, and
 * the player intent must carry the product's download type; the IELTS case also dismisses an
 * unread recommendation dialog and opens an exam page. A product missing from the course list must
 * still close the loading dialog, and each screen must let the refresh prompt be shown and
 * declined twice. showAndPlay holds the steps that both module tests share and returns the player
 * intent for the type check.
 */
package com.ixleria.android.mycourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.chuguo.ChuGuoScreenTest;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.model.SharkVideoBean;
import com.ixleria.android.mycourse.view.chuguo.MyChuGuoCourseDetailBaseActivity;
import com.ixleria.android.mycourse.view.chuguo.tuofu.MyTuoFuDetailCourseActivity;
import com.ixleria.android.mycourse.view.chuguo.yasi.MyYaSiDetailCourseActivity;
import com.ixleria.android.player.SharkPlayVideoActivity;
import com.ixleria.android.webview.WebViewActivity;
import com.ixleria.downLoad.IxleriaDownLoadProductType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * The older study-abroad course detail screens, opened with a module's name, course id and
 * product: its lessons load through the app's study-abroad course data, a lesson plays in the old
 * player.
 */
@RunWith(RobolectricTestRunner.class)
public class ChuGuoDetailScreenTest extends ChuGuoScreenTest {

    @Test
    public void theIeltsModuleListsItsLessonsAndPlaysOne() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        // IELTS passes both a recommendation and an exam, so every optional step of showAndPlay
        // runs.
        Intent play = showAndPlay(MyYaSiDetailCourseActivity.class, "雅思听力", 11, 4301, "1.2 地图题", "听力地图题专项", "1.3 听力小测");
        assertEquals(IxleriaDownLoadProductType.CHUGUO_YASI, play.getSerializableExtra("downLoadProductType"));
    }

    @Test
    public void theToeflModuleListsItsLessonsAndPlaysOne() throws Exception {
        CourseTab.open("hk_user", "pass2020");
        // A null recommendation and exam skip those steps for the TOEFL module.
        Intent play = showAndPlay(MyTuoFuDetailCourseActivity.class, "托福听力", 21, 4507, "1.2 笔记方法", null, null);
        assertEquals(IxleriaDownLoadProductType.CHUGUO_TUOFU, play.getSerializableExtra("downLoadProductType"));
    }

    @Test
    public void aProductNotInTheCourseListEndsTheLoading() throws Exception {
        CourseTab.open("xiaoming", "abc12345");
        // Product 4999 is absent from the course list, so the only check is that loading ends.
        Activity screen = CourseTab.start(MyYaSiDetailCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyYaSiDetailCourseActivity.class)
                .putExtra("course_name", "雅思听力").putExtra("course_id", 11L).putExtra("product_id", 4999L));
        CourseTab.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void eachCourseUpdateOffersToRefresh() throws Exception {
        CourseTab.open("hk_user", "pass2020");
        // Both detail screens share the base class, so one loop calls onRefreshRequested on each
        // of them.
        for (MyChuGuoCourseDetailBaseActivity<?> screen : new MyChuGuoCourseDetailBaseActivity<?>[]{
                CourseTab.start(MyTuoFuDetailCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyTuoFuDetailCourseActivity.class)
                        .putExtra("course_name", "托福听力").putExtra("course_id", 21L).putExtra("product_id", 4507L)),
                CourseTab.start(MyYaSiDetailCourseActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyYaSiDetailCourseActivity.class)
                        .putExtra("course_name", "雅思听力").putExtra("course_id", 11L).putExtra("product_id", 4301L))}) {
            for (int i = 0; i < 2; i++) { // the second update comes after the first prompt is closed
                screen.onRefreshRequested();
                // dialog finds the prompt by its refresh button's text, and tapping the decline
                // button closes it so the next call can show a new prompt.
                CourseTab.tapText(CourseTab.dialog("马上刷新"), "暂不刷新");
            }
        }
    }

    /**
     * Starts the screen for one module, waits for the lesson, dismisses the recommendation when
     * one is given, taps the lesson, accepts the not-on-wifi prompt if it shows, and checks that
     * the player starts at that lesson. When exam is given, its page must open too; a null
     * recommended or exam skips that step.
     */
    private static Intent showAndPlay(Class<? extends Activity> type, String module, long courseId, long productId,
                                      String lesson, String recommended, String exam) throws Exception {
        Activity screen = CourseTab.start(type, new Intent(RuntimeEnvironment.getApplication(), type)
                .putExtra("course_name", module).putExtra("course_id", courseId).putExtra("product_id", productId));
        View root = screen.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(root, lesson));
        assertTrue(CourseTab.texts(root), CourseTab.shows(root, module) && CourseTab.shows(root, "已下载"));
        // A positive height shows that the pager was laid out and not only inflated.
        assertTrue(root.findViewById(R.id.course_pager).getHeight() > 0);
        if (recommended != null) { // the module's unread recommendation comes after its lessons
            CourseTab.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && CourseTab.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(recommended));
            ShadowDialog.getLatestDialog().dismiss();
        }

        CourseTab.tapText(root, lesson);
        // The prompt may or may not show, so the test taps through it only when a dialog is up.
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) { // the not-on-wifi prompt
            CourseTab.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续播放");
        }
        Intent play = CourseTab.nextStarted(screen);
        assertEquals(SharkPlayVideoActivity.class.getName(), play.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<SharkVideoBean> videos = (List<SharkVideoBean>) play.getSerializableExtra("videobeans");
        // position indexes the serialized video list; the default of -1 would make get throw if
        // the extra were missing, which fails the test.
        assertEquals(lesson, videos.get(play.getIntExtra("position", -1)).getName());
        if (exam != null) { // an exam opens its page
            CourseTab.tapText(root, exam);
            Intent page = CourseTab.nextStarted(screen);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The URL doubles as the failure message, and it must end with the module's course id
            // 11 followed by 1009.
            assertTrue(page.getStringExtra("intent_key_url"), page.getStringExtra("intent_key_url").endsWith("/web/chuguo/exam/11/1009"));
        }
        return play;
    }

}
