/*
 * Calls ChangePwdPresenterImpl directly with a recording view, against the account backend started
 * in setUp. Each test logs in first, so the presenter acts for that session. A wrong current
 * password ends with the error toast and no success callback. A right one ends in
 * onChangePwdSuccess, after which logging in with the new password is the check.
 */
package com.ixleria.android.home.my.changepwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Changing the password against the backend stand-in: the current password is checked there.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePwdPresenterTest {
    private View view;
    private ChangePwdPresenterImpl presenter;

    /**
     * Records onChangePwdSuccess by name next to the calls the base class records.
     */
    static class View extends AccountBackend.RecordingView implements ChangePwdView {
        public void onChangePwdSuccess() {
            calls.add("onChangePwdSuccess");
        }
    }

    @Before
    public void setUp() throws Exception {
        AccountBackend.start(RuntimeEnvironment.getApplication());
        view = new View();
        presenter = new ChangePwdPresenterImpl();
        presenter.attachView(view);
    }

    @Test
    public void wrongCurrentPasswordIsRefused() throws Exception {
        AccountBackend.login("xiaoming", "abc12345");
        presenter.changePwd("wrong999", "new12345");
        // hideLoading is taken as the sign that the request has ended, so the toast and the
        // missing success can be checked after it.
        AccountBackend.waitFor(() -> view.calls.contains("hideLoading"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertFalse(view.calls.contains("onChangePwdSuccess"));
    }

    @Test
    public void theNewPasswordLogsIn() throws Exception {
        AccountBackend.login("pwduser", "pwd12345");
        presenter.changePwd("pwd12345", "new12345");
        AccountBackend.waitFor(() -> view.calls.contains("onChangePwdSuccess"));
        // The test makes no assertion after this line: the login with the new password is itself
        // the check.
        AccountBackend.login("pwduser", "new12345");
    }
}
