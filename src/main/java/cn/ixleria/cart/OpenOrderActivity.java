/*
 * Shows the outcome of opening an order that came either from a recharge or from a purchase.
 * onCreate binds the views, then readIntentExtras takes the source page tag, the earlier balance
 * and the NetOrder and shows the success state without contacting the server. The refresh button
 * posts an open request; OpenOrderCallback sends message 1001 with the parsed NetOrder or null,
 * and handleMessage turns code "0" into the success view and anything else into the exception
 * view. updateResultView keeps exactly one of the three result layouts visible, and the
 * view-orders and account buttons close the screen with RESULT_OK.
 */
package cn.ixleria.cart;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixleria.base.BaseActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.NetOrder;

import com.ixleria.android.R;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;
import cn.ixleria.type.parser.NetOrderParser;
import net.ixleria.lib.net.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: OpenOrderActivity
 * @Description: 立即开通订单
 *
 */
public class OpenOrderActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout successLayout; // 支付成功界面
	private LinearLayout exceptionLayout; // 异常界面
	private TextView orderIdText; // 支付成功界面订单ID
	private Button viewOrdersButton; // 查看订单按钮
	private Button refreshButton; // 刷新按钮
	// 异常界面
	private TextView serviceTelephoneText; // 客服热线
	private TextView failedOrderIdText; // 失败订单ID
	private LinearLayout rechargeSuccessLayout; // 充值成功页面
	private TextView rechargeNumText; // 充值金额显示TEXT
	private Button accountButton; // 查看账户按钮
	/**
	 * Read from the "NETORDER_FLAG" parcelable extra; its id and amount fill the result texts and
	 * the refresh request.
	 */
	private NetOrder order; // 传过来的订单对象
	private TextView balanceText; // 目前余额text
	/**
	 * Balance before the recharge, read from "account_flag"; it is 0 when the extra is absent.
	 */
	private float balance; // 传递过来的进入该页面前的账户余额
	/**
	 * Only the value "RechargeActivity" selects the recharge layouts; any other value is handled
	 * as a purchase.
	 */
	private String openOrderFrom = ""; // 标识从哪个页面跳转过来

	/**
	 * @Title: openOrder
	 * @Description: 向服务器请求开通该订单
	 * @param orderId
	 * @param amount
	 * @return void 返回类型
	 */
	private void openOrder(String orderId, String amount) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", orderId);
		params.put("amount", amount);
		params.put("sid", userSession.getSid());
		// The amount is sent as the text of the order's float amount, for example "12.5".
		NetworkManager
				.getInstance(OpenOrderActivity.this)
				.asyncPostRequest("https://mobi.shop.example/order/open", params, null,
						new OpenOrderCallback(this));
	}

	/**
	 * @Title: updateResultView
	 * @Description: 根据状态更新显示的结果界面
	 * @param isSuccess
	 * @return void 返回类型
	 */
	private void updateResultView(boolean isSuccess) {
		if (openOrderFrom.equals("RechargeActivity")) {
			// 充值跳转过来
			if (isSuccess) {
				rechargeSuccessLayout.setVisibility(View.VISIBLE);
				successLayout.setVisibility(View.GONE);
				exceptionLayout.setVisibility(View.GONE);
				rechargeNumText.setText("您已成功充值" + order.getAmount() + "元!");
				// Rounded to cents: a balance of 12.3 and an amount of 4.56 give round(1686) / 100
				// = 16.86, hiding float noise left in the sum.
				float currentBalance = Math.round((balance + order.getAmount()) * 100) / (float) 100;
				balanceText.setText("目前余额:" + currentBalance + "元");
			} else {
				rechargeSuccessLayout.setVisibility(View.GONE);
				successLayout.setVisibility(View.GONE);
				exceptionLayout.setVisibility(View.VISIBLE);
				failedOrderIdText.setText("订单号:" + order.getOrderId());
			}

		} else {
			// 购买跳转过来
			Intent intent = new Intent();
			// The purchase path sends the "update_my_bought" broadcast on every update, success or
			// failure, so receivers can reload their purchase list.
			intent.setAction("update_my_bought");
			sendBroadcast(intent);
			if (isSuccess) {
				successLayout.setVisibility(View.VISIBLE);
				exceptionLayout.setVisibility(View.GONE);
				rechargeSuccessLayout.setVisibility(View.GONE);
				orderIdText.setText("订单号:" + order.getOrderId());
			} else {
				successLayout.setVisibility(View.GONE);
				exceptionLayout.setVisibility(View.VISIBLE);
				rechargeSuccessLayout.setVisibility(View.GONE);
				failedOrderIdText.setText("订单号:" + order.getOrderId());
			}
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化视图
	 * @return void 返回类型
	 */
	private void initViews() {
		successLayout = (LinearLayout) findViewById(R.id.layout_pay_success);
		exceptionLayout = (LinearLayout) findViewById(R.id.layout_exception);
		// successLayout
		orderIdText = (TextView) findViewById(R.id.text_order_id);
		viewOrdersButton = (Button) findViewById(R.id.btn_my_cursor);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		viewOrdersButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		// exceptionLayout
		serviceTelephoneText = (TextView) findViewById(R.id.text_service_telephone);
		failedOrderIdText = (TextView) findViewById(R.id.text_order_id_for_failed);
		// 充值成功layout
		rechargeSuccessLayout = (LinearLayout) findViewById(R.id.layout_recharge_success);
		// The hotline text sits in the exception layout, so the call action is offered only when
		// opening failed.
		serviceTelephoneText.setOnClickListener(this);
		rechargeNumText = (TextView) findViewById(R.id.text_recharge_num);
		balanceText = (TextView) findViewById(R.id.text_current_balance);
		accountButton = (Button) findViewById(R.id.btn_my_account);
		accountButton.setOnClickListener(this);
	}

	/**
	 * @Title: readIntentExtras
	 * @Description: 读取前一个页面传递过来的参数
	 * @return void 返回类型
	 */
	private void readIntentExtras() {
		Intent intent = getIntent();
		openOrderFrom = intent.getStringExtra("open_order_from");
		balance = intent.getFloatExtra("account_flag", 0);
		order = intent.getParcelableExtra("NETORDER_FLAG");
		Log.i("订单号--------", order.getOrderId() + "");
		// The first view is always the success state; only the refresh button goes back to the
		// server.
		updateResultView(true);
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			// Message 1002 expects a Boolean in obj and shows that state directly, with no toast.
			boolean isSuccess = (Boolean) msg.obj;
			updateResultView(isSuccess);
			break;
		case 1001:
			NetOrder result = (NetOrder) msg.obj;
			if (result != null) {
				// The server code is compared as a string, and only "0" counts as opened.
				if (result.getCode().equals("0")) {
					showMessage(ToastLevel.NORMAL, "开通订单成功");
					updateResultView(true);
				} else {
					showMessage(ToastLevel.NORMAL, "开通订单失败");
					updateResultView(false);
				}
			} else {
				showMessage(ToastLevel.NORMAL, "开通订单失败");
				updateResultView(false);
			}
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_order);
		initViews();
		readIntentExtras();
	}

	@Override
	public void onBackPressed() {
		// RESULT_CANCELED is set only while the success layout is showing; otherwise any result
		// set earlier stays in place.
		if (successLayout.getVisibility() == View.VISIBLE) {
			this.setResult(Activity.RESULT_CANCELED);
		}
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_my_cursor:
			this.setResult(Activity.RESULT_OK);
			finish();
			break;
		case R.id.text_service_telephone:
			// ACTION_CALL dials at once rather than opening the dialer, which needs the CALL_PHONE
			// permission.
			startActivity(new Intent(Intent.ACTION_CALL, Uri
					.parse("tel:4000000000")));
			break;
		case R.id.btn_refresh:
			// Retrying sends the same order id and amount that the screen was opened with.
			openOrder(order.getOrderId(), String.valueOf(order.getAmount()));
			break;
		case R.id.btn_my_account:
			this.setResult(Activity.RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}

	/** The order's state after the open request (1001; null when the request failed). */
	static class OpenOrderCallback extends RequestCallback {
		private final OpenOrderActivity activity;

		OpenOrderCallback(OpenOrderActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			activity.handler.obtainMessage(1001, new NetOrderParser().parse(obj)).sendToTarget();
		}

		@Override
		protected void onFailure(String message) {
			// Failure sends 1001 with no object, which handleMessage shows as a failed open.
			activity.handler.obtainMessage(1001).sendToTarget();
		}
	}
}
