/*
 * Calls SafeBindingPresenter with a recording view against the account backend. The first test
 * binds and then unbinds QQ for hk_user, and after each step waits for the bindings to reload. It
 * checks the saved user's QQ flag each time and the empty bindings list at the end. The second
 * signs in a new user through a WeChat login and shows that unbinding WeChat is rejected. That
 * user has no password and no phone, so WeChat is the only way in.
 */
package com.ixleria.android.home.my.mysafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixleria.android.model.SnsBindInfo;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Third-party bindings of the account against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeBindingPresenterTest {
    private View view;
    private SafeBindingPresenter presenter;

    static class View extends AccountBackend.RecordingView implements MySafeView {
        /**
         * Holds the last bindings passed in, so a test can inspect the list after a reload.
         */
        SnsBindInfo info;

        public void onUserInfoLoaded() {
            calls.add("onUserInfoLoaded");
        }

        public void onSnsBindInfoLoaded(SnsBindInfo info) {
            this.info = info;
            calls.add("onSnsBindInfoLoaded");
        }

        public void onUnbindRejected() {
            calls.add("onUnbindRejected");
        }
    }

    @Before
    public void setUp() throws Exception {
        AccountBackend.start(RuntimeEnvironment.getApplication());
        view = new View();
        presenter = new SafeBindingPresenter();
        presenter.attachView(view);
    }

    @Test
    public void bindAndUnbindQQ() throws Exception {
        AccountBackend.login("hk_user", "pass2020");
        presenter.bindPlatform("QQ", "qq-1002", "token");
        // A bind ends with the bindings reloaded, and by then the saved user's QQ flag is set.
        AccountBackend.waitFor(() -> view.calls.contains("onSnsBindInfoLoaded"));
        assertTrue(UserManager.getCurrentUser().getIsBindQQ());
        // Cleared so the next wait matches only the reload after the unbind.
        view.calls.clear();
        presenter.unbindPlatform("QQ");
        AccountBackend.waitFor(() -> view.calls.contains("onSnsBindInfoLoaded"));
        assertFalse(UserManager.getCurrentUser().getIsBindQQ());
        // No binding is left after QQ is gone for this user.
        assertEquals(0, view.info.getObj().size());
    }

    @Test
    public void theOnlyWayToLogInStays() throws Exception {
        // a user made by a WeChat sign-in has no password and no phone
        com.ixleria.android.ucenter.login.LoginPresenterImpl login = new com.ixleria.android.ucenter.login.LoginPresenterImpl();
        // LoginPresenterImpl gets its own recording view; the binding presenter from setUp then
        // acts for the user this login signs in.
        AccountBackend.LoginRecorder loginView = new AccountBackend.LoginRecorder();
        login.attachView(loginView);
        login.loginBySns("WeiXin", "wx-new", "wx user", "token");
        AccountBackend.waitFor(() -> loginView.calls.contains("loginSuccess"));
        presenter.unbindPlatform("WeiXin");
        // Unbinding the only way to log in is refused and reported to the view as
        // onUnbindRejected.
        AccountBackend.waitFor(() -> view.calls.contains("onUnbindRejected"));
    }
}
