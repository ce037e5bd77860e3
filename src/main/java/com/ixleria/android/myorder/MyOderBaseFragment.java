/*
 * Base of the three order tabs: a pull-to-refresh list of orders loaded page by page, where each
 * subclass's loadPage chooses the status filter. The OrderPresenter is created the first time the
 * tab becomes visible, and its results come back through onOrdersLoaded and onOrderCancelled.
 * pageIndex is shared with the subclasses: loadPage moves it up, pull-down resets it to -1, and a
 * failed load moves it back down. Row actions from OrderListAdapter reach this class through the
 * OrderView callbacks, which cover cancel, pay, re-add to cart and open detail.
 */
package com.ixleria.android.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixleria.android.R;
import com.ixleria.android.fragments.BaseIxleriaFragment;
import com.ixleria.android.model.CancleOrder;
import com.ixleria.android.model.MyOrderEntity;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.mvp.LoadingView2;
import com.ixleria.android.selectcourse.order.CreateOrderSuccessActivity;
import com.ixleria.android.selectcourse.shoopingcart.ShoppingCartActivity;
import com.ixleria.android.util.DialogUtil;
import com.ixleria.android.util.LogUtil;
import com.ixleria.android.util.NetworkUtil;
import com.ixleria.android.utils.UserManager;
import com.ixleria.greendao.dao.ShoppingCart;

import java.util.ArrayList;
import java.util.List;

