/*
 * Drives ChangePhonePresenterImpl against the account backend started in setUp, signed in as
 * hk_user. The view records each callback by name in calls, and the tests wait on those names. One
 * test sends a code to a new number, reads that code back from the AccountStore, binds the number
 * and checks the current user's binding_mobile. The other sends a code to a number the backend
 * refuses, then checks that the last recorded call is the refusal toast and that no countdown
 * started.
 */
package com.ixleria.android.home.my.changephone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountStore;

/**
 * Binding another phone by SMS code against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePhonePresenterTest {
    /**
     * Kept from setUp so the bind test can read back the code the backend issued for the number.
     */
    private AccountStore store;
    private View view;
    private ChangePhonePresenterImpl presenter;

    /**
     * Adds ChangePhoneView's two callbacks to the recording base, so a wait can match on
     * "startCountDown" or "onBindSuccess".
     */
    static class View extends AccountBackend.RecordingView implements ChangePhoneView {
        public void startCountDown() {
            calls.add("startCountDown");
        }

        public void onBindSuccess() {
            calls.add("onBindSuccess");
        }
    }

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
        AccountBackend.login("hk_user", "pass2020");
        view = new View();
        presenter = new ChangePhonePresenterImpl();
        presenter.attachView(view);
    }

    @Test
    public void bindsTheNewPhone() throws Exception {
        presenter.sendCode("13911112222", null);
        AccountBackend.waitFor(() -> view.calls.contains("startCountDown"));
        // The code is read only after startCountDown has been recorded; before that the send may
        // not have finished and the store would hold no code for the number.
        presenter.bindPhone("13911112222", "61234567", store.lastCode("13911112222", "3"), null);
        AccountBackend.waitFor(() -> view.calls.contains("onBindSuccess"));
        assertEquals("13911112222", UserManager.getCurrentUser().getBinding_mobile());
    }

    @Test
    public void aPhoneOfSomebodyElseIsRefused() throws Exception {
        presenter.sendCode("13800138000", null);
        AccountBackend.waitFor(() -> view.calls.contains("hideLoading"));
        // Only the very last recorded call is compared, as "toast:" plus the refusal text, so the
        // refusal must be the final thing the view was told.
        assertEquals("toast:" + RuntimeEnvironment.getApplication().getString(R.string.send_code_phone_bind),
                view.calls.get(view.calls.size() - 1));
        assertFalse(view.calls.contains("startCountDown"));
    }
}
