/*
 * Drives the live reminder end to end: a signed-in user with a stored live course and a
 * nearest-live row that starts soon gets one notification after the reminder broadcast. Tapping
 * that notification opens the live course unit screen, whose first row shows the unit as on now,
 * and clicking the row sets a not-supported subtitle. Setup configures the network client and a
 * connected Wi-Fi state before login, since the screens load their data over the network. Each
 * wait loop sleeps and idles the main looper up to 100 times at 50 ms, about five seconds, because
 * the work finishes later on the main thread.
 */
package com.ixleria.android.livecourseunit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.model.entry.LiveCourse;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.livecourseunit.view.LiveCourseUnitActivity;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.backend.TestBackend;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;

import java.util.List;

/**
 * The older live reminder (NotificationBroadcastReceiver, on LiveNotificationService's broadcast)
 * and the live course unit screen its notification opens: xiaoming's live course 4001/NO20250001
 * of the backend stand-in, its live 4101 on now (provider type 1, which the app does not open).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseUnitTest {
    /**
     * The live course row inserted in setup, carrying the same 1001 and 7001 values that the
     * nearest live below is given.
     */
    private LiveCourse course;

    @Before
    public void signIn() throws Exception {
        String backend = CourseContentTest.backend();
        // The app config and the network client are both pointed at the same backend address, so a
        // screen's request reaches it whichever one it goes through.
        AppConfig.getInstance().setBaseUrl(backend);
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(backend, AppConfig.getInstance().getAppId(), AppConfig.getInstance().getAppSecret(), "3.6.0", false);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network is set on the shadow connectivity service so that code which
        // checks connectivity before a request goes ahead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TestBackend.login();
        // the live list that the live course screens stored for the course
        course = new LiveCourse(null, AppPrefs.getUserId(), 1001, "考研英语全程班", 7001, 0, 0,
                "{\"obj\":{\"liveGroupList\":[{\"id\":41,\"productId\":4001,\"orderNo\":\"NO20250001\"}]}}");
        // Stored through the DAO session so the unit screen can later read the course and its live
        // group list.
        IxleriaApp.getDaoSession().getLiveCourseDao().insert(course);
    }

    @Test
    public void aLiveStartingSoonIsRemindedAndItsNotificationShowsTheCourseUnits() throws Exception {
        long now = System.currentTimeMillis();
        NearestLive soon = new NearestLive();
        soon.setUserId(AppPrefs.getUserId());
        soon.setLiveType(1001);
        soon.setUserProductId(7001);
        soon.setLiveName("考研英语导学");
        soon.setTeacherName("张");
        // The live starts 600000 ms (ten minutes) and ends 3600000 ms (one hour) after now, so it
        // has not yet begun when the broadcast is sent.
        soon.setStartTime(now + 600000);
        soon.setEndTime(now + 3600000);
        IxleriaApp.getDaoSession().getNearestLiveDao().insert(soon);

        // The receiver handles this action, but the notification shows up only later, so the loop
        // below polls for it.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("ixleria.action.notification.broadcast"));
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // Stops as soon as any notification exists; otherwise it gives up after 100 rounds and the
        // size check fails.
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<Notification> all = notifications.getAllNotifications();
        assertEquals(1, all.size());
        assertEquals("张老师主讲的考研英语导学将于15分钟后开始直播。",
                all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // A tap opens the unit screen over the main screen, with the stored course.
        ShadowPendingIntent tap = shadowOf(all.get(0).contentIntent);
        // The content intent can carry a stack of intents, and the last one is the screen shown on
        // top.
        Intent[] opened = tap.getSavedIntents();
        Intent unitScreen = opened[opened.length - 1];
        assertEquals(LiveCourseUnitActivity.class.getName(), unitScreen.getComponent().getClassName());
        // Building the activity with the saved intent runs its create, start and resume with the
        // extras that the notification put there.
        ActivityController<LiveCourseUnitActivity> screen = Robolectric.buildActivity(LiveCourseUnitActivity.class, unitScreen).setup();
        ListView units = (ListView) screen.get().findViewById(R.id.list_view_group);
        // The list fills only after the course's lives load, so it is polled the same way as the
        // notification.
        for (int i = 0; i < 100 && units.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("考研英语全程班", ((TextView) screen.get().findViewById(R.id.live_course_head_title)).getText().toString());
        View row = units.getChildAt(0);
        // A nonzero width and height show that the row went through layout and was not merely
        // created.
        assertTrue(row.getWidth() > 0 && row.getHeight() > 0);
        assertEquals("考研英语导学", ((TextView) row.findViewById(R.id.live_unit_name)).getText().toString());
        assertEquals("直播中", ((TextView) row.findViewById(R.id.live_unit_status)).getText().toString());

        // The live is on, but its provider is one the app does not open: the screen says so.
        row.performClick();
        // The subtitle stays null until the click's handling finishes, so null is the wait
        // condition.
        for (int i = 0; i < 100 && screen.get().getSupportActionBar().getSubtitle() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("移动端暂不支持", screen.get().getSupportActionBar().getSubtitle().toString());
        // Takes the screen through the rest of its lifecycle so it lets go of what it holds before
        // the next test.
        screen.pause().stop().destroy();
    }
}
