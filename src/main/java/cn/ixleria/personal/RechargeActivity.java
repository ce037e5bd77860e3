/*
 * Lets the user enter a recharge amount, pick a mobile payment channel and create an order on the
 * server before paying. onCreate stores the passed account amount, binds the views and routes
 * every click to onClick. The recharge button checks the amount and calls submitOrder with a
 * channel id taken from the two mobile check boxes. submitOrder shows the loading view and posts
 * the order asynchronously. RechargeOrderListener parses the reply and, on code "0", calls
 * payOrder, which hands the order to startPay or requestPay. A result for request code 2 closes
 * the activity with that result.
 */
package cn.ixleria.personal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixleria.base.BasePayActivity;
import cn.ixleria.type.NetOrder;
import cn.ixleria.type.Product;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestListener;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.parser.NetOrderParser;
import net.ixleria.lib.net.RequestCallback;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BasePayActivity implements View.OnClickListener {

	private TextView backView;

	private EditText moneyEdit;

	CheckBox cbZhifubaoMobile;

	private CheckBox cbZhifubao;

	CheckBox cbUmpayMobile;

	private Button btnRecharge;
	
	private TextView blankText,studioCardText;

	@Override
	public void handleOtherMessage(Message msg) {
		
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish() so every exit path uses the slide-right animation: the back
		// view, the request-code-2 result path and any other caller.
		ActivityUtil.applyTransition(this,
				R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge);
		// Falls back to 0 when the caller passes no "account_flag" extra.
		accountAmount = getIntent().getFloatExtra("account_flag", 0);
		initViews();
		initData();
	}

	private void initData() {

	}

	private void initViews() {
		backView = (TextView) this.findViewById(R.id.back);
		
		blankText = (TextView) findViewById(R.id.act_recharge_blank_tv);
		
		studioCardText = (TextView) findViewById(R.id.act_recharge_studiocard_tv);
		studioCardText.setOnClickListener(this);
		
		blankText.setOnClickListener(this);
		backView.setOnClickListener(this);

		moneyEdit = (EditText) findViewById(R.id.edt_money);

		cbZhifubaoMobile = (CheckBox) findViewById(R.id.cb_zhifubao_mobile);

		cbZhifubao = (CheckBox) findViewById(R.id.cb_zhifubao);
		cbUmpayMobile = (CheckBox) findViewById(R.id.cb_umpay_mobile);
		btnRecharge = (Button) findViewById(R.id.btn_reacharge);
		
		// The first mobile channel starts selected. A recharge click without touching the boxes
		// therefore submits with payway id "182".
		cbZhifubaoMobile.setChecked(true);
		cbZhifubao.setChecked(false);
		cbUmpayMobile.setChecked(false);

		cbZhifubaoMobile.setOnClickListener(this);
		cbZhifubao.setOnClickListener(this);
		cbUmpayMobile.setOnClickListener(this);

		btnRecharge.setOnClickListener(this);

		// Checking one mobile box unchecks the other, but unchecking does nothing. The user can
		// leave both unchecked, and then onClick submits nothing. cbZhifubao takes no part in this
		// pairing.
		cbUmpayMobile
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbZhifubaoMobile.setChecked(false);
						}
					}
				});

		cbZhifubaoMobile
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							cbUmpayMobile.setChecked(false);
						}
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_reacharge:
			// Only empty text is rejected here. Text that is not a number is caught by the parse
			// in submitOrder.
			if (StringUtils.isEmpty(moneyEdit.getText().toString())) {
				Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
				return;
			}
			// An order is sent only when exactly one of the two mobile boxes is checked. With
			// neither checked the click falls through silently.
			if (cbZhifubaoMobile.isChecked() && !cbUmpayMobile.isChecked()) // 支付宝移动支付
				submitOrder("182");
			else if (!cbZhifubaoMobile.isChecked()
					&& cbUmpayMobile.isChecked()) // 联动优势移动支付
				submitOrder("185");
			break;
		}
	}

	private void submitOrder(String payway_id) // 手机支付
	{
		float amount;
		try {
			// Float.parseFloat accepts input such as "12.5". Input such as "abc" throws and shows
			// the same prompt as empty input.
			amount = Float.parseFloat(moneyEdit.getText().toString());
		} catch (NumberFormatException e) {
			Toast.makeText(this, "请输入充值金额", Toast.LENGTH_SHORT).show();
			return;
		}
		// The loading view stays up until RechargeOrderListener.onFinish dismisses it.
		showPayLoading();
		String URL = "https://api.example/order/create_class";
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("products", getProductsCode());
		params.put("payway_id", payway_id);
		params.put("isComposeOrder", "0");
		params.put("promotion_id", "");
		params.put("coupon_id", "");
		// Sends the parsed float's text, not the raw input. An input of "50" goes out as "50.0".
		params.put("amount", "" + amount);
		params.put("sid", userSession.getSid());
		NetworkManager.getInstance(this).asyncPostRequest(URL, params, null,
				requestListener);
	}

	/**
	 * Protected so that a subclass can supply its own product code. Here the code is always "0_1".
	 */
	protected String getProductsCode() {
		return "0_1";
	}

	protected String getProductName() {
		// Uses the raw field text, so an input of "50" gives "账户充值50元" even though the order was
		// sent with "50.0".
		return "账户充值" + moneyEdit.getText().toString() + "元";
	}

	/**
	 * Reads the boxes when the server reply arrives, not when the order was sent. Changing the
	 * selection while the request is in flight changes the channel used. The two checks are
	 * independent.
	 */
	private void payOrder(final NetOrder order) {
		if (cbZhifubaoMobile.isChecked()) {
			List<Product> products = new ArrayList<Product>(1);
			Product product = new Product();
			product.setProductName(getProductName());
			products.add(product);
			startPay(order, products);
		}
		if (cbUmpayMobile.isChecked()) {
			requestPay(false, order);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// request code 2: recharge result
		if (requestCode == 2
				&& (resultCode == Activity.RESULT_OK || resultCode == Activity.RESULT_CANCELED)) {
			// Only request code 2 with OK or CANCELED is passed back to the caller and closes this
			// screen. super still receives every result.
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Created once per activity instance, when the activity's fields are initialized. It keeps a
	 * reference to this activity for the callbacks.
	 */
	RequestListener requestListener = new RechargeOrderListener(this);

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/** The recharge order is created: it is paid through the chosen channel. */
	static class RechargeOrderListener extends RequestCallback {
		private final RechargeActivity activity;

		RechargeOrderListener(RechargeActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			NetOrder order = new NetOrderParser().parse(obj);
			// A code of "0" means the order was created and is paid at once. Any other code shows
			// the server's message and pays nothing.
			if ("0".equals(order.getCode())) {
				activity.payOrder(order);
			} else {
				activity.showMessage(ToastLevel.NORMAL, order.getMsg());
			}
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
