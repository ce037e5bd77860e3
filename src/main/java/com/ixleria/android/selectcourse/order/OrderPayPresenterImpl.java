package com.ixleria.android.selectcourse.order;

import com.google.gson.Gson;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.utils.UserManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay info of a created order (the shop's form post /order/pay_info), handed to the pay
 * screen, which pays it through the app's pay classes.
 */
public class OrderPayPresenterImpl extends ShopPresenter<PayView> implements PayPresenter {

    @Override
    public void requestPayInfo(String orderId, String payway) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserManager.getInstance().getSid());
        params.put("order_id", orderId);
        params.put("payway_id", payway);
        post("/order/pay_info", params, new ViewCallback() {
            @Override
            protected void onResult(JSONObject obj) {
                PayOrderInfo info = new PayOrderInfo();
                info.setObj(new Gson().fromJson(obj.toString(), PayOrderInfo.ObjEntity.class));
                if (view != null) {
                    view.onPayInfo(info);
                }
            }
        });
    }
}
