/*
 * Drives the register and password-retrieval flows through a ViewFlipper whose children are the
 * screen's steps 0, 1 and 2. AccountBackend.start returns the AccountStore that records each SMS
 * code it sends, and the test reads the code from there to type into the screen. Each test ends by
 * logging in with the new credentials and requiring a non-empty session id.
 */
package com.ixleria.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountStore;

/** Registering a user name, and retrieving a password, with the SMS code through the screen's steps. */
@RunWith(RobolectricTestRunner.class)
public class RegisterRetrievAcitivityTest {

    /**
     * Looks up the field by the given id, then the EditText with id et inside it, so the id must
     * name a container that holds such a text field.
     */
    private static void type(View row, int id, String text) {
        ((EditText) row.findViewById(id).findViewById(R.id.et)).setText(text);
    }

    /**
     * The mode value ("register" or "retriev") is passed under the extra key exactly as written.
     * setup() and visible() make the views measured, so the width checks below can pass.
     */
    private static RegisterRetrievAcitivity open(String which) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterRetrievAcitivity.class)
                .putExtra("com.ixleria.android.activt y.RegisterRetrievActivity.RE", which);
        return Robolectric.buildActivity(RegisterRetrievAcitivity.class, intent).setup().visible().get();
    }

    @Test
    public void registersANewUser() throws Exception {
        AccountStore store = AccountBackend.start(RuntimeEnvironment.getApplication());
        RegisterRetrievAcitivity activity = open("register");
        // The fragment is found by the tag equal to the mode string.
        View root = activity.getSupportFragmentManager().findFragmentByTag("register").getView();
        ViewFlipper flipper = root.findViewById(R.id.vf_retriev);
        View input = flipper.getChildAt(0);
        type(input, R.id.view_user, "newreg21");
        type(input, R.id.view_password, "pass2121");
        type(input, R.id.view_mobile, "13900000021");
        View next = input.findViewById(R.id.btn_input_next);
        assertTrue(next.getWidth() > 0 && next.getHeight() > 0);
        next.performClick();
        // Step 1 only shows after the backend has accepted the input and sent a code.
        AccountBackend.waitFor(() -> flipper.getDisplayedChild() == 1);

        View codeStep = flipper.getChildAt(1);
        ((EditText) codeStep.findViewById(R.id.et)).setText(store.lastCode("13900000021", "2"));
        codeStep.findViewById(R.id.btn_reinput).performClick();
        AccountBackend.waitFor(() -> flipper.getDisplayedChild() == 2);
        TextView info = flipper.getChildAt(2).findViewById(R.id.tv_retriev_info);
        assertEquals("注册成功", info.getText().toString());

        // A successful login with the new name and password proves the account was stored.
        AccountBackend.login("newreg21", "pass2121");
        assertTrue(AppPrefs.getSid().length() > 0);
    }

    @Test
    public void retrievesAPasswordWithTheSentCode() throws Exception {
        AccountStore store = AccountBackend.start(RuntimeEnvironment.getApplication());
        RegisterRetrievAcitivity activity = open("retriev");
        ViewFlipper flipper = activity.getSupportFragmentManager().findFragmentByTag("retriev").getView().findViewById(R.id.vf_retriev);
        View first = flipper.getChildAt(0);
        type(first, R.id.et_input_mobile, "13800138021");
        Button code = first.findViewById(R.id.btn_retriev_code);
        assertTrue(code.getWidth() > 0 && code.getHeight() > 0);
        code.performClick();
        // The wait ends once the store has recorded a code for the mobile.
        AccountBackend.waitFor(() -> store.lastCode("13800138021", "1") != null);
        // The code button must stay disabled after a code has been sent.
        assertFalse(code.isEnabled());
        type(first, R.id.et_retriev_pwd, store.lastCode("13800138021", "1"));
        first.findViewById(R.id.btn_next_step).performClick();

        View second = flipper.getChildAt(1);
        type(second, R.id.et_set_pwd, "new21pwd");
        type(second, R.id.et_repeat_pwd, "new21pwd");
        second.findViewById(R.id.btn_next_step).performClick();
        // Step 2 shows once the password change has gone through.
        AccountBackend.waitFor(() -> flipper.getDisplayedChild() == 2);
        // The new password must be accepted for user retriev21.
        AccountBackend.login("retriev21", "new21pwd");
        assertTrue(AppPrefs.getSid().length() > 0);
    }
}
