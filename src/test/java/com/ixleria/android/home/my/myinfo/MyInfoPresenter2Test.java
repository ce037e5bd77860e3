/*
 * Calls MyInfoPresenter2 with a recording view for hk_user, against the account backend. The test
 * changes sex and QQ number through updateUserInfo and waits for refreshUserInfo. It then spoils
 * both values in the saved user, reloads the profile and checks that the server's values come back
 * into the saved user.
 */
package com.ixleria.android.home.my.myinfo;

import static org.junit.Assert.assertEquals;

import com.ixleria.android.model.User;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.UserManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The profile presenter against the backend stand-in: a changed field is kept by the server and in
 * the saved user.
 */
@RunWith(RobolectricTestRunner.class)
public class MyInfoPresenter2Test {
    private View view;
    private MyInfoPresenter2 presenter;

    static class View extends AccountBackend.RecordingView implements MyInfoView {
        public void refreshUserInfo() {
            calls.add("refreshUserInfo");
        }

        public void showSessionInvalid() {
            calls.add("showSessionInvalid");
        }
    }

    @Before
    public void setUp() throws Exception {
        AccountBackend.start(RuntimeEnvironment.getApplication());
        AccountBackend.login("hk_user", "pass2020");
        view = new View();
        presenter = new MyInfoPresenter2();
        presenter.attachView(view);
    }

    @Test
    public void aChangedFieldIsKeptByTheServer() throws Exception {
        // Sets sex to "2" and the QQ number to "123456", as the checks below show; the other two
        // arguments are empty.
        presenter.updateUserInfo("", "2", "", "123456");
        AccountBackend.waitFor(() -> view.calls.contains("refreshUserInfo"));
        assertEquals("2", UserManager.getCurrentUser().getSex());

        // the saved user is changed back here; reading the profile gives the server's values again
        User user = UserManager.getCurrentUser();
        user.setSex("1");
        user.setQq_number("");
        UserManager.saveUser(user);
        // Clearing the log makes the next wait match only the refresh from loadUserInfo, not the
        // one already recorded.
        view.calls.clear();
        presenter.loadUserInfo();
        AccountBackend.waitFor(() -> view.calls.contains("refreshUserInfo"));
        // Both values come back from the server and overwrite the local "1" and the empty QQ.
        assertEquals("2", UserManager.getCurrentUser().getSex());
        assertEquals("123456", UserManager.getCurrentUser().getQq_number());
    }
}
