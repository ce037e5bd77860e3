/*
 * Sends the order screen's requests as form posts through ShopPresenter's post. Each answer is
 * parsed in a ViewCallback and passed on only while a view is attached. params builds the fields
 * that every request starts from: the session id and, when carts are given, the product list.
 * Coupon, promotion and cart-info answers are mapped by hand or with Gson into the model types the
 * view takes. submitOrder picks the pay way from the balance choice. Its answer ends at the
 * learning screen when the order is already paid; otherwise pay opens the order success screen.
 */
package com.ixleria.android.selectcourse.order;

import android.content.Intent;

import com.google.gson.Gson;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.selectcourse.modle.AvailableCoupons$ObjEntity$CouponEntity;
import com.ixleria.android.selectcourse.modle.ExecutePromotionResponse;
import com.ixleria.android.selectcourse.modle.ExecutePromotionResponse$ObjEntity;
import com.ixleria.android.selectcourse.modle.OrderResponse;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.ShoppingCart;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The order screen's requests, the shop's form posts through NetworkManager: the balance, the
 * coupons and the promotion that fit the cart, the products' pay rules, a coupon's price and the
 * order itself. An order that the balance paid goes to learning; any other goes to its pay screen.
 */
public class ProductOrderPresenterImpl extends ShopPresenter<ProductOrderView> implements ProductOrderPresenter {

    /** The products field of the shop's requests: "productId,versionId;productId,versionId...". */
    static String products(List<ShoppingCart> carts) {
        // For example, carts (10, version 2) and (11, version 3) give "10,2;11,3", and an empty
        // list gives "".
        StringBuilder ids = new StringBuilder();
        for (ShoppingCart cart : carts) {
            // A separator goes before every entry but the first, so there is none at either end.
            if (ids.length() > 0) {
                ids.append(';');
            }
            ids.append(cart.getProduct_id()).append(',').append(cart.getProduct_version_id());
        }
        return ids.toString();
    }

