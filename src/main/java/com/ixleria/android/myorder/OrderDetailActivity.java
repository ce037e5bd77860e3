/*
 * Shows one order that arrives in the launching intent under "order_entity". It fills the ID,
 * time, payment and amount labels and the product list, then sets which buttons are visible from
 * the order state: paid orders get the go-learn button, and unpaid orders get pay and cancel. The
 * views are built before the presenter is created and attached. A finished cancellation goes back
 * to the caller and closes the screen. The activity registers with IxleriaApp in onCreate and is
 * removed again in onDestroy.
 */
package com.ixleria.android.myorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.activity.BaseIxleriaActivity;
import com.ixleria.android.event.BusEvent;
import com.ixleria.android.model.CancleOrder;
import com.ixleria.android.model.MyOrderEntity;
import com.ixleria.android.selectcourse.order.PayWayEnum;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.DialogUtil;

import java.util.List;

public class OrderDetailActivity extends BaseIxleriaActivity implements OrderView {

    /**
     * Set once in onCreate from the intent extra and read throughout initViews; it must be
     * non-null there or the first getProductList call throws.
     */
    MyOrderEntity.OrderEntity order;
    protected OrderPresenter orderPresenter;

    private TextView orderNumText, orderTimeText, payStatusText, amountText;
    private ListView orderListView;
    private Button payButton, cancelButton, goLearnButton;
    /**
     * Stays empty when the order state is neither PAID nor NO_PAY, so the single-amount label then
     * begins with " : ".
     */
    private String orderStatusText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IxleriaApp.addActivity(this);
        // The extra must hold a serialized OrderEntity; the cast fails on any other type, and
        // initViews dereferences the result at once.
        order = (MyOrderEntity.OrderEntity) getIntent().getSerializableExtra("order_entity");
        initViews();

        // Created only after initViews, so orderPresenter is still null while the views are being
        // set up.
        orderPresenter = new OrderDetailPresenterImpl();
        orderPresenter.attachView(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_order_detail;
    }

    private void initViews() {
        //初始化ToolBar
        getPresenter().setTitle((CharSequence) getString(R.string.order_detail));

        orderNumText = (TextView) findViewById(R.id.txt_order_num);
        orderTimeText = (TextView) findViewById(R.id.txt_order_time);
        payStatusText = (TextView) findViewById(R.id.txt_order_pay_status);
        amountText = (TextView) findViewById(R.id.txt_amount);
        orderListView = (ListView) findViewById(R.id.orderListListView);
        orderListView.setAdapter(new OrderProductAdapter(this, order.getProductList()));

        //显示订单信息
        String oid = order.getRechargeOrderId() != null && !"".equals(order.getRechargeOrderId()) ? order.getRechargeOrderId() : order.getOrderId();
        // oid prefers the recharge order id and falls back to getOrderId() when that is null or
        // empty.
        orderNumText.setText("订单ID : " + oid);
        orderTimeText.setText("下单时间 : " + ActivityUtil.formatTime(order.getOrderTime()));
        payStatusText.setText("付款方式 : " + order.getCom_paywayName() + " " +order.getPaywayName());

        goLearnButton = (Button) findViewById(R.id.btn_go_learn);
        payButton = (Button) findViewById(R.id.btn_pay);
        cancelButton = (Button) findViewById(R.id.btn_cancle);
        // Any other state, such as CANCLE (-1), leaves the buttons as the layout defines them.
        if (order.getOrderState() == OrderStatusEnum.PAID.code) {
            goLearnButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.GONE);
            payButton.setVisibility(View.GONE);
            orderStatusText = "已支付";
        } else if (order.getOrderState() == OrderStatusEnum.NO_PAY.code) {
            goLearnButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.VISIBLE);
            payButton.setVisibility(View.VISIBLE);
            orderStatusText = "还需支付";
        }
        //混合支付--余额
        if (order.getPayWayId() == PayWayEnum.YUER.code && order.getAmountPayed() > 0) {
            // The two-line balance split is used only when the pay way is YUER and
            // getAmountPayed() is above zero; otherwise the whole getAmount() is shown after
            // orderStatusText. Each number is turned into a string before formatPrice.
            amountText.setText(Html.fromHtml("使用余额 : " + "<font color=#fd5846>¥" + ActivityUtil.formatPrice("" + order.getAmountPayed()) + "</font><br>" +
                    "还需支付 : " + "<font color=#fd5846>¥" + ActivityUtil.formatPrice("" + order.getAmountForRecharge()) + "</font>"));
        } else {
            //没用余额支付，或是余额全额支付
            amountText.setText(Html.fromHtml(orderStatusText + " : " + "<font color=#fd5846>¥" + ActivityUtil.formatPrice("" + order.getAmount()) + "</font>"));
        }

        //开始学习
        goLearnButton.setOnClickListener(new GoLearnClickListener(this));

        //取消订单
        cancelButton.setOnClickListener(new CancelOrderClickListener(this));

        //支付
        payButton.setOnClickListener(new PayClickListener(this));
    }

    //取消订单
    final void showCancelDialog() {
        //未支付，可以取消订单
        DialogUtil.createDialog(this,
                "是否取消这个订单?",
                "再看看",
                "取消订单",
                new CancelConfirmListener(this), true).show();
    }

    /**
     * Does nothing, because the single order already comes from the intent.
     */
    @Override
    public void onOrdersLoaded(List<MyOrderEntity.OrderEntity> orders) {
        //这个在detail界面用不到,因为已经初始化加载完成数据了
    }

    /**
     * The caller must match result code 1002 and the extra key "cancle_order" to read the
     * cancelled order.
     */
    @Override
    public void onOrderCancelled(CancleOrder order) {
        //取消完订单后, 把结果返回给上一界面
        setResult(1002, new Intent().putExtra("cancle_order",order));
        finish();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void hideProgress() {
        hideLoading();
    }

    /**
     * Only hides the loading indicator; it fetches nothing again.
     */
    @Override
    public void reload() {
        hideLoading();
    }

    /**
     * Bus events are ignored on this screen.
     */
    @Override
    public void onActionEvent(BusEvent event) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the addActivity registration made in onCreate.
        IxleriaApp.destoryActivity(this);
    }

}
