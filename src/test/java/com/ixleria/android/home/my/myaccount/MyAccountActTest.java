/*
 * Builds MyAccountAct for a logged-in user and checks what the backend returns. The first test
 * expects three account rows, two card rows and a hidden network-error view. The second reads the
 * first row's balance, taps the cash-account row and fetches the web page that the tap would open,
 * using the session cookie. It then checks that the page shows the same amount. The third shows
 * that a user with no account data still gets three rows.
 */
package com.ixleria.android.home.my.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.ucenter.AccountBackend;
import com.ixleria.android.utils.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.HttpURLConnection;
import java.net.URL;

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
        // Only the first list is waited on; the card list is read straight after, so both are
        // expected from the same load.
        AccountBackend.waitFor(() -> accounts.getAdapter().getItemCount() == 3);
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_card_account)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_net_error).getVisibility());
    }

    @Test
    public void theCashAccountsPageShowsTheUsersBalance() throws Exception {
        final MyAccountAct activity = Robolectric.buildActivity(MyAccountAct.class).setup().get();
        final RecyclerView accounts = activity.findViewById(R.id.rv_account);
        AccountBackend.waitFor(() -> accounts.getAdapter().getItemCount() == 3);
        // The row text has a label before a full-width colon "："; the part after it is the amount
        // compared below.
        String balance = ((TextView) CourseTab.row(accounts, 0).findViewById(R.id.tv_account_balance)).getText().toString();
        // The cash row starts a web screen, and its address is in the intent_key_url extra read
        // next.
        CourseTab.tapRow(accounts, "现金账户");
        // the page the web screen opens, for the session's user (the web view sends the session's cookie)
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(activity).getNextStartedActivity().getStringExtra("intent_key_url")).openConnection();
        page.setRequestProperty("Cookie", "sid=" + AppPrefs.getSid());
        String text = new String(page.getInputStream().readAllBytes(), "UTF-8");
        // Row and page are both in the message, so a failure shows what differed; for example, a
        // row ending in "：12.50" needs "余额 ¥12.50" on the page.
        assertTrue(balance + " " + text, text.contains("余额 ¥" + balance.substring(balance.indexOf('：') + 1)));
    }

    @Test
    public void aUserWithoutAccountDataHasTheAccountsToo() throws Exception {
        // A second login replaces xiaoming from setUp; the screen is built after it, so it loads
        // for hk_user.
        AccountBackend.login("hk_user", "pass2020");
        final RecyclerView accounts = Robolectric.buildActivity(MyAccountAct.class).setup().get().findViewById(R.id.rv_account);
        AccountBackend.waitFor(() -> accounts.getAdapter().getItemCount() == 3);
    }
}
