/*
 * Opens the account screen and the coupon screen as user xiaoming against the shared backend. Each
 * test waits until the balance and coupon texts arrive from the network, then checks the title and
 * that the views have been laid out. The account test also taps the coupon entry and checks which
 * screen it starts.
 */
package com.ixleria.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.mycourse.BackendScreenTest;

import cn.ixleria.personal.MyCouponActivity;
import cn.ixleria.personal.Shop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The old account and coupon screens: the user controller's balance and coupon count from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountActivityTest extends BackendScreenTest {

    @Test
    public void showsTheBalanceAndCouponCount() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        AccountActivity account = CourseTab.start(AccountActivity.class, new Intent());
        TextView balance = account.findViewById(R.id.tv_remain_title);
        TextView coupons = account.findViewById(R.id.tv_coupon);
        // The balance must read exactly "¥120.0". The coupon count must be a positive number with
        // no leading zero followed by 张, so "0张" or an empty text keeps waiting.
        CourseTab.waitFor(() -> "¥120.0".contentEquals(balance.getText()) && coupons.getText().toString().matches("[1-9]\\d*张"));
        assertEquals("我的账户", account.getTitle().toString());
        // A non-zero width shows that both views were laid out, not only given text.
        assertTrue(balance.getWidth() > 0 && coupons.getWidth() > 0);
        // No dialog may still be open once the data has shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        CourseTab.tapText(account.getWindow().getDecorView(), "优惠券");
        // The tap only records the next intent, so the check reads its target class and no coupon
        // screen is created.
        assertEquals(MyCouponActivity.class.getName(), CourseTab.nextStarted(account).getComponent().getClassName());
    }

    @Test
    public void couponScreenShowsTheCount() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        CouponActivity screen = CourseTab.start(CouponActivity.class, new Intent());
        TextView coupons = screen.findViewById(R.id.tv_coupon);
        // The width is part of the wait because the count can arrive before layout.
        CourseTab.waitFor(() -> coupons.getText().toString().matches("[1-9]\\d*张") && coupons.getWidth() > 0);
        assertEquals("优惠券", screen.getTitle().toString());
    }
}
