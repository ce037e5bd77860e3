/*
 * Tests the live reminder at app launch. The first test stores a nearest live for user 5001 that
 * starts two minutes from now and starts MainActivity. It then alternates sleeping and idling the
 * main looper until a notification appears, and checks the notification's text and that the row is
 * marked as pushed. The second test starts WelComeActivity and drains started-service intents
 * until LiveNotificationService is among them. CourseTab.pointAtBackend runs before each test.
 */
package com.ixleria.android.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.WelComeActivity;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.greendao.NearestLiveDao;
import com.ixleria.android.livecourse.service.LiveNotificationService;
import com.ixleria.android.model.entry.NearestLive;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MainActivity's live reminder: its timer (started in onCreate, before the piracy check closes the
 * screen) finds the user's stored nearest live that starts within 5 minutes and posts a notification.
 * The launch starts the older reminder's service (LiveNotificationService).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveReminderTest {

    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @Test
    public void liveStartingSoonIsNotifiedOnce() throws Exception {
        // The same user id as the stored row, since the reminder looks only for the user's own
        // nearest live.
        AppPrefs.setUserId("5001");
        NearestLiveDao dao = IxleriaApp.getDaoSession().getNearestLiveDao();
        long now = System.currentTimeMillis();
        NearestLive soon = new NearestLive();
        soon.setUserId("5001");
        soon.setUserProductId(7101);
        soon.setSeasonId(3);
        soon.setProductLine(2);
        soon.setLiveName("四级听力串讲");
        soon.setTeacherName("王");
        // Starts 120000 ms (2 minutes) from now, inside the 5-minute window, and ends 3600000 ms
        // (1 hour) from now.
        soon.setStartTime(now + 120000);
        soon.setEndTime(now + 3600000);
        dao.insert(soon);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The sleep lets the timer thread tick, and the idle runs main-looper work it posted; the
        // loop gives up after about 5 s.
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.pause().stop().destroy();

        List<Notification> all = notifications.getAllNotifications();
        // Exactly one notification, so ticks during the wait must not repeat the reminder.
        assertEquals(1, all.size());
        // The text joins the row's teacher name and live name.
        assertEquals("王老师主讲的四级听力串讲将于5分钟后开始直播。",
                all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The stored row is marked as pushed, so the next tick does not remind again.
        assertTrue(dao.queryBuilder().where(NearestLiveDao.Properties.UserId.eq("5001")).unique().getIsPush());
    }

    /** The launch starts LiveNotificationService, whose alarm sends the older reminder's broadcast every minute. */
    @Test
    public void theLaunchStartsTheReminderService() throws Exception {
        Robolectric.buildActivity(WelComeActivity.class).setup();
        List<String> started = new ArrayList<>();
        // Stops as soon as the service is seen, or after about 5 s.
        for (int i = 0; i < 100 && !started.contains(LiveNotificationService.class.getName()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedService removes one intent per call, so the inner loop drains every
            // service started so far into the list.
            for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                started.add(service.getComponent().getClassName());
            }
        }
        assertTrue(started.contains(LiveNotificationService.class.getName()));
    }
}
