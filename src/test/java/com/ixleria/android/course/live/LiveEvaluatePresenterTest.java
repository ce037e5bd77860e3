/*
 * Signs in against the backend at CourseContentTest.backend(), attaches a minimal view to
 * LiveEvaluatePresenterImpl and reads the presenter only through the messages it hands that view.
 * The test loads the evaluation of live 7103, submits one, loads it again, then submits for live
 * 5101. Each step waits for the message at its position in the shared events list, so the calls
 * must keep this order and each one must answer exactly once.
 */
package com.ixleria.android.course.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.api.AccountApis;
import com.ixleria.android.course.CourseContentTest;
import com.ixleria.android.course.live.model.LiveEvaluateResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.model.UserInfo;
import com.ixleria.android.utils.AppPrefs;

import net.ixleria.lib.net.NetworkManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The teacher evaluation of a live against the backend stand-in: none at first, then the one the
 * user submits; a live of a product that is not the user's gets none.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveEvaluatePresenterTest {
    /**
     * Filled by the view's handleMessage in arrival order; await(n) reads element n - 1, so the
     * list is the only link between the presenter's answers and the assertions.
     */
    private final List<EventMessage> events = new ArrayList<>();
    private final LiveEvaluatePresenter presenter = new LiveEvaluatePresenterImpl();

    /**
     * Only getContext and handleMessage do anything: toasts and loading calls are dropped, so the
     * presenter's result reaches the test only through its messages.
     */
    private final LiveEvaluateView view = new LiveEvaluateView() {
        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public void toast(String msg) {
        }

        @Override
        public void handleMessage(EventMessage message) {
            events.add(message);
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }
    };

    @Before
    public void signIn() throws Exception {
        // until the manifest's application makes it: the application that BaseApplication keeps
        Field context = BaseApplication.class.getDeclaredField("mContext");
        // setAccessible lets the reflective get and set below reach the static field whatever its
        // declared access.
        context.setAccessible(true);
        // The application is set only while the field is still null, so a value that is already
        // there is kept.
        if (context.get(null) == null) {
            context.set(null, RuntimeEnvironment.getApplication());
        }
        NetworkManager manager = NetworkManager.getInstance(RuntimeEnvironment.getApplication());
        manager.init(CourseContentTest.backend(), "ixleria-android", "ixleria-stand-in-secret", "3.6.0", false);
        Map<String, String> form = new HashMap<>();
        form.put("userName", "xiaoming");
        form.put("password", Base64.encodeToString("abc12345".getBytes(), Base64.DEFAULT));
        // blockingFirst holds the test thread until the login answers, so the sid is saved before
        // the presenter is attached.
        UserInfo info = manager.getRetrofit().create(AccountApis.AccountService.class)
                .login(manager.getRequestMap(form)).blockingFirst();
        AppPrefs.setSid(info.getUser().getSid());
        presenter.attachView(view);
    }

    @Test
    public void anEvaluationIsGivenOnceSubmitted() throws Exception {
        // The first load for live 7103 must report that no evaluation exists yet.
        presenter.loadEvaluate(7100, 71, 7103);
        EventMessage none = await(1);
        assertEquals(10034, none.what);
        assertFalse(((LiveEvaluateResponse) none.obj).getObj().getHasEvaluate());

        presenter.submitEvaluate(7100, 71, 7103, "讲得很清楚", 5);
        assertEquals(10036, await(2).what);

        // The reload must return the content and score just submitted, which shows the submit was
        // stored and not only acknowledged.
        presenter.loadEvaluate(7100, 71, 7103);
        LiveEvaluateResponse given = (LiveEvaluateResponse) await(3).obj;
        assertTrue(given.getObj().getHasEvaluate());
        assertEquals("讲得很清楚", given.getObj().getEvaluate().getEvaluateContent());
        assertEquals(5, given.getObj().getEvaluate().getEvaluateScore());

        // The same product and group with live 5101 must answer 10037, a different code from the
        // accepted submit's 10036.
        presenter.submitEvaluate(7100, 71, 5101, "不是我的课", 1);
        assertEquals(10037, await(4).what);
    }

    /**
     * Polls up to 200 times at 25 ms, about 5 s, idling the main looper each round so posted
     * callbacks run; count is 1-based, so await(3) returns events.get(2), and fewer messages fail
     * with "no answer".
     */
    private EventMessage await(int count) throws InterruptedException {
        for (int i = 0; i < 200 && events.size() < count; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer", events.size() >= count);
        return events.get(count - 1);
    }
}
