package com.ixleria.android.home.my.myaccount;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixleria.android.R;
import com.ixleria.android.ucenter.AccountBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The account balances are the signed-in user's, from the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAccountActTest {

    @Before
    public void setUp() throws Exception {
        AccountBackend.start(RuntimeEnvironment.getApplication());
        AccountBackend.login("xiaoming", "abc12345");
    }

    @Test
    public void showsTheUsersAccounts() throws Exception {
        final MyAccountAct activity = Robolectric.buildActivity(MyAccountAct.class).setup().get();
        final RecyclerView accounts = activity.findViewById(R.id.rv_account);
        AccountBackend.waitFor(() -> accounts.getAdapter().getItemCount() == 3);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_card_account)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_error).getVisibility());
    }

    @Test
    public void aUserWithoutAccountDataHasTheAccountsToo() throws Exception {
        AccountBackend.login("hk_user", "pass2020");
        final RecyclerView accounts = Robolectric.buildActivity(MyAccountAct.class).setup().get().findViewById(R.id.rv_account);
        AccountBackend.waitFor(() -> accounts.getAdapter().getItemCount() == 3);
    }
}
