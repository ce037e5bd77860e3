/*
 * Drives LoginActivity end to end with Robolectric against the account backend started in setUp,
 * typing into its fields and clicking its buttons. passwordLogin switches to the password tab
 * before filling account and password. Each test then polls with AccountBackend.waitFor until the
 * activity finishes or the expected toast appears, because the requests complete off the test
 * thread. Success is judged by the result code, the user saved by UserManager and the login name
 * or phone that AppPrefs remembers. The quick-login test reads the SMS code the backend stored
 * rather than using a fixed value.
 */
package com.ixleria.android.ucenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.R;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Login through the login screen against the backend stand-in (users of account.json).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The backend's account data, kept so the SMS test can read back the code the server issued
     * for a phone.
     */
    private AccountStore store;

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Runs the activity through its full setup lifecycle so its views exist and can be found and
     * clicked.
     */
    private LoginActivity open() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        return controller.get();
    }

    private void passwordLogin(LoginActivity activity, String account, String password) {
        // The password tab is selected first because the same btn_login is also clicked on the
        // quick-login tab in quickLoginWithTheSmsCode.
        activity.findViewById(R.id.tv_tab_pwd).performClick();
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_pwd)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void rightPasswordLogsInAndReturns10003() throws Exception {
        final LoginActivity activity = open();
        passwordLogin(activity, "xiaoming", "abc12345");
        AccountBackend.waitFor(activity::isFinishing);
        assertEquals(10003, shadowOf(activity).getResultCode());
        assertTrue(UserManager.hasSavedUser());
        assertEquals("xiaoming", UserManager.getCurrentUser().getUser_name());
        assertEquals("xiaoming", AppPrefs.getLoginName());
    }

    @Test
    public void nameLoginAfterAPhoneLoginWithItsCountry() throws Exception {
        // A previous phone login's country code and key are stored first, so this checks that a
        // user-name login still succeeds and records the name while those country prefs are set.
        AppPrefs.setLoginLastCountryCode("852");
        AppPrefs.setLoginLastCountryKey("HK");
        final LoginActivity activity = open();
        passwordLogin(activity, "xiaoming", "abc12345");
        AccountBackend.waitFor(activity::isFinishing);
        assertEquals(10003, shadowOf(activity).getResultCode());
        assertEquals("xiaoming", AppPrefs.getLoginName());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        final LoginActivity activity = open();
        passwordLogin(activity, "xiaoming", "abc99999");
        String expected = activity.getString(R.string.error_password);
        // A rejected password is reported by a toast carrying the server's error text, so the wait
        // ends only when the latest toast equals that string.
        AccountBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserManager.hasSavedUser());
    }

    @Test
    public void emptyFieldsAreNotSent() throws Exception {
        LoginActivity activity = open();
        // Validation happens before any request. An empty account fills tv_account_error, then an
        // empty password fills tv_pwd_error, and both are checked at once without waiting.
        passwordLogin(activity, "", "abc12345");
        assertEquals(activity.getString(R.string.acc_login_account_empty),
                ((TextView) activity.findViewById(R.id.tv_account_error)).getText().toString());
        passwordLogin(activity, "xiaoming", "");
        assertEquals(activity.getString(R.string.login_password_empty),
                ((TextView) activity.findViewById(R.id.tv_pwd_error)).getText().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quickLoginWithTheSmsCode() throws Exception {
        final LoginActivity activity = open();
        activity.findViewById(R.id.tv_tab_quick).performClick();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138000");
        activity.findViewById(R.id.tv_get_code).performClick();
        // The code is known only once the backend records it for this phone under kind "5", so the
        // test polls for it and then types that exact value.
        AccountBackend.waitFor(() -> store.lastCode("13800138000", "5") != null);
        ((EditText) activity.findViewById(R.id.et_code)).setText(store.lastCode("13800138000", "5"));
        activity.findViewById(R.id.btn_login).performClick();
        AccountBackend.waitFor(activity::isFinishing);
        assertEquals(10003, shadowOf(activity).getResultCode());
        // A phone login records the phone number in AppPrefs as the last phone used.
        assertEquals("13800138000", AppPrefs.getLoginLastPhoneNumber());
    }
}
