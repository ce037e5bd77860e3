package com.ixleria.android.selectcourse.order;

import com.google.gson.Gson;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.utils.UserManager;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The pay info of a created order (the shop's form post /order/pay_info), handed to the pay
 * screen, which pays it through the app's pay classes.
 */
public class OrderPayPresenterImpl implements PayPresenter {

    private PayView view;

    @Override
    public void attachView(PayView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void requestPayInfo(String orderId, String payway) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", UserManager.getInstance().getSid());
        params.put("order_id", orderId);
        params.put("payway_id", payway);
        NetworkManager.getInstance(view.getContext()).asyncPostRequest("https://mobi.shop.example/order/pay_info",
                params, null, new RequestCallback() {
                    @Override
                    protected void onResult(JSONObject obj) {
                        PayOrderInfo info = new PayOrderInfo();
                        info.setObj(new Gson().fromJson(obj.toString(), PayOrderInfo.ObjEntity.class));
                        if (view != null) {
                            view.onPayInfo(info);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.hideLoadingView();
                            view.showToast(message);
                        }
                    }
                });
    }
}
