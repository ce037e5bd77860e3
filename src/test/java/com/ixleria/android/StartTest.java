package com.ixleria.android;

import android.content.Intent;
import android.os.Looper;

import com.ixleria.android.course.CourseTab;
import com.ixleria.android.guide.GuideActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The app talks to the backend stand-in that the whole run shares (see CourseContentTest.backend). */
    @Before
    public void pointAtBackend() throws Exception {
        CourseTab.pointAtBackend();
    }

    @Test
    public void firstRunGoesFromWelcomeToGuide() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof IxleriaApplication);
        assertSame(RuntimeEnvironment.getApplication(), IxleriaApp.getIxleriaApp().getApplication());

        Robolectric.buildActivity(WelComeActivity.class).setup();

        assertEquals(GuideActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void laterRunGoesToMainWhichWarnsOfPiracyAndCloses() throws Exception {
        AppPrefs.setFirstRun(false);
        Robolectric.buildActivity(WelComeActivity.class).setup();
        Intent next = nextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();

        assertEquals("风险提示：您下载的是盗版示例学堂", ShadowToast.getTextOfLatestToast());
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy(); // as the system ends a finished screen (its RxBus subscription with it)
    }

    /** The splash works in the background and waits at least 2 s before it moves on. */
    private static Intent nextStartedActivity() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the welcome screen opened no screen");
    }
}
