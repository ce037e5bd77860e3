/*
 * Shows the outcome of a payment or recharge order, chosen from the intent extras and later from
 * handler messages. When called from RechargeActivity it shows the recharged amount and the new
 * balance. Otherwise it broadcasts update_my_bought and shows either the order-success layout or
 * the exception layout with the order id. Message 1002 carries a Boolean outcome, and message 1001
 * carries a NetOrder whose code "0" means success. Both buttons return RESULT_OK to the caller.
 */
package com.ixleria.android.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.model.type.NetOrder;

public class OpenOrderActivity extends BaseActivity  implements
		View.OnClickListener {
	private LinearLayout paySuccessLayout;
	private LinearLayout exceptionLayout;
	private TextView orderIdText;
	private Button myCursorButton;
	private Button refreshButton;
	private TextView telephoneText;
	private TextView failedOrderIdText;
	private PayOrderInfo payOrderInfo;

	private LinearLayout rechargeSuccessLayout;
	private TextView rechargeNumText;
	private TextView balanceText;
	private Button myAccountButton;

	/**
	 * The balance from before this order, read from the account_flag extra and used to compute the
	 * new balance.
	 */
	private float accountBalance;
	/**
	 * Compared against "RechargeActivity" to pick the recharge layout; null when the extra is
	 * missing, and the null check in updateUi handles that.
	 */
	private String fromActivity = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_order);
		initViews();
		readIntentExtras();
	}

	private void initViews() {
		this.paySuccessLayout = ((LinearLayout) findViewById(R.id.layout_pay_success));
		this.exceptionLayout = ((LinearLayout) findViewById(R.id.layout_exception));
		this.orderIdText = ((TextView) findViewById(R.id.text_order_id));
		this.myCursorButton = ((Button) findViewById(R.id.btn_my_cursor));
		this.refreshButton = ((Button) findViewById(R.id.btn_refresh));
		myCursorButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		this.telephoneText = ((TextView) findViewById(R.id.text_service_telephone));

		this.failedOrderIdText = ((TextView) findViewById(R.id.text_order_id_for_failed));

		this.rechargeSuccessLayout = ((LinearLayout) findViewById(R.id.layout_recharge_success));

		this.telephoneText.setOnClickListener(this);

		this.rechargeNumText = ((TextView) findViewById(R.id.text_recharge_num));
		this.balanceText = ((TextView) findViewById(R.id.text_current_balance));
		this.balanceText.setVisibility(View.GONE);
		this.myAccountButton = ((Button) findViewById(R.id.btn_my_account));
		myAccountButton.setOnClickListener(this);
	}

	private void readIntentExtras() {
		this.fromActivity = getIntent().getStringExtra("open_order_from");
		this.accountBalance = getIntent().getFloatExtra("account_flag", 0.0F);
		payOrderInfo = (PayOrderInfo) getIntent().getSerializableExtra("NETORDER_FLAG");
		// The first display always assumes success; later messages can switch to the failure
		// layout.
		updateUi(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_service_telephone:
			// Opens the dialer with the service number from a string resource rather than placing
			// a call directly.
			Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse(getString(R.string.kefu_uri_schema)));
			startActivity(phoneIntent);
			break;
		case R.id.btn_my_account:
			setResult(RESULT_OK);
			finish();
			break;
		case R.id.btn_my_cursor:
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// Only a visible order-success layout sets RESULT_CANCELED on back; in any other state the
		// result is left as it was.
		if (this.paySuccessLayout.getVisibility() == View.VISIBLE) {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private void updateUi(boolean isSuccess) {
		// Without a PayOrderInfo extra, no layout visibility is changed.
		if (this.payOrderInfo != null) {
			if ((this.fromActivity != null) && (this.fromActivity.equals("RechargeActivity"))) {
				if (isSuccess) {
					this.rechargeSuccessLayout.setVisibility(View.VISIBLE);
					this.paySuccessLayout.setVisibility(View.GONE);
					this.exceptionLayout.setVisibility(View.GONE);

					this.rechargeNumText.setText("您已成功充值" + payOrderInfo.getObj().getAmount() + "元!");
					// The new balance is the old balance plus the order amount, rounded to two
					// decimals; for example 12.3 plus 50 gives 6230 after scaling by 100, then
					// 62.3.
					float currentBalance = this.accountBalance
							+ Float.valueOf(payOrderInfo.getObj().getAmount()).floatValue();
					currentBalance = Math.round(currentBalance * 100.0F) / 100.0F;
					this.balanceText.setText("目前余额:" + currentBalance + "元");
				} else {
					rechargeSuccessLayout.setVisibility(View.GONE);
					paySuccessLayout.setVisibility(View.GONE);
					exceptionLayout.setVisibility(View.VISIBLE);
					failedOrderIdText.setText("订单号:" + payOrderInfo.getObj().getOrderId());
				}
			} else {
				// This broadcast is sent for both success and failure of a non-recharge order,
				// before the layouts are switched.
				Intent intent = new Intent();
				intent.setAction("update_my_bought");
				sendBroadcast(intent);
				if (isSuccess) {
					paySuccessLayout.setVisibility(View.VISIBLE);
					exceptionLayout.setVisibility(View.GONE);
					rechargeSuccessLayout.setVisibility(View.GONE);
					orderIdText.setText("订单号:" + payOrderInfo.getObj().getOrderId());
				} else {
					paySuccessLayout.setVisibility(View.GONE);
					exceptionLayout.setVisibility(View.VISIBLE);
					rechargeSuccessLayout.setVisibility(View.GONE);
					failedOrderIdText.setText("订单号:" + payOrderInfo.getObj().getOrderId());
				}
			}
		}
	}

	@Override
	protected void handleMessage(Message msg) {
		switch (msg.what) {
		case 1002:
			updateUi(((Boolean) msg.obj).booleanValue());
			break;
		case 1001:
			NetOrder netOrder = (NetOrder) msg.obj;
			if (netOrder != null) {
				if (netOrder.getCode().equals("0")) {
					showMessage(TOASTTYPE.NORMAL, "开通订单成功");
					updateUi(true);
				} else {
					showMessage(TOASTTYPE.NORMAL, "开通订单失败");
					updateUi(false);
				}
			} else {
				showMessage(TOASTTYPE.NORMAL, "开通订单失败");
				updateUi(false);
			}
			break;
		}
	}
}