    private Map<String, String> params(List<ShoppingCart> carts) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserManager.getInstance().getSid());
        // Passing null leaves products out, as loadBalance does when it needs only the session id.
        if (carts != null) {
            params.put("products", products(carts));
        }
        return params;
    }

    @Override
    public void loadBalance() {
        Map<String, String> params = params(null);
        // Only the first page, of one record, is asked for. The balance is then read from the
        // answer's top-level field.
        params.put("page_size", "1");
        params.put("page_num", "0");
        post("/order/query_free_account_records", params, new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) {
                if (view != null) {
                    // A missing or non-numeric balance shows as 0.
                    view.showBalance(obj.optDouble("balance", 0));
                }
            }
        });
    }

    @Override
    public void loadCoupons(List<ShoppingCart> carts) {
        post("/product/get_coupons", params(carts), new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) throws JSONException {
                List<AvailableCoupons$ObjEntity$CouponEntity> coupons = new ArrayList<>();
                // getJSONArray and getInt throw JSONException, which onResult declares, when
                // datas, couponId or promotionId is missing. name and description fall back to
                // empty strings.
                JSONArray datas = obj.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject item = datas.getJSONObject(i);
                    AvailableCoupons$ObjEntity$CouponEntity coupon = new AvailableCoupons$ObjEntity$CouponEntity();
                    coupon.setCouponId(item.getInt("couponId"));
                    coupon.setPromotionId(item.getInt("promotionId"));
                    coupon.setName(item.optString("name"));
                    coupon.setDescription(item.optString("description"));
                    coupons.add(coupon);
                }
                if (view != null) {
                    view.addCoupons(coupons);
                }
            }
        });
    }

    @Override
    public void loadPromotions(List<ShoppingCart> carts) {
        post("/product/execute_promotion", params(carts), new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) {
                ExecutePromotionResponse response = new ExecutePromotionResponse();
                // The whole answer object is read by Gson as the promotion entity and wrapped in
                // the response type that applyCuxiao takes.
                response.setObj(new Gson().fromJson(obj.toString(), ExecutePromotionResponse$ObjEntity.class));
                if (view != null) {
                    view.applyCuxiao(response);
                }
            }
        });
    }

    @Override
    public void loadCartInfo(List<ShoppingCart> carts) {
        post("/product/cart_info", params(carts), new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) throws JSONException {
                List<ShoppingCart> infos = new ArrayList<>();
                JSONArray datas = obj.getJSONArray("datas");
                for (int i = 0; i < datas.length(); i++) {
                    JSONObject item = datas.getJSONObject(i);
                    ShoppingCart info = new ShoppingCart();
                    info.setProduct_id(item.getString("productId"));
                    info.setProduct_price(item.optString("price"));
                    // Only the id, the price and the balance flag are filled. A product without
                    // canYuErPay counts as payable from the balance, and a missing price becomes
                    // an empty string.
                    info.setIsCanYuErPay(item.optBoolean("canYuErPay", true));
                    infos.add(info);
                }
                if (view != null) {
                    view.refreshCartPrices(infos);
                }
            }
        });
    }

    @Override
    public void useCoupon(List<ShoppingCart> carts, AvailableCoupons$ObjEntity$CouponEntity coupon) {
        Map<String, String> params = params(carts);
        params.put("promotion_id", "" + coupon.getPromotionId());
        params.put("coupon_id", "" + coupon.getCouponId());
        // view is used without a null check, so the presenter must be attached when a coupon is
        // chosen.
        view.showLoadingView();
        post("/product/select_coupon", params, new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) {
                ExecutePromotionResponse$ObjEntity price = new ExecutePromotionResponse$ObjEntity();
                // A missing amount or discount gives NaN from optDouble, and the float cast keeps
                // it as NaN.
                price.setLastDiscountMoney((float) obj.optDouble("amount"));
                price.setDiscountMoney((float) obj.optDouble("discount"));
                price.setPromotionDesc(obj.optString("promotionDesc"));
                // The promotion id comes from the chosen coupon, not from the answer.
                price.setPromotionId(coupon.getPromotionId());
                price.setP(null);
                ExecutePromotionResponse response = new ExecutePromotionResponse();
                response.setObj(price);
                if (view != null) {
                    view.applyPromotion(response);
                }
            }
        });
    }

    @Override
    public void submitOrder(List<ShoppingCart> carts, boolean useBalance, String couponId, String promotionId, boolean partly) {
        Map<String, String> params = params(carts);
        // The balance pay way is sent only when useBalance is on and partly is off. With both on,
        // the other code goes out with isComposeOrder "1", so the balance covers part and the rest
        // is paid another way.
        params.put("payway_id", "" + (useBalance && !partly ? PayWayEnum.YUER.code : PayWayEnum.ZHIFUBAO.code));
        params.put("isComposeOrder", partly ? "1" : "0");
        params.put("coupon_id", couponId);
        params.put("promotion_id", promotionId);
        view.showLoadingView();
        post("/order/create_class", params, new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) {
                OrderResponse order = new Gson().fromJson(obj.toString(), OrderResponse.class);
                // A detached view gets nothing, not even the loading view hidden.
                if (view == null) {
                    return;
                }
                view.hideLoadingView();
                // Calling equals on the constant keeps a null status safe. Any status other than
                // the paid text, including null, goes on to payment.
                if ("已支付".equals(order.getOrderstatus())) {
                    view.showToast("支付成功");
                    view.goToLearn();
                } else {
                    PayOrderInfo info = new PayOrderInfo();
                    // This needs getObj to be non-null right after construction. The total fee and
                    // the amount are both set to the order's amount.
                    info.getObj().setOrderId(order.getOrderId());
                    info.getObj().setTotalFee(order.getAmount());
                    info.getObj().setAmount(order.getAmount());
                    view.pay(info);
                }
            }
        });
    }

    @Override
    public void pay(PayOrderInfo orderInfo) {
        // Opens CreateOrderSuccessActivity with the pay info and the current time as orderTime.
        // The view must be attached.
        view.getActivity().startActivity(new Intent(view.getContext(), CreateOrderSuccessActivity.class)
                .putExtra("payOrderInfo", orderInfo)
                .putExtra("orderTime", System.currentTimeMillis()));
    }
}
