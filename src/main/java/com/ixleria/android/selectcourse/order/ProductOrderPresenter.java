package com.ixleria.android.selectcourse.order;

import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;
import com.ixleria.greendao.dao.ShoppingCart;

import java.util.List;

/**
 * Loads what the order screen shows (balance, coupons, promotion, the products' pay rules) and
 * submits the order.
 */
public interface ProductOrderPresenter {
    void attachView(ProductOrderView view);

    void detachView();

    void loadBalance();

    void loadCoupons(List<ShoppingCart> carts);

    void loadPromotions(List<ShoppingCart> carts);

    void loadCartInfo(List<ShoppingCart> carts);

    void useCoupon(List<ShoppingCart> carts, AvailableCoupons$ObjEntity$CouponEntity coupon);

    /**
     * useBalance pays from the balance; partly (balance smaller than the amount due) makes a
     * combined order whose rest is paid another way.
     */
    void submitOrder(List<ShoppingCart> carts, boolean useBalance, String couponId, String promotionId, boolean partly);

    void pay(PayOrderInfo orderInfo);
}
