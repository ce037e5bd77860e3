/*
 * Drives the course tab into the ZTC home screen and checks what a student sees and where taps
 * lead, using views that have been laid out. Both tests sign in through CourseTab and open the
 * course "英语一". Each next screen starts from the intent the previous one launched, and
 * CourseTab.waitFor holds each test until backend data shows before it touches views. The first
 * test goes from the home menu to the textbook-shipment page, the week card, the lesson list and
 * the player. The second marks a week lesson as downloaded, cuts the network and checks that the
 * player still opens.
 */
package com.ixleria.android.zhitongche;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.zhitongche.home.ZTCHomeActivity;
import com.ixleria.android.zhitongche.player.ZTCFullScreenActivity;
import com.ixleria.android.zhitongche.weektask.WeekLuBoFragment;
import com.ixleria.android.zhitongche.weektask.WeekTaskActivity;
import com.ixleria.downLoad.IxleriaDownLoadInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ixleria.mediaplayer.KoolVideoView;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The ZTC home from the course tab, laid out on the phone's screen: its menu shows with its
 * labels, the week pager has the room left, and the current week's recorded-lessons card opens its
 * lessons, whose lesson plays.
 */
@RunWith(RobolectricTestRunner.class)
public class ZTCHomeScreenTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    /**
     * Fails unless layout has shown the view with a nonzero width and height, then compares its
     * text; the view must be a TextView, or the cast throws ClassCastException.
     */
    private static void assertShows(View view, String text) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        assertEquals(text, ((TextView) view).getText().toString());
    }

    @Test
    public void theMenuShowsAndAWeeksCardOpensItsLessons() throws Exception {
        // Signing in and tapping "英语一" yields the intent the course tab would launch; its
        // component must name ZTCHomeActivity before the activity is started from it.
        Intent open = CourseTab.open("xiaoming", "abc12345").tap("英语一");
        assertEquals(ZTCHomeActivity.class.getName(), open.getComponent().getClassName());
        ZTCHomeActivity home = CourseTab.start(ZTCHomeActivity.class, open);
        View pager = home.findViewById(R.id.viewpager_throughtrain);
        CourseTab.waitFor(() -> CourseTab.shows(pager, "2.1 细节题")); // the current week's
        // The three menu labels must be laid out and read exactly as given once the pager's data
        // has arrived.
        assertShows(home.findViewById(R.id.tv_all_course), "全部课程");
        assertShows(home.findViewById(R.id.tv_class_service), "课程服务");
        assertShows(home.findViewById(R.id.tv_study_record), "学习报告");
        home.findViewById(R.id.ztc_home_guide_rl).performClick(); // the first run's guide closes
        CourseTab.tapText(home.getWindow().getDecorView(), "教材快递"); // the course's textbook shipment
        // The started intent carries the page address under "intent_key_url"; CourseTab.page turns
        // it into text that must contain the shipment number "SF1000004201".
        assertTrue(CourseTab.page(CourseTab.nextStarted(home).getStringExtra("intent_key_url")).contains("SF1000004201"));
        View content = home.findViewById(R.id.contentRl);
        // The pager needs a height, must sit directly in viewpageContainer, and that container's
        // bottom must equal contentRl's height, so the pager area reaches the bottom of the
        // content.
        assertTrue(pager.getHeight() > 0 && pager.getParent() == home.findViewById(R.id.viewpageContainer)
                && ((View) pager.getParent()).getBottom() == content.getHeight()); // the room left, to the bottom
        CourseTab.tapText(pager, "2.1 细节题");
        // Tapping the week card starts WeekTaskActivity from the intent the home screen launched
        // next.
        WeekTaskActivity week = CourseTab.start(WeekTaskActivity.class, CourseTab.nextStarted(home));
        RecyclerView lessons = week.findViewById(R.id.recycle_course);
        // Waits for the chapter row of the lesson list before checking that the list is shown with
        // a height.
        CourseTab.waitFor(() -> CourseTab.shows(lessons, "第二章 阅读理解（共2课时）"));
        assertTrue(lessons.isShown() && lessons.getHeight() > 0);
        // The row tap may raise a prompt before playing; "是" is tapped only when a dialog is
        // showing, otherwise the player starts at once.
        CourseTab.tapRow(lessons, "2.1 细节题");
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) { // the not-on-wifi prompt
            CourseTab.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        }
        // The player starts from the intent the week screen launched, and its decor view is
        // searched for the KoolVideoView.
        ZTCFullScreenActivity player = CourseTab.start(ZTCFullScreenActivity.class, CourseTab.nextStarted(week));
        KoolVideoView video = find(player.getWindow().getDecorView());
        CourseTab.waitFor(() -> video.getCurrentState() != KoolVideoView.STATE_IDLE); // its video's url, built
    }

    @Test
    public void aDownloadedWeekLessonPlaysOffline() throws Exception {
        // Follows the first test's path to the week screen in one chain, without the menu checks.
        ZTCHomeActivity home = CourseTab.start(ZTCHomeActivity.class, CourseTab.open("xiaoming", "abc12345").tap("英语一"));
        View pager = home.findViewById(R.id.viewpager_throughtrain);
        CourseTab.waitFor(() -> CourseTab.shows(pager, "2.1 细节题"));
        home.findViewById(R.id.ztc_home_guide_rl).performClick();
        CourseTab.tapText(pager, "2.1 细节题");
        WeekTaskActivity week = CourseTab.start(WeekTaskActivity.class, CourseTab.nextStarted(home));
        RecyclerView lessons = week.findViewById(R.id.recycle_course);
        CourseTab.waitFor(() -> CourseTab.shows(lessons, "2.1 细节题"));
        // the lesson finishes downloading, then the phone goes offline
        IxleriaDownLoadInfo done = new IxleriaDownLoadInfo(51021);
        // The info's total size comes from the week intent's "user_product_id" extra, or 0 when it
        // is absent.
        done.setTotalSize(week.getIntent().getLongExtra("user_product_id", 0));
        // Every WeekLuBoFragment the week screen holds is told of the completion, as a finished
        // download would report it.
        for (Fragment f : week.getSupportFragmentManager().getFragments()) {
            if (f instanceof WeekLuBoFragment) ((WeekLuBoFragment) f).onDownloadCompleted(done);
        }
        // The shadow ConnectivityManager now reports no active network, so the app sees the device
        // as offline.
        shadowOf((ConnectivityManager) week.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Drains the main looper so work queued by the completion and the network change runs
        // before the tap.
        shadowOf(Looper.getMainLooper()).idle();
        CourseTab.tapRow(lessons, "2.1 细节题");
        // Even offline, tapping the downloaded lesson must start ZTCFullScreenActivity.
        assertEquals(ZTCFullScreenActivity.class.getName(), CourseTab.nextStarted(week).getComponent().getClassName());
    }

    /**
     * Searches the view tree depth-first in pre-order and returns the first KoolVideoView found;
     * the loop re-checks the ViewGroup type, so a leaf skips the loop, and null comes back when no
     * video view exists.
     */
    private static KoolVideoView find(View view) {
        if (view instanceof KoolVideoView) return (KoolVideoView) view;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            KoolVideoView found = find(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }
}
