/*
 * Walks RetrieveActivity through a password reset. Entering a registered phone and pressing next
 * reveals the code and password fields. Completing with the stored code and a new password then
 * finishes the screen with result code 10013. The test then logs in through LoginActivity with the
 * phone and the new password to show that the backend accepted the change. A phone the backend
 * does not know leaves the code section hidden and shows an error under the phone field.
 */
package com.ixleria.android.ucenter.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;

import stubserver.AccountStore;
import com.ixleria.android.ucenter.login.LoginActivity;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Password reset by SMS code against the backend stand-in, then a login with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrieveActivityTest {
    private AccountStore store;

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
    }

    @Test
    public void resetThenLoginWithTheNewPassword() throws Exception {
        final RetrieveActivity activity = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800138001");
        activity.findViewById(R.id.btn_next).performClick();
        // The test reads the stored code under kind "1" straight after this wait, so it relies on
        // the code section appearing only after the code was sent.
        AccountBackend.waitFor(() -> activity.findViewById(R.id.ll_input_code).getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.et_code)).setText(store.lastCode("13800138001", "1"));
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("newpass1");
        activity.findViewById(R.id.btn_complete).performClick();
        AccountBackend.waitFor(activity::isFinishing);
        assertEquals(10013, shadowOf(activity).getResultCode());

        // A fresh LoginActivity is used on its password tab with the phone as account. Finishing
        // with a saved user shows that the new password works.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_tab_pwd).performClick();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800138001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("newpass1");
        login.findViewById(R.id.btn_login).performClick();
        AccountBackend.waitFor(login::isFinishing);
        assertTrue(UserManager.hasSavedUser());
    }

    @Test
    public void unregisteredPhoneIsShownUnderTheField() throws Exception {
        final RetrieveActivity activity = Robolectric.buildActivity(RetrieveActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13700000000");
        activity.findViewById(R.id.btn_next).performClick();
        final TextView error = activity.findViewById(R.id.tv_phone_error);
        String expected = activity.getString(R.string.error_phone_no_exists);
        // The error text is set asynchronously, so the test polls the field's own text rather than
        // a toast.
        AccountBackend.waitFor(() -> expected.equals(error.getText().toString()));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_input_code).getVisibility());
    }
}
