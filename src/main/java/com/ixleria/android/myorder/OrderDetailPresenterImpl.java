/*
 * Posts order requests with the user's session id and returns the parsed answers to the attached
 * view. loadOrders sends page size, page number and state code, then turns the "datas" array into
 * order entities. cancelOrder sends the order id and reports a CancleOrder carrying the returned
 * orderId. Each callback checks view first, so a detach before the answer drops the result.
 */
package com.ixleria.android.myorder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixleria.android.model.CancleOrder;
import com.ixleria.android.model.MyOrderEntity;
import com.ixleria.android.utils.UserManager;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The order presenter: posts the order list (query_orders, filtered by state) and the cancel
 * (cancel_class) through NetworkManager, and hands the answers to its view.
 */
public class OrderDetailPresenterImpl implements OrderPresenter {

    /**
     * Null while detached. Both requests read the context from it when they start, so each needs
     * an attached view.
     */
    OrderView view;

    @Override
    public void attachView(OrderView view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        view = null;
    }

    @Override
    public void loadOrders(int pageIndex, int pageSize, OrderStatusEnum status) {
        HashMap<String, String> map = new HashMap<String, String>();
        // All parameters are sent as strings; page_num is pageIndex as given, and order_state is
        // the status's code.
        map.put("page_size", "" + pageSize);
        map.put("page_num", "" + pageIndex);
        map.put("order_state", "" + status.code);
        map.put("sid", UserManager.getInstance().getSid());
        NetworkManager.getInstance(view.getContext()).asyncPostRequest(
                "http://mobi.example/order/query_orders", map, null, new RequestCallback() {
                    @Override
                    protected void onResult(JSONObject obj) throws JSONException {
                        // Gson maps the "datas" array to the list; if the array is missing,
                        // onResult throws JSONException.
                        List<MyOrderEntity.OrderEntity> orders = new Gson().fromJson(
                                obj.getJSONArray("datas").toString(),
                                new TypeToken<List<MyOrderEntity.OrderEntity>>() {
                                }.getType());
                        if (view != null) {
                            view.onOrdersLoaded(orders);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.showMessage(message);
                            // After the message, the view is still answered, with null in place of
                            // the list.
                            view.onOrdersLoaded(null);
                        }
                    }

                    @Override
                    protected void onFinish() {
                        if (view != null) {
                            // Progress is hidden here rather than in onResult or onFailure.
                            view.hideProgress();
                        }
                    }
                });
    }

    @Override
    public void cancelOrder(final MyOrderEntity.OrderEntity order) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("order_id", order.getOrderId());
        map.put("sid", UserManager.getInstance().getSid());
        NetworkManager.getInstance(view.getContext()).asyncPostRequest(
                "http://mobi.example/order/cancel_class", map, null, new RequestCallback() {
                    @Override
                    protected void onResult(JSONObject obj) throws JSONException {
                        // Only orderId from the answer is copied into the new CancleOrder.
                        CancleOrder cancleOrder = new CancleOrder();
                        cancleOrder.getObj().setOrderId(obj.getString("orderId"));
                        if (view != null) {
                            view.onOrderCancelled(cancleOrder);
                        }
                    }

                    @Override
                    protected void onFailure(String message) {
                        if (view != null) {
                            view.showMessage(message);
                        }
                    }
                });
    }
}