public abstract class MyOderBaseFragment extends BaseIxleriaFragment
        implements View.OnClickListener, com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2, LoadingView2, OrderView {
    /**
     * Index of the last page requested; -1 means nothing is loaded yet, so the next loadPage asks
     * for page 0.
     */
    protected int pageIndex = -1;
    /**
     * Only ever set to true, so the presenter is created and the first page loaded only on the
     * first onBecomeVisible.
     */
    private boolean isLoading;
    private TextView emptyView;
    private LinearLayout footerLayout;
    private TextView footerText;
    private ProgressBar footerProgress;
    protected OrderPresenter presenter;
    OrderListAdapter adapter;
    private List<MyOrderEntity.OrderEntity> orderList = new ArrayList<>();
    PullToRefreshListView listView;
    private Handler handler = new RefreshHandler(this);

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    public MyOderBaseFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBecomeVisible() {
        super.onBecomeVisible();
        if (!isLoading) {
            isLoading = true;
            // The presenter exists only from here on, so loadPage must not run before the tab has
            // been shown once.
            presenter = new OrderDetailPresenterImpl();
            presenter.attachView(this);
            showProgress();
            loadPage();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_oder_base, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Shows the empty text at once, since orderList is empty until the first page arrives.
        updateEmptyView();
    }

    private void initViews() {
        listView = (PullToRefreshListView) getView().findViewById(R.id.orderListView);
        listView.setOnRefreshListener(this);
        emptyView = (TextView) getView().findViewById(R.id.empty_txt);

        View footer = LayoutInflater.from(getActivity()).inflate(R.layout.pullup_footer, null);
        listView.getRefreshableView()
                .addFooterView(footer, null, true);
        footerLayout = (LinearLayout) footer.findViewById(R.id.layout_footer);
        // The "load more" footer stays hidden until a full page has arrived.
        footerLayout.setVisibility(View.GONE);
        footerLayout.setOnClickListener(this);
        footerText = (TextView) footer.findViewById(R.id.pullup_footer_text);
        footerProgress = (ProgressBar) footer.findViewById(R.id.pullup_footer_loading);

        adapter = new OrderListAdapter(getActivity(), orderList);
        listView.setAdapter(adapter);
        adapter.setOrderView(this);
    }

    @Override
    public void onOrdersLoaded(List<MyOrderEntity.OrderEntity> orders) {
        listView.onRefreshComplete();
        // A null list means the load failed: pageIndex is moved back so the next attempt asks for
        // the same page, and the footer goes back to its idle text.
        if (orders == null) {
            pageIndex--;
            footerText.setText("查看更多");
            footerProgress.setVisibility(View.GONE);
            updateEmptyView();
            return;
        }
        // Page 0 replaces the list, which covers both the first load and a pull-down refresh;
        // later pages are appended.
        if (pageIndex == 0) {
            orderList.clear();
        }
        orderList.addAll(orders);
        adapter.notifyDataSetChanged();

        // A full page of 10 suggests more may follow, so the footer is shown. A shorter page is
        // treated as the last one, for example 7 orders hides the footer.
        if (orders.size() == 10) {
            footerLayout.setVisibility(View.VISIBLE);
            footerText.setText("查看更多");
            footerProgress.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.GONE);
        }

        updateEmptyView();
    }

    private void updateEmptyView() {
        if (orderList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return getActivity();
    }

    @Override
    public void showMessage(String msg) {
        if (msg != null && getActivityNavigator() != null) {
            getActivityNavigator().showToast(msg);
        }
    }

    @Override
    public void showProgress() {
        showLoading();
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void addToCart(MyOrderEntity.OrderEntity entity) {
        // Each product line of the order becomes its own cart entry, with numeric fields turned
        // into strings and tagged with the current user id. The cart screen opens after all lines
        // are inserted.
        for (MyOrderEntity.OrderEntity.ProductListEntity ent : entity.getProductList()) {
            ShoppingCart cart = new ShoppingCart();
            cart.setProduct_name(ent.getProductName());
            cart.setProduct_price(ent.getPurchasePrice() + "");
            cart.setProduct_id(ent.getProductId() + "");
            cart.setProduct_version_id(ent.getVersionId() + "");
            cart.setProduct_icon(ent.getIconFileUrl());
            cart.setUser_id(UserManager.getInstance(getActivity()).getUserId());
            cart.insertToShoppingCart();
        }
        startActivity(new Intent(getActivity(), ShoppingCartActivity.class));
    }

    @Override
    public void onCancelClick(MyOrderEntity.OrderEntity entity) {
        if (!NetworkUtil.isNetworkAvailable()) {
            showMessage("无网络,请检查网络设置");
        } else {
            confirmCancel(entity);
        }

    }

    @Override
    public void openPayPage(MyOrderEntity.OrderEntity orderEntity) {
        PayOrderInfo payOrderInfo = new PayOrderInfo();
        // A non-null, non-empty recharge order id is used instead of the plain order id, and a
        // recharge amount above 0 is used instead of the plain amount. For example, a recharge
        // amount of 0 with an amount of 99 pays "99".
        String orderId =
                orderEntity.getRechargeOrderId() != null && !"".equals(orderEntity.getRechargeOrderId())
                        ? orderEntity.getRechargeOrderId()
                        : orderEntity.getOrderId();
        String money = orderEntity.getAmountForRecharge() > 0 ? orderEntity
                .getAmountForRecharge() + "" : orderEntity.getAmount() + "";
        payOrderInfo.getObj().setOrderId(orderId);
        payOrderInfo.getObj().setTotalFee(money);
        getActivity().startActivity(new Intent(getActivity(), CreateOrderSuccessActivity.class)
                .putExtra("payOrderInfo", payOrderInfo)
                .putExtra("orderTime", Long.valueOf(orderEntity.getOrderTime())));
    }

    private void confirmCancel(final MyOrderEntity.OrderEntity orderEntity) {
        DialogUtil.createDialog(getActivity(), "是否取消这个订单?", "再看看", "取消订单",
                new OrderRequester(this, orderEntity), true).show();
    }

    @Override
    public void onOrderCancelled(CancleOrder cancleOrder) {
        // Matches by comparing string forms of the ids and removes only the first match. Breaking
        // right after remove also stops the for-each loop from going on over a list that has just
        // changed.
        for (MyOrderEntity.OrderEntity ent : orderList) {
            if (cancleOrder.getObj().getOrderId().equals(ent.getOrderId() + "")) {
                orderList.remove(ent);
                LogUtil.debug("or----==", cancleOrder.getObj().getOrderId() + "   " + ent.getOrderId());
                adapter.setOrders(orderList);
                break;
            }
        }
        // The empty view is only refreshed when the last order is gone.
        if (orderList.size() == 0) {
            updateEmptyView();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_footer:
                // A visible footer spinner means a page is already loading, so further taps are
                // ignored.
                if (footerProgress.getVisibility() == View.VISIBLE) {
                    break;
                }
                if (!NetworkUtil.isNetworkAvailable()) {
                    showMessage("无网络,请检查网络设置");
                } else {
                    footerText.setText("加载更多中");
                    footerProgress.setVisibility(View.VISIBLE);
                    loadPage();
                }
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (!NetworkUtil.isNetworkAvailable()) {
            showMessage("无网络,请检查网络设置");
            handler.sendEmptyMessage(0);
        } else {
            // A refresh starts over from page 0, and onOrdersLoaded clears the old list when that
            // page arrives.
            pageIndex = -1;
            loadPage();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {

    }

    @Override
    public void openDetail(MyOrderEntity.OrderEntity entity) {
        // Started through the host activity, so the result goes to
        // MyOrderActivity.onActivityResult rather than to this fragment.
        getActivity().startActivityForResult(
                new Intent(getActivity(), OrderDetailActivity.class).putExtra("order_entity", entity),
                1001);
    }

    /**
     * Subclasses must increment pageIndex before requesting, and request pages of 10, because
     * onOrdersLoaded relies on both.
     */
    protected abstract void loadPage();
}
