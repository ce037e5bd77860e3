package com.ixleria.android.selectcourse.order;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import cn.ixleria.personal.Shop;

import com.ixleria.android.R;
import com.ixleria.android.course.CourseTab;
import com.ixleria.android.mycourse.BackendScreenTest;
import com.ixleria.android.myorder.MyOrderActivity;
import com.ixleria.android.selectcourse.shoopingcart.ShoppingCartActivity;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.greendao.dao.ShoppingCart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The cart, the order and its pay screen: the stored cart goes to the order screen, which shows
 * the stand-in's promotion and balance; the submitted order opens its pay screen, and paying
 * leaves it unpaid (no pay service answers); a balance that covers the order pays it. An unpaid
 * order of the order list opens the same pay screen.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest extends BackendScreenTest {

    @Test
    public void theCartIsOrderedAndItsPaymentStaysUnpaid() throws Exception {
        Shop.signIn("xiaoming", "abc12345");
        new ShoppingCart("3101", "1001", "英语四级冲刺班", "", "199.0", "1").insertToShoppingCart();
        ShoppingCartActivity cart = CourseTab.start(ShoppingCartActivity.class, new Intent());
        View cartRoot = cart.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(cartRoot, "总计:¥ 199.00"));
        assertTrue(cart.findViewById(R.id.btn_jiesuan).getWidth() > 0);

        CourseTab.tapText(cartRoot, "结算");
        ProductOrderActivity order = CourseTab.start(ProductOrderActivity.class, CourseTab.nextStarted(cart));
        View orderRoot = order.getWindow().getDecorView();
        // the balance, the promotion and the fitting coupons come in answers of their own
        CourseTab.waitFor(() -> CourseTab.shows(orderRoot, "还需支付:¥169.00") && CourseTab.shows(orderRoot, "120.00")
                && CourseTab.shows(orderRoot, "满100减20"));
        assertTrue(CourseTab.shows(orderRoot, "英语四级冲刺班限时立减30元"));
        CourseTab.tapText(orderRoot, "满100减20"); // the coupon comes off the promoted price, as in the order
        CourseTab.waitFor(() -> CourseTab.shows(orderRoot, "还需支付:¥149.00"));

        CourseTab.tapText(orderRoot, "提交订单");
        CreateOrderSuccessActivity pay = CourseTab.start(CreateOrderSuccessActivity.class, CourseTab.nextStarted(order));
        View payRoot = pay.getWindow().getDecorView();
        assertTrue(CourseTab.shows(payRoot, "¥149.00"));
        assertTrue(pay.findViewById(R.id.btn_pay).getHeight() > 0);
        CourseTab.tapText(payRoot, "立即支付");
        CourseTab.waitFor(() -> "请先安装微信".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theBalancePaysAnOrderThatItCovers() throws Exception {
        Shop.signIn("shareuser", "share1234");
        ArrayList<ShoppingCart> carts = new ArrayList<>();
        carts.add(new ShoppingCart("3101", "1006", "英语四级冲刺班", "", "199.0", "1"));
        ProductOrderActivity order = CourseTab.start(ProductOrderActivity.class, new Intent().putParcelableArrayListExtra("shoppingCarList", carts));
        View orderRoot = order.getWindow().getDecorView();
        CourseTab.waitFor(() -> CourseTab.shows(orderRoot, "还需支付:¥169.00") && CourseTab.shows(orderRoot, "200.00"));
        order.findViewById(R.id.checkbox_balance).performClick();
        CourseTab.waitFor(() -> CourseTab.shows(orderRoot, "还需支付:¥0.00"));
        CourseTab.tapText(orderRoot, "提交订单");
        CourseTab.waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void anUnpaidOrderOfTheListOpensItsPayScreen() throws Exception {
        Shop.signIn("shareuser", "share1234");
        MyOrderActivity list = CourseTab.start(MyOrderActivity.class, new Intent());
        View listRoot = list.getWindow().getDecorView();
        CourseTab.tapText(listRoot, "未付款");
        CourseTab.waitFor(() -> CourseTab.shows(listRoot, "订单ID : O1006-1"));
        CourseTab.tapText(listRoot, "支付");
        CreateOrderSuccessActivity pay = CourseTab.start(CreateOrderSuccessActivity.class, CourseTab.nextStarted(list));
        View payRoot = pay.getWindow().getDecorView();
        assertTrue(CourseTab.shows(payRoot, "O1006-1"));
        assertTrue(CourseTab.shows(payRoot, "¥199.00"));
        assertTrue(CourseTab.shows(payRoot, DateFormats.formatDateTime(1764547200000L)));
    }
}
