/*
 * Tests RegisterPresenterImpl against the account backend through a recording view. View extends
 * AccountBackend.RecordingView and appends the name of each RegisterView callback to calls. Each
 * test sends a code and waits for startCountDown or hideLoading, then either registers or checks
 * the refusal, reading the issued code from the store under kind "4".
 */
package com.ixleria.android.ucenter.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;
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
 * Registration by SMS code against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterPresenterTest {
    private AccountStore store;
    private View view;
    private RegisterPresenterImpl presenter;

    /**
     * Adds the two RegisterView callbacks to the recorder. The other names checked here, such as
     * hideLoading and entries beginning with "toast:", are recorded by RecordingView.
     */
    static class View extends AccountBackend.RecordingView implements RegisterView {
        public void startCountDown() {
            calls.add("startCountDown");
        }

        public void onRegisterSuccess() {
            calls.add("onRegisterSuccess");
        }
    }

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
        view = new View();
        presenter = new RegisterPresenterImpl();
        presenter.attachView(view);
    }

    @Test
    public void registersWithTheSentCode() throws Exception {
        presenter.sendVerifyCode("13900000001", null);
        AccountBackend.waitFor(() -> view.calls.contains("startCountDown"));
        presenter.register("13900000001", store.lastCode("13900000001", "4"), null, "s");
        AccountBackend.waitFor(() -> view.calls.contains("onRegisterSuccess"));
        assertEquals("13900000001", UserManager.getCurrentUser().getMobile_number());
        assertEquals("13900000001", AppPrefs.getLoginLastPhoneNumber());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() throws Exception {
        presenter.sendVerifyCode("13800138000", null);
        AccountBackend.waitFor(() -> view.calls.contains("hideLoading"));
        // The refusal must be the final entry after hideLoading, recorded as "toast:" followed by
        // the message text.
        assertEquals("toast:" + RuntimeEnvironment.getApplication().getString(R.string.send_code_phone_register),
                view.calls.get(view.calls.size() - 1));
        assertFalse(view.calls.contains("startCountDown"));
        assertNull(store.lastCode("13800138000", "4"));
    }

    @Test
    public void aWrongCodeRegistersNobody() throws Exception {
        presenter.sendVerifyCode("13900000002", null);
        AccountBackend.waitFor(() -> view.calls.contains("startCountDown"));
        // Picks a code certain to differ from the issued one: 111111 if the server sent 000000,
        // otherwise 000000.
        String wrong = "000000".equals(store.lastCode("13900000002", "4")) ? "111111" : "000000";
        presenter.register("13900000002", wrong, null, "s");
        // The error is read from Robolectric's toast shadow, so the test waits for any toast at
        // all before comparing its text.
        AccountBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error_code), ShadowToast.getTextOfLatestToast());
        assertFalse(view.calls.contains("onRegisterSuccess"));
        assertFalse(UserManager.hasSavedUser());
    }
}
