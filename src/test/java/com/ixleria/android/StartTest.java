package com.ixleria.android;

import android.content.Intent;
import android.os.Looper;

import com.ixleria.android.course.CourseTab;
import com.ixleria.android.guide.GuideActivity;
import com.ixleria.android.home.MainActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;
import com.ixleria.backend.TestBackend;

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

    /**
     * The start picture that the main screen's init named shows on the next launch, and a tap on it
     * (a saved user, online) opens its page: the main screen opens it before its signature check closes it.
     */
    @Test
    public void theStartPictureShowsOnTheNextLaunchAndATapOpensItsPage() throws Exception {
        UserManager.saveUser(TestBackend.login());
        AppPrefs.setFirstRun(false);
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // a launch: it asks the init
        CourseTab.waitFor(() -> !AppPrefs.getAdImagePath().isEmpty());

        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        android.widget.ImageView picture = welcome.findViewById(R.id.iv_iv_logo);
        CourseTab.waitFor(() -> picture.isShown() && picture.getDrawable() != null && picture.getWidth() > 0);
        picture.performClick();
        Intent next = CourseTab.nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        String page = CourseTab.nextStarted(main.get()).getStringExtra("intent_key_url");
        assertTrue(main.get().isFinishing());
        main.pause().stop().destroy();
        assertTrue(page, CourseTab.page(page).contains("寒假学习季"));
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
