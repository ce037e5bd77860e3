package com.ixleria.android.selectcourse.order;

import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;
import com.ixleria.android.selectcourse.modle.ExecutePromotionResponse;
import com.ixleria.greendao.dao.ShoppingCart;

import java.util.List;

/**
 * The order confirmation screen, as its presenter sees it.
 */
public interface ProductOrderView extends ShopView {
    void showBalance(double amount);

    void addCoupons(List<AvailableCoupons$ObjEntity$CouponEntity> coupons);

    void pay(PayOrderInfo orderInfo);

    List<ShoppingCart> getCartList();

    void refreshCartPrices(List<ShoppingCart> newCart);

    void goToLearn();

    /** The price of the order with the chosen coupon. */
    void applyPromotion(ExecutePromotionResponse response);

    /** The promotion (cuxiao) that the cart's products get. */
    void applyCuxiao(ExecutePromotionResponse response);
}
