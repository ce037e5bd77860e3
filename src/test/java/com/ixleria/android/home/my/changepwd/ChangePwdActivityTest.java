/*
 * Exercises ChangePwdActivity built by Robolectric against the account backend. The fill helper
 * types all three password fields and taps complete. The first test shows that mismatched new
 * passwords are caught on screen before any request, and that a wrong current password comes back
 * from the server as a toast while the screen stays open. The second test shows that a successful
 * change starts LoginActivity, and that building LoginActivity from that intent shows the
 * login-again toast.
 */
package com.ixleria.android.home.my.changepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.ucenter.login.LoginActivity;

import stubserver.AccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The change-password screen: its own checks, then the server's check of the current password; a
 * changed password asks to log in again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivityTest {
    private AccountStore store;

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
    }

    /**
     * Every call overwrites all three fields, so a second fill in the same test starts from
     * exactly the values it is given.
     */
    private void fill(ChangePwdActivity activity, String cur, String pwd, String again) {
        ((EditText) activity.findViewById(R.id.et_cur_pwd)).setText(cur);
        ((EditText) activity.findViewById(R.id.et_pwd_new)).setText(pwd);
        ((EditText) activity.findViewById(R.id.et_pwd_new_re)).setText(again);
        // The click starts both the screen's own checks and, when they pass, the request.
        activity.findViewById(R.id.btn_complete).performClick();
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        AccountBackend.login("xiaoming", "abc12345");
        final ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(activity, "abc12345", "new12345", "new54321");
        // Checked straight after the click, with no wait: "new12345" against "new54321" is refused
        // by the screen itself.
        assertEquals(activity.getString(R.string.my_safe_pwd_diff_error),
                ((TextView) activity.findViewById(R.id.tv_new_pwd_error)).getText().toString());
        fill(activity, "wrong999", "new12345", "new12345");
        String expected = activity.getString(R.string.error_password);
        // The current password is checked by the server and the answer comes asynchronously, so
        // the latest toast is polled rather than asserted at once.
        AccountBackend.waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the screen open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aChangedPasswordAsksToLogInAgain() throws Exception {
        // Uses its own user, whose password this test changes.
        AccountBackend.login("newpwduser", "pwd54321");
        ChangePwdActivity activity = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
        fill(activity, "pwd54321", "pwd67890", "pwd67890");
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        AccountBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The toast is checked only after LoginActivity has been built from the captured intent,
        // so the login-again message depends on that launch.
        Robolectric.buildActivity(LoginActivity.class, login).setup();
        assertEquals(activity.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
    }
}
