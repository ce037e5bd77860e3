/*
 * Calls NotificationReceiver.onReceive with an empty intent and reads what it started from
 * Robolectric's record of started activities. Sign-in state is set through AppPrefs.setSid: an
 * empty sid yields only PushMessageActivity, and a non-empty one yields MainActivity as well. The
 * signed-out test also builds the started activity from the captured intent and checks the URL its
 * WebView loaded.
 */
package com.ixleria.android.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.ixleria.android.R;
import com.ixleria.android.activity.PushMessageActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A push notification's tap reaches NotificationReceiver, which opens the push message screen (over
 * the main screen when signed in); the screen shows the notice page of the app's site.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void signedOutTheMessageScreenOpensAloneAndShowsTheNoticePage() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setSid("");
        new NotificationReceiver().onReceive(app, new Intent());

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(PushMessageActivity.class.getName(), next.getComponent().getClassName());
        // An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK, so that bit
        // is masked out of the flags and compared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // A second read returning null shows that nothing else was started.
        assertNull(shadowOf(app).getNextStartedActivity());

        ActivityController<PushMessageActivity> screen = Robolectric.buildActivity(PushMessageActivity.class, next).setup();
        WebView page = screen.get().findViewById(R.id.webView);
        assertEquals(AppConfig.getInstance().getBaseUrl() + "zhuanti/help4/", shadowOf(page).getLastLoadedUrl());
        // The screen is taken through pause, stop and destroy so its WebView is torn down before
        // the test ends.
        screen.pause().stop().destroy();
    }

    @Test
    public void signedInTheMainScreenGoesBeneathIt() {
        Application app = RuntimeEnvironment.getApplication();
        AppPrefs.setSid("sid-1");
        new NotificationReceiver().onReceive(app, new Intent());

        // both started, the message screen last (Robolectric hands back the latest first)
        List<String> started = new ArrayList<>();
        // Each call to getNextStartedActivity removes one entry, so the loop drains them until
        // null.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(next.getComponent().getClassName());
        }
        assertEquals(Arrays.asList(PushMessageActivity.class.getName(), MainActivity.class.getName()), started);
    }
}
