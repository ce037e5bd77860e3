/*
 * Builds MySafeActivity for xiaoming and checks the security screen against the server's data.
 * WeChat is shown as bound, QQ as unbound and the phone masked. Tapping the WeChat row unbinds it,
 * and the label turns to unbound once the server has answered.
 */
package com.ixleria.android.home.my.mysafe;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;

import stubserver.AccountStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Account security: the bound platforms as the server has them, and unbinding one.
 */
@RunWith(RobolectricTestRunner.class)
public class MySafeActivityTest {
    private AccountStore store;

    @Before
    public void setUp() throws Exception {
        store = AccountBackend.start(RuntimeEnvironment.getApplication());
        AccountBackend.login("xiaoming", "abc12345");
    }

    @Test
    public void showsAndUnbindsWeChat() throws Exception {
        final MySafeActivity activity = Robolectric.buildActivity(MySafeActivity.class).setup().get();
        final TextView wechat = activity.findViewById(R.id.tv_wechat);
        final String bound = activity.getString(R.string.acc_safe_bound);
        final String unbound = activity.getString(R.string.acc_safe_unbound);
        // The bindings arrive from the server, so WeChat's label is waited on; QQ and the phone
        // are read only after it.
        AccountBackend.waitFor(() -> bound.equals(wechat.getText().toString()));
        assertEquals(unbound, ((TextView) activity.findViewById(R.id.tv_qq)).getText().toString());
        // The middle four digits of the phone are replaced by stars.
        assertEquals("138****8000", ((TextView) activity.findViewById(R.id.tv_phone)).getText().toString());

        activity.findViewById(R.id.ll_wechat).performClick();
        // The label changes only after the server's answer, so this too is waited on.
        AccountBackend.waitFor(() -> unbound.equals(wechat.getText().toString()));
    }
}
