/*
 * Recharge screen where the user enters an amount, picks one of three payment ways and creates a
 * recharge order. The three check boxes and their row layouts are kept mutually exclusive by the
 * select methods. The recharge button checks the amount and then calls startUnionPay with the code
 * of the checked payment way. That call posts a create-order request whose reply goes to a
 * RechargeCallback. A result from request code 2 is passed back to this screen's caller, and the
 * screen closes.
 */
package com.ixleria.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.PaymentService;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.selectcourse.order.PayWayEnum;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.StringUtils;
import android.widget.Toast;

import java.util.HashMap;

import net.ixleria.lib.net.NetworkManager;

public class RechargeActivity extends BasePayActivity implements
		View.OnClickListener {
	private EditText moneyEdit;
	private Button rechargeButton;
	private TextView backButton;
	private TextView blankTextView;
	private TextView studioCardTextView;
	/**
	 * Exactly one of these three boxes is checked after any select call; if none has been chosen,
	 * pressing recharge does nothing.
	 */
	CheckBox zhifubaoCheckBox;
	CheckBox yinlianCheckBox;
	CheckBox weixinCheckBox;

	private TextView zhifubaoText;
	private TextView yinlianText;
	private TextView weixinText;


	private void initViews() {
		this.backButton = ((TextView) findViewById(R.id.back));
		this.moneyEdit = ((EditText) findViewById(R.id.edt_money));
		this.rechargeButton = ((Button) findViewById(R.id.btn_reacharge));
		this.blankTextView = (TextView) findViewById(R.id.act_recharge_blank_tv);
		this.studioCardTextView = (TextView) findViewById(R.id.act_recharge_studiocard_tv);
		this.studioCardTextView.setOnClickListener(this);
		this.blankTextView.setOnClickListener(this);
		this.backButton.setOnClickListener(this);

		this.rechargeButton.setOnClickListener(this);
		this.zhifubaoText = ((TextView) findViewById(R.id.txt_zhifubao));
		this.yinlianText = ((TextView) findViewById(R.id.txt_yinlian));
		this.weixinText = ((TextView) findViewById(R.id.txt_weixin));

		findViewById(R.id.layout_pay_zhifubao).setOnClickListener(this);
		findViewById(R.id.layout_pay_yinlian).setOnClickListener(this);
		findViewById(R.id.layout_pay_weixin).setOnClickListener(this);
		this.zhifubaoCheckBox = ((CheckBox) findViewById(R.id.checkbox_zhifubao));
		this.yinlianCheckBox = ((CheckBox) findViewById(R.id.checkbox_yinlian));
		this.weixinCheckBox = ((CheckBox) findViewById(R.id.checkbox_weixin));
		this.weixinCheckBox.setOnClickListener(this);
		this.yinlianCheckBox.setOnClickListener(this);
		this.zhifubaoCheckBox.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_recharge);
		// accountFlag is declared in the base class; the prior balance is read from the same extra
		// key that OpenOrderActivity reads.
		this.accountFlag = getIntent().getFloatExtra("account_flag", 0.0F);

		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in, R.anim.push_right_out);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		// A tap on either a payment row or its check box goes to the same select method.
		case R.id.layout_pay_zhifubao:
			selectZhifubao();
			break;
		case R.id.checkbox_zhifubao:
			selectZhifubao();
			break;
		case R.id.layout_pay_weixin:
			selectWeixin();
			break;
		case R.id.checkbox_weixin:
			selectWeixin();
			break;
		case R.id.layout_pay_yinlian:
			selectYinlian();
			break;
		case R.id.checkbox_yinlian:
			selectYinlian();
			break;
		case R.id.btn_reacharge:
			// The toast lengths 0 and 1 are Toast.LENGTH_SHORT and Toast.LENGTH_LONG.
			if(StringUtils.isEmpty(moneyEdit.getText().toString())){
				Toast.makeText(this, "请输入充值金额", 0).show();
				return;
			}
			
			// With empty input already rejected, this test is true only for input that is exactly
			// ".".
			if(".".startsWith(moneyEdit.getText().toString())){
				Toast.makeText(this, "请输入正常金额", 1).show();
				return;
			}
			// The accepted range is 0.01 to 1000000 inclusive; for example 0.005 and 1000001 are
			// both rejected with the same toast.
			if(Float.valueOf(moneyEdit.getText().toString())<0.01f){
				Toast.makeText(this, "创建订单失败", 1).show();
				return;
			}
			if(Float.valueOf(moneyEdit.getText().toString())>1000000f){
				Toast.makeText(this, "创建订单失败", 1).show();
				return;
			}
			// The checks run in the order Alipay, UnionPay, WeChat, so the first checked box wins.
			if (this.zhifubaoCheckBox.isChecked()) {
				//如果用户选择了支付宝支付
				startUnionPay(PayWayEnum.ZHIFUBAO.code + "");
			} else if (this.yinlianCheckBox.isChecked()) {
				// 如果用户选择了银联支付
				startUnionPay(PayWayEnum.YINLIAN.code + "");
			} else if (this.weixinCheckBox.isChecked()) {
				// 如果用户选择了微信支付
				startUnionPay(PayWayEnum.WEIXIN.code + "");
			}
			break;
		default:
			
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// 2 is treated as the payment screen's request code; only OK or CANCELED is forwarded to
		// the caller before this screen closes.
		if(requestCode==2){
			if(resultCode==RESULT_OK||resultCode==RESULT_CANCELED){
				setResult(resultCode);
				finish();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	
	}

	/**
	 * Protected so that a subclass can send a different products value in the order request.
	 */
	protected String getProducts() {
		return "0_1";
	}

	private void startUnionPay(String payId) {
		// The loading indicator is shown before the request; hiding it is not done in this method.
		showLoading();
		
		HashMap<String, String> paramMap = new HashMap<String, String>();
		paramMap.put("products", getProducts());
		paramMap.put("payway_id", payId);
		paramMap.put("isComposeOrder","0");
		paramMap.put("promotion_id","");
		paramMap.put("coupon_id","");
		// The amount is re-parsed and turned back into text, so "50" is sent as "50.0".
		paramMap.put("amount",Float.parseFloat(moneyEdit.getText().toString())+"");
		paramMap.put("sid", userManager.getSid());
		
		rx.h<PayOrderInfo> obj = PaymentService
				.getInstance().createOrder(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(paramMap));
		NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(obj, new RechargeCallback(this));
	}
	
	

	@Override
	public void handleOtherMessage(Message msg) {
	}

	
	/**
	 * Each select method marks one label selected and checks only its box, clearing the other two.
	 */
	private void selectZhifubao() {
		zhifubaoText.setSelected(true);
		yinlianText.setSelected(false);
		weixinText.setSelected(false);
		
		zhifubaoCheckBox.setChecked(true);
		yinlianCheckBox.setChecked(false);
		weixinCheckBox.setChecked(false);
	}

	private void selectWeixin() {
		zhifubaoText.setSelected(false);
		yinlianText.setSelected(false);
		weixinText.setSelected(true);
		
		weixinCheckBox.setChecked(true);
		zhifubaoCheckBox.setChecked(false);
		yinlianCheckBox.setChecked(false);
	}

	private void selectYinlian() {
		zhifubaoText.setSelected(false);
		yinlianText.setSelected(true);
		weixinText.setSelected(false);
		
		yinlianCheckBox.setChecked(true);
		zhifubaoCheckBox.setChecked(false);
		weixinCheckBox.setChecked(false);
	}
}
