/*
 * Drives RegisterActivity through its fields and buttons against the account backend: a new phone
 * requests a code, the test types the code the backend recorded, and the phone registers. After a
 * successful registration the test opens MyInfoAct and a CourseFragment to check that other
 * screens can use the new session. Refusals cover an already registered phone, a malformed number
 * caught before any request, and a wrong code answered by the server's error toast.
 */
package com.ixleria.android.ucenter.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.home.course.CourseFragment;
import com.ixleria.android.home.my.myinfo.MyInfoAct;
import com.ixleria.android.ucenter.AccountBackend;

import stubserver.AccountStore;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Registering a phone with its SMS code against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private AccountStore store;

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
    }

    private RegisterActivity open() {
        // The activity is launched with the extra "fParam" set to "s", the same value the
        // presenter test passes to register.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterActivity.class).putExtra("fParam", "s");
        return Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
    }

    @Test
    public void registersWithTheSentCode() throws Exception {
        final RegisterActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000011");
        activity.findViewById(R.id.tv_get_code).performClick();
        // Registration codes are looked up under kind "4". The test waits until one is stored for
        // this phone, then types it.
        AccountBackend.waitFor(() -> store.lastCode("13900000011", "4") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(store.lastCode("13900000011", "4"));
        activity.findViewById(R.id.btn_register).performClick();
        AccountBackend.waitFor(activity::isFinishing);
        assertEquals(10007, shadowOf(activity).getResultCode());
        assertTrue(UserManager.hasSavedUser());
        assertEquals("13900000011", AppPrefs.getLoginLastPhoneNumber());
        // the new user's profile opens (the server gives them its default avatar)
        MyInfoAct info = Robolectric.buildActivity(MyInfoAct.class).setup().get();
        // The phone is shown masked, keeping the first three and last four digits, so 13900000011
        // becomes 139****0011.
        assertEquals("139****0011", ((TextView) info.findViewById(R.id.tv_phone)).getText().toString());
        // and their course tab loads: no courses, not an expired session
        CourseTab.Host host = Robolectric.buildActivity(CourseTab.Host.class).setup().get();
        // commitNow attaches the fragment synchronously so its views exist before the wait. The
        // wait passes only when ll_course_empty becomes visible.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, CourseFragment.newInstance()).commitNow();
        AccountBackend.waitFor(() -> host.findViewById(R.id.ll_course_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        final RegisterActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        activity.findViewById(R.id.tv_get_code).performClick();
        String expected = activity.getString(R.string.send_code_phone_register);
        AccountBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // No code is stored for a phone the server refuses.
        assertEquals(null, store.lastCode("13800138000", "4"));
    }

    @Test
    public void wrongCodeAndBadPhoneAreRefused() throws Exception {
        final RegisterActivity activity = open();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("12345");
        ((EditText) activity.findViewById(R.id.et_code)).setText("123456");
        // With a five-digit phone the click is rejected locally: tv_phone_error shows the phone
        // error, and nothing is awaited.
        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(activity.getString(R.string.login_phone_error),
                ((TextView) activity.findViewById(R.id.tv_phone_error)).getText().toString());

        ((EditText) activity.findViewById(R.id.et_phone)).setText("13900000012");
        activity.findViewById(R.id.tv_get_code).performClick();
        AccountBackend.waitFor(() -> store.lastCode("13900000012", "4") != null);
        // The wrong code is chosen to differ from the real one: if the server sent 000000 the test
        // types 111111, otherwise it types 000000.
        String wrong = store.lastCode("13900000012", "4").equals("000000") ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.et_code)).setText(wrong);
        activity.findViewById(R.id.btn_register).performClick();
        String expected = activity.getString(R.string.error_code);
        // The server's code error arrives as a toast, and the activity must stay open with no user
        // saved.
        AccountBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.hasSavedUser());
    }
}
