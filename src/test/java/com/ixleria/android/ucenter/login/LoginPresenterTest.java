/*
 * Exercises LoginPresenterImpl without a screen. setUp starts the account backend and attaches an
 * AccountBackend.LoginRecorder, whose calls list names each view callback and whose messages list
 * keeps posted messages. Each test calls a presenter method, polls with waitFor until the expected
 * callback name appears, then checks what UserManager and AppPrefs hold. The cases are password
 * login followed by an IM token request, wrong-password and unknown-user errors shown as toasts,
 * SMS-code login after sendCode, and a mobile login with a country.
 */
package com.ixleria.android.ucenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountStore;

/**
 * The login screen's presenter against the backend stand-in: password, SMS-code and global login.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginPresenterTest {
    private AccountStore store;
    private AccountBackend.LoginRecorder view;
    private LoginPresenterImpl presenter;

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
        view = new AccountBackend.LoginRecorder();
        presenter = new LoginPresenterImpl();
        presenter.attachView(view);
    }

    @Test
    public void rightPasswordSavesTheUser() throws Exception {
        presenter.login("xiaoming", "abc12345");
        // After success, the saved user's sid must equal the one in AppPrefs. A name login stores
        // the name and leaves the last phone number as an empty string.
        AccountBackend.waitFor(() -> view.calls.contains("loginSuccess"));
        assertEquals("xiaoming", UserManager.getCurrentUser().getUser_name());
        assertEquals(AppPrefs.getSid(), UserManager.getCurrentUser().getSid());
        assertEquals("xiaoming", AppPrefs.getLoginName());
        assertEquals("", AppPrefs.getLoginLastPhoneNumber());

        // The token request is made after the login has saved a user. Its answer is the first
        // recorded message, with what 10052 and an ImAccountAndTokenMode whose token is set.
        presenter.loadImToken();
        AccountBackend.waitFor(() -> !view.messages.isEmpty());
        assertEquals(10052, view.messages.get(0).what);
        assertNotNull(((ImAccountAndTokenMode) view.messages.get(0).obj).getObj().getToken());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        presenter.login("xiaoming", "abc99999");
        // On failure loginSuccess never comes, so hideLoading is the signal that the request
        // ended; the toast is then compared with the server's error text.
        AccountBackend.waitFor(() -> view.calls.contains("hideLoading"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_password), ShadowToast.getTextOfLatestToast());
        assertFalse(view.calls.contains("loginSuccess"));
        assertFalse(UserManager.hasSavedUser());
    }

    @Test
    public void unknownUserIsTold() throws Exception {
        presenter.login("nobody", "abc12345");
        AccountBackend.waitFor(() -> view.calls.contains("hideLoading"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_user_not_exists), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickLoginWithTheSmsCode() throws Exception {
        presenter.sendCode("13800138000", null);
        AccountBackend.waitFor(() -> view.calls.contains("sendCodeSuccess"));
        // The code comes from the backend's store under kind "5" for this phone, so the login uses
        // whatever value the server generated.
        presenter.loginByVerifyCode("13800138000", store.lastCode("13800138000", "5"), null, "s");
        AccountBackend.waitFor(() -> view.calls.contains("loginSuccess"));
        assertEquals("13800138000", AppPrefs.getLoginLastPhoneNumber());
        // This mirrors the password login: the phone is stored and the login name is left empty.
        assertEquals("", AppPrefs.getLoginName());
    }

    @Test
    public void globalLoginKeepsTheCountry() throws Exception {
        Country hk = new Country();
        hk.setCountryCode("852");
        hk.setCountryKey("HK");
        // The Country carries both a code and a key, and after success both are written to
        // AppPrefs as the last login country.
        presenter.loginByMobile("61234567", "pass2020", hk);
        AccountBackend.waitFor(() -> view.calls.contains("loginSuccess"));
        assertEquals("852", AppPrefs.getLoginLastCountryCode());
        assertEquals("HK", AppPrefs.getLoginLastCountryKey());
        assertTrue(UserManager.hasSavedUser());
    }
}
