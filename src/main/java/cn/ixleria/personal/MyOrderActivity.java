/*
 * Shows one order, which OrderListActivity passes as the Parcelable extra "ORDER_FLAG": its
 * products, amount, times and pay way. The user can pay for the order or cancel it. Paying copies
 * the order into a NetOrder and hands it to BasePayActivity's requestPay or startPay, chosen by
 * pay way id. Cancelling posts to cancel_class; CancelOrderCallback then finishes with result code
 * 1001, which OrderListActivity (request 0) reads as a cue to reload its first page. A RESULT_OK
 * on request 2 is passed up to this screen's caller, and this screen closes as well.
 */
package cn.ixleria.personal;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixleria.adapter.OrderProductAdapter;
import cn.ixleria.base.BasePayActivity;
import cn.ixleria.type.NetOrder;
import cn.ixleria.type.UserOrder;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.ToastUtils;

import java.util.Date;
import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;
import cn.ixleria.base.ToastLevel;
import org.json.JSONObject;

public class MyOrderActivity extends BasePayActivity implements
		View.OnClickListener {
	private ListView productListView = null;
	private UserOrder order = null;
	private OrderProductAdapter productAdapter = null;
	private TextView amountText;
	private TextView productCountText;

	private TextView orderIdText;
	private TextView createTimeText;
	private TextView payTimeText;
	private TextView payWayText;

	private Button payButton;
	private TextView cancelButton;
	private TextView backButton;

	RequestCallback requestCallback = new CancelOrderCallback(this);

	private void initViews() {
		productListView = (ListView) findViewById(R.id.myorderlist_listview);
		// A transparent selector means tapping a product row shows no highlight.
		productListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		amountText = (TextView) findViewById(R.id.act_my_orderdetail_ordercount);
		productCountText = (TextView) findViewById(R.id.act_my_orderdetail_ordernums);
		orderIdText = (TextView) findViewById(R.id.act_my_orderdetail_orderid);
		createTimeText = (TextView) findViewById(R.id.act_my_orderdetail_ordercreattime);
		payTimeText = (TextView) findViewById(R.id.act_my_orderdetail_orderpaytime);
		payWayText = (TextView) findViewById(R.id.act_my_orderdetail_orderpayway);
		payButton = (Button) findViewById(R.id.myorderlist_orderpay_btn);
		payButton.setOnClickListener(this);
		cancelButton = (TextView) findViewById(R.id.myorderlist_canel_ordel_btn);
		cancelButton.setOnClickListener(this);
	}

	private void bindOrderData() {
		productAdapter = new OrderProductAdapter(this,
				order.getProducts());
		productListView.setAdapter(productAdapter);
		ActivityUtil.fitListViewHeight(productListView);
		// The amount is prefixed with the currency sign; the product count is simply the size of
		// the product list.
		amountText.setText(" ￥" + String.valueOf(order.getAmount()));
		productCountText.setText(String.valueOf(order.getProducts().size()));
		orderIdText.setText(String.valueOf(order.getOrderId()));
		// Order and pay times arrive as strings of epoch milliseconds. Long.valueOf throws on null
		// or non-numeric text; in that case the create time is left blank and the pay time shows a
		// placeholder text.
		try {
			createTimeText
					.setText(ActivityUtil.DATE_FORMAT.format(new Date(Long.valueOf(order.getOrderTime()))));
		} catch (Exception exception) {
			createTimeText.setText("");
		}
		try {
			payTimeText.setText(ActivityUtil.DATE_FORMAT.format(new Date(Long.valueOf(order.getPayTime()))));
		} catch (Exception exception) {
			payTimeText.setText("无支付时间");
		}
		// Boolean.valueOf returns true only for "true" in any letter case, so null or any other
		// text is treated as a single-payway order. A composite order shows both payway names
		// joined by " + " and checks com_payWayId; otherwise mPayWayId is checked.
		if (Boolean.valueOf(order.getIsComposeOrder())) {
			payWayText.setText(order.getComPaywayName() + " + "
					+ order.getPaywayName());
			int payId = order.getCom_payWayId();
			// Pay way ids 0, 18 and 19 hide the pay button. INVISIBLE keeps the button's space in
			// the layout.
			if (payId == 0 || 18 == payId || 19 == payId) {
				payButton.setVisibility(View.INVISIBLE);
			}
		} else {
			payWayText.setText(order.getPaywayName());
			int payId = order.getmPayWayId();
			if (payId == 0 || 18 == payId || 19 == payId) {
				payButton.setVisibility(View.INVISIBLE);
			}
		}
		// Only order state 0 leaves paying and cancelling available. Any other state disables the
		// pay button and hides the cancel button.
		if (order.getmOrderState() == 0) {
			payButton.setEnabled(true);
		} else {
			payButton.setEnabled(false);
			cancelButton.setVisibility(View.INVISIBLE);
		}
	}

	private void cancelOrder() {
		// showPayLoading is matched by dismissPayLoading in the callback's onFinish.
		showPayLoading();
		String url = "http://mobi.example/order/cancel_class";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("sid", userSession.getSid());
		map.put("order_id", order.getOrderId());
		NetworkManager.getInstance(this).asyncPostRequest(
				url, map, null, requestCallback);
	}

	@Override
	public void handleOtherMessage(Message msg) {
	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 with RESULT_OK: the result is forwarded with setResult so that the caller
		// also sees success, and then this screen closes.
		if (requestCode == 2
				&& resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.myorderlist_orderpay_btn:
			if (ActivityUtil.canClick()) {
				NetOrder netOrder = new NetOrder();
				netOrder.setOrderId(order.getOrderId());
				netOrder.setAmount(order.getAmount());
				netOrder.setUserId(userSession.getSid());
				netOrder.setOrderStatus(String.valueOf(order.getmOrderState()));
				netOrder.setPayWay(order.getPaywayName());
				netOrder.setAmountForRecharge(order.getAmountForRecharge());
				netOrder.setAmountPayed(order.getAmountPayed());
				netOrder.setIsComposeOrder(order.getIsComposeOrder());
				netOrder.setRechargeOrderId(order.getRechargeOrderId());
				// Unlike bindOrderData, this check needs the exact lowercase string "true". Pay
				// way 185 goes to requestPay(true, ...), 182 goes to startPay with the product
				// list, and any other id only shows a toast that the client cannot pay this order.
				if (order.getIsComposeOrder() != null
						&& order.getIsComposeOrder().equals("true")) {
					if (order.getCom_payWayId() == 185) {
						requestPay(true, netOrder);
					} else if (order.getCom_payWayId() == 182) {
						startPay(netOrder, order.getProducts());
					} else {
						Toast.makeText(this, "您的订单目前客户端暂不支持支付，请到官网支付", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					if (order.getmPayWayId() == 185) {
						requestPay(true, netOrder);
					} else if (order.getmPayWayId() == 182) {
						startPay(netOrder, order.getProducts());
					} else {
						Toast.makeText(this, "您的订单目前客户端暂不支持支付，请到官网支付", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
			break;

		case R.id.myorderlist_canel_ordel_btn:
			// Cancelling is gated by ActivityUtil.canClick(), like paying.
			if (ActivityUtil.canClick()) {
				cancelOrder();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_order);
		order = getIntent().getParcelableExtra("ORDER_FLAG");

		backButton = (TextView) findViewById(R.id.back);
		backButton.setOnClickListener(this);
		// Without the extra the screen closes at once. initViews and bindOrderData both
		// dereference order, so they run only when it is present. The back button is wired up
		// before this check in either case.
		if (order == null) {
			finish();
		} else {
			initViews();
			bindOrderData();
		}
	}


	/** The order is cancelled: the order list reloads (result 1001). */
	static class CancelOrderCallback extends RequestCallback {
		private final MyOrderActivity activity;

		CancelOrderCallback(MyOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) {
			activity.showMessage(ToastLevel.NORMAL, "订单已取消");
			// The result is 1001 rather than RESULT_OK because OrderListActivity tests for 1001 on
			// request 0 to reload its list.
			activity.setResult(1001);
			activity.finish();
		}

		@Override
		protected void onFailure(String message) {
			activity.showMessage(ToastLevel.NORMAL, message);
		}

		@Override
		protected void onFinish() {
			activity.dismissPayLoading();
		}
	}
}
