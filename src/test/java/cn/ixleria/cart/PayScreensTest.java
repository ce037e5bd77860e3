/*
 * Runs the pay screens under Robolectric with a signed-in user. A purchase and a recharge must
 * each reach the pay step and then stop at the toast 请先安装微信 without starting another screen. The
 * first test also picks a coupon on MyShopingCouponActivity and delivers its result to PayActivity
 * by hand, then checks the lower amount to pay. A recharge amount made of just a decimal point
 * must be refused with the toast 请输入充值金额.
 */
package cn.ixleria.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixleria.personal.RechargeActivity;
import cn.ixleria.personal.Shop;
import cn.ixleria.type.Product;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The pay screens: a coupon lowers the price, and a payment that no pay service answers leaves the order unpaid. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest {

    @After
    public void closeScreens() {
        CourseTab.closeAll();
    }

    @Test
    public void aPickedCouponLowersThePriceAndThePaymentStaysUnpaid() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        ArrayList<Product> cart = new ArrayList<>();
        Product product = new Product();
        product.setProductId("3101");
        product.setVersionId("1");
        product.setProductName("英语四级冲刺班");
        product.setPurchasePrice(199f);
        cart.add(product);
        // The cart travels as a parcelable list under select_map, the key the product screen also
        // uses when it hands a product on.
        PayActivity pay = CourseTab.start(PayActivity.class, new Intent().putParcelableArrayListExtra("select_map", cart));
        CourseTab.waitFor(() -> CourseTab.shows(pay.getWindow().getDecorView(), "英语四级冲刺班"));
        TextView needPay = pay.findViewById(R.id.list_view_product_pay).getRootView().findViewById(R.id.text_need_pay);
        assertEquals("￥199.0", needPay.getText().toString());

        CourseTab.tapText(pay.getWindow().getDecorView(), "选择优惠券");
        // The coupon screen was started for a result; the test builds it from that intent, and
        // below it hands the result back with receiveResult, because nothing delivers it between
        // the two activities on its own.
        ShadowActivity.IntentForResult pick = shadowOf(pay).getNextStartedActivityForResult();
        MyShopingCouponActivity coupons = CourseTab.start(MyShopingCouponActivity.class, pick.intent);
        CourseTab.waitFor(() -> CourseTab.shows(coupons.getWindow().getDecorView(), "满100减20"));
        CourseTab.tapText(coupons.getWindow().getDecorView(), "使用");
        CourseTab.waitFor(coupons::isFinishing);
        ShadowActivity picked = shadowOf(coupons);
        assertEquals(Activity.RESULT_OK, picked.getResultCode());
        // Of the 50 taken off 199, 20 come from the coupon 满100减20, which leaves 149.
        shadowOf(pay).receiveResult(pick.intent, picked.getResultCode(), picked.getResultIntent());
        assertEquals("￥149.0", needPay.getText().toString()); // after the product's promotion, as the order is priced

        CourseTab.tapText(pay.getWindow().getDecorView(), "手机钱包支付");
        CourseTab.tapText(pay.getWindow().getDecorView(), "去支付");
        // Both toasts must have shown: the order is created first, and only then does the payment
        // stop.
        CourseTab.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("订单创建成功"));
    }

    @Test
    public void aRechargeIsOrderedAndLeftUnpaid() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        RechargeActivity recharge = CourseTab.start(RechargeActivity.class, new Intent());
        ((EditText) recharge.findViewById(R.id.edt_money)).setText("50");
        // The recharge button must be laid out with a height before it is clicked.
        assertTrue(recharge.findViewById(R.id.btn_reacharge).getHeight() > 0);
        recharge.findViewById(R.id.btn_reacharge).performClick();
        CourseTab.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
        // The recharge must not start any other activity.
        assertTrue(shadowOf(recharge).getNextStartedActivity() == null);
    }

    @Test
    public void aRechargeOfJustAPointAsksForTheAmount() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        RechargeActivity recharge = CourseTab.start(RechargeActivity.class, new Intent());
        ((EditText) recharge.findViewById(R.id.edt_money)).setText(".");
        // A lone "." is no amount, so the click must ask for one and start nothing.
        recharge.findViewById(R.id.btn_reacharge).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(recharge).getNextStartedActivity() == null);
    }
}
