/*
 * Tests RetrievePresenterImpl and then LoginPresenterImpl with one recording view. View implements
 * both RetrieveView and LoginView, so the same calls list collects the reset callbacks and, once
 * the login presenter is attached, loginSuccess. The reset test sends a code, resets with the code
 * stored under kind "1", logs in with the new password and checks the saved user's name.
 */
package com.ixleria.android.ucenter.retrieve;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.ucenter.login.LoginPresenterImpl;
import com.ixleria.android.ucenter.login.LoginView;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.AccountStore;

/**
 * Password reset by SMS code against the backend stand-in, then a login with the new password.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrievePresenterTest {
    private AccountStore store;
    private View view;
    private RetrievePresenterImpl presenter;

    static class View extends AccountBackend.RecordingView implements RetrieveView, LoginView {
        public void onCodeSent() {
            calls.add("onCodeSent");
        }

        public void onPhoneNotRegistered() {
            calls.add("onPhoneNotRegistered");
        }

        public void onResetSuccess() {
            calls.add("onResetSuccess");
        }

        public void loginSuccess() {
            calls.add("loginSuccess");
        }

        /**
         * Left empty: the login here is by password, so nothing waits on this callback.
         */
        public void sendCodeSuccess() {
        }
    }

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
        view = new View();
        presenter = new RetrievePresenterImpl();
        presenter.attachView(view);
    }

    @Test
    public void resetThenLoginWithTheNewPassword() throws Exception {
        presenter.sendCode("13800138001", null);
        AccountBackend.waitFor(() -> view.calls.contains("onCodeSent"));
        // The code must already be stored, because onCodeSent was awaited first.
        presenter.resetPassword("13800138001", store.lastCode("13800138001", "1"), "newpass1", null);
        AccountBackend.waitFor(() -> view.calls.contains("onResetSuccess"));

        LoginPresenterImpl login = new LoginPresenterImpl();
        // The same view is attached to the second presenter, so loginSuccess lands in the calls
        // list that already holds the reset callbacks.
        login.attachView(view);
        login.login("13800138001", "newpass1");
        AccountBackend.waitFor(() -> view.calls.contains("loginSuccess"));
        // The phone belongs to a seeded account with its own user name, which the login with the
        // new password must yield.
        assertEquals("resetme", UserManager.getCurrentUser().getUser_name());
    }

    @Test
    public void anUnregisteredPhoneIsTold() throws Exception {
        presenter.sendCode("13700000000", null);
        AccountBackend.waitFor(() -> view.calls.contains("onPhoneNotRegistered"));
        assertFalse(view.calls.contains("onCodeSent"));
    }
}
