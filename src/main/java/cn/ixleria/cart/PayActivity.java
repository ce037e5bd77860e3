/*
 * Checkout screen that lists the chosen products, applies an optional coupon and the account
 * balance, creates the order and starts payment through one of two mobile channels. onCreate
 * builds the footer views and requests account records; AccountRecordsCallback stores the Account
 * and sends 1001, and only then setupProductList reads the products from the intent, totals them
 * and attaches the checkbox listeners. payAmount, kept by updatePayAmount, is what is still owed
 * after coupon and balance, and the pay button picks the payway code and combined flag from it and
 * the checkboxes. OrderCallback hands the created NetOrder to handleOrderCreated, which passes an
 * order with code "0" to payByChannel. Coupon picks come back through onActivityResult with
 * request code 1.
 */
package cn.ixleria.cart;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixleria.BalanceDialog;
import cn.ixleria.adapter.ProductAdapter;
import cn.ixleria.base.BasePayActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.Account;
import cn.ixleria.type.NetOrder;
import cn.ixleria.type.PriceUseCoupon;
import cn.ixleria.type.Product;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.util.PriceUtil;
import com.ixleria.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;
import android.widget.CompoundButton;
import cn.ixleria.personal.RechargeActivity;
import cn.ixleria.type.parser.AccountParser;
import cn.ixleria.type.parser.NetOrderParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: PayActivity
 * @Description: 商品支付列表界面
 * 
 */
public class PayActivity extends BasePayActivity implements View.OnClickListener {
	// 控件显示
	private ListView productListView;
	private ProductAdapter productAdapter;
	private View footerView;
	private RelativeLayout couponsLayout;
	private TextView couponsText;
	TextView balanceText;
	CheckBox balanceCheckBox;
	CheckBox zhifubaoMobileCheckBox;
	CheckBox umpayMobileCheckBox;
	private CheckBox zhifubaoCheckBox;
	Button payButton;
	private TextView needPayText;
	/**
	 * Created at the first shortage and reused by later calls.
	 */
	BalanceDialog insufficientBalanceDialog = null;
	/**
	 * One callback instance serves every order-creation request.
	 */
	RequestCallback orderCallback = new OrderCallback(this);

	/**
	 * Filled from the "select_map" extra only after the account has arrived.
	 */
	List<Product> products;
	private TextView totalText;
	/**
	 * Set by AccountRecordsCallback before message 1001 is sent; the balance math and the recharge
	 * dialog read it.
	 */
	Account account;
	/**
	 * What remains to pay after coupon and balance, always stored through PriceUtil.format; the
	 * pay button treats a value of zero or less as fully covered.
	 */
	float payAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		initViews();
		// Asks for page "0" with ten records; the reply is what triggers building the product
		// list.
		loadAccountRecords("10", "0");
	}

	@Override
	public void handleOtherMessage(Message msg) {
		switch (msg.what) {
		case 1001:
			// Building the list waits for the account so the footer balance can be filled in.
			setupProductList();
			break;
		default:
			break;
		}
	}

	/**
	 * @Description: 订单创建成功回调的处理方法
	 * @param order 网络请求返回的订单对象
	 */
	private void handleOrderCreated(NetOrder order) {
		// The order code is compared as a string, and only "0" goes on to payment.
		if (order.getCode().equals("0")) {
			showMessage(ToastLevel.NORMAL, "订单创建成功");
			payByChannel(order);
		} else {
			showMessage(ToastLevel.NORMAL, "创建订单失败");
			Log.i("code---------", order + "   " + order.getOrderId() + "  "
					+ order.getPayWay());
		}
	}

	/**
	 * @Description: 加载账户信息和账户交易记录
	 * @param pageSize 分页大小
	 * @param pageNumber 页码
	 */
	private void loadAccountRecords(String pageSize, String pageNumber) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page_size", pageSize);
		params.put("page_num", pageNumber);
		params.put("sid", userSession.getSid());
		NetworkManager
				.getInstance(PayActivity.this)
				.asyncPostRequest("https://mobi.shop.example/order/query_free_account_records",
						params, null, new AccountRecordsCallback(this));
	}

	/**
	 * @Description: 构建创建订单的请求参数并发起请求
	 * @param productIds 参数格式为 productid,versionid;productid,versionid...
	 * @param payway
	 * @param amount 支付金额
	 */
	private void createOrder(String productIds, String payway,
			String couponChecked, PriceUseCoupon coupon, float amount) {
		// Both branches send the products, payway, combined flag and session; the coupon-less
		// branch adds the amount with empty coupon ids, while the other sends the ids from the
		// PriceUseCoupon returned by the coupon screen.
		Map<String, String> params = new HashMap<String, String>();

		if (coupon == null) {
			params.put("products", productIds);
			params.put("payway_id", payway);
			params.put("isComposeOrder", couponChecked);
			params.put("promotion_id", "");
			params.put("coupon_id", "");
			params.put("amount", String.valueOf(amount));
			params.put("sid", userSession.getSid());
			NetworkManager.getInstance(PayActivity.this).asyncPostRequest(
					"https://mobi.shop.example/order/create_class", params, null,
					orderCallback);
		} else {
			params.put("products", productIds);
			params.put("payway_id", payway);
			params.put("isComposeOrder", couponChecked);
			params.put("promotion_id",
					String.valueOf(coupon.getPromotionId()));
			params.put("coupon_id", String.valueOf(coupon.getCouponId()));
			params.put("sid", userSession.getSid());
			NetworkManager.getInstance(PayActivity.this).asyncPostRequest(
					"https://mobi.shop.example/order/create_class", params, null,
					orderCallback);
		}

		Log.i("params--------", params.toString());

	}

	/**
	 * @Title: payByChannel
	 * @Description: 根据用户选择的支付渠道，发起相应的支付
	 * @param order 已创建的订单
	 * @return void 返回类型
	 */
	private void payByChannel(NetOrder order) {
		// 支付宝
		if (zhifubaoMobileCheckBox.isChecked()) {
					// The two checks are separate ifs, but the checked-change listeners untick the
					// other box whenever one is ticked, so one channel is started per order.
					startPay(order, products);
		}
		// 联动优势
		if (umpayMobileCheckBox.isChecked()) {
					requestPay(false, order);
		}
	}

	/**
	 * 该方法能精确计算出商品或卡券的总价，避免浮点小点问题
	 * 
	 * @param products
	 *            商品列表
	 * @return 格式化的浮点近似值
	 */
	final float calcTotalPrice(List<Product> products) {
		// Sums purchase prices as floats and rounds the sum with PriceUtil.format, for example
		// 19.9 plus 9.9 gives 29.8.
		float totalProductPrice = 0f;
		for (Product product : products) {
			totalProductPrice += product.getPurchasePrice();
		}
		return PriceUtil.format(totalProductPrice);
	}

	private void setupProductList() {
		products = getIntent().getParcelableArrayListExtra(
				"select_map");
		productAdapter = new ProductAdapter(this, products, false);
		// The footer is added before setAdapter, which older Android versions require for
		// addFooterView.
		productListView.addFooterView(footerView);
		updatePayAmount(calcTotalPrice(products));
		totalText.setText(productAdapter.formatTotal(PayActivity.this,
				getResources().getString(R.string.cart_total, payAmount)));
		productListView.setAdapter(productAdapter);

		// 填充footer数据
		if (account != null) {
			balanceText.setText(getString(R.string.pay_price,account.getBalance()));
			balanceCheckBox.setOnCheckedChangeListener(new BalanceCheckedListener(this));
			// The listener is attached first, so a box restored as checked recomputes the amount
			// when cleared; an already unchecked box fires no change.
			balanceCheckBox.setChecked(false);
			zhifubaoMobileCheckBox
					.setOnCheckedChangeListener(new ZhifubaoCheckedListener(this));
			umpayMobileCheckBox
					.setOnCheckedChangeListener(new UmpayCheckedListener(this));
		} else {

			Toast.makeText(PayActivity.this, "获取账户信息失败",
					Toast.LENGTH_SHORT).show();
			// Without account data no balance can be applied, so the screen closes.
			this.finish();
		}
	}

	private void initViews() {
		productListView = (ListView) findViewById(R.id.list_view_product_pay);
		footerView = LayoutInflater.from(this).inflate(R.layout.footer_pay,
				null);
		totalText = (TextView) footerView.findViewById(R.id.tv_total);
		couponsLayout = (RelativeLayout) footerView
				.findViewById(R.id.btn_coupons);
		balanceCheckBox = (CheckBox) footerView
				.findViewById(R.id.checkbox_balance);
		couponsText = (TextView) footerView.findViewById(R.id.text_coupons);
		balanceText = (TextView) footerView.findViewById(R.id.text_balance);
		needPayText = (TextView) footerView.findViewById(R.id.text_need_pay);
		zhifubaoMobileCheckBox = (CheckBox) footerView
				.findViewById(R.id.cb_zhifubao_mobile);
		zhifubaoCheckBox = (CheckBox) footerView.findViewById(R.id.cb_zhifubao);
		umpayMobileCheckBox = (CheckBox) footerView
				.findViewById(R.id.cb_umpay_mobile);
		payButton = (Button) findViewById(R.id.btn_pay);
		
		payButton.setOnClickListener(this);
		couponsLayout.setOnClickListener(this);
		zhifubaoMobileCheckBox.setOnClickListener(this);
		zhifubaoCheckBox.setOnClickListener(this);
		umpayMobileCheckBox.setOnClickListener(this);
	}

	

	@Override
	public void finish() {
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	public void showInsufficientBalanceDialog() {
		if (insufficientBalanceDialog == null) {
			insufficientBalanceDialog = new BalanceDialog(PayActivity.this);
			insufficientBalanceDialog.show();
			insufficientBalanceDialog.setTitleAndMessage("提示",
					"您的余额不足，请充值或选择其他支付方式！");
			// 购买时余额不足
			insufficientBalanceDialog
					.setOnConfirmListener(new InsufficientBalanceListener(this));

		} else {
			insufficientBalanceDialog.show();
		}
	}

	/**
	 * @Title: onActivityResult
	 * @Description: 处理优惠券选择(requestCode 1)和后续页面(requestCode 2)的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				if (data == null) {
					return;
				}
				// The coupon's amount is the server's price with the coupon applied, and it
				// replaces the product total in the pay amount.
				selectedCoupon = (PriceUseCoupon) data.getSerializableExtra("COUPON_FLAG");
				couponsText.setText(selectedCoupon.getPromotionDesc());
				if (balanceCheckBox.isChecked()) {
					// Clamped at zero. For example, coupon amount 30 with balance 50
					// gives 0, which the pay button reads as the balance covering everything.
					updatePayAmount(Math.max(0, selectedCoupon.getAmount() - account.getBalance()));
				} else {
					updatePayAmount(selectedCoupon.getAmount());
				}
			} else if (resultCode == 1) {
				// 取消使用优惠券
				selectedCoupon = null;
				couponsText.setText("选择优惠券");
				if (balanceCheckBox.isChecked()) {
					// Without a coupon the full total is used: a total of 80 with a balance of 50
					// leaves 30, and a balance of 100 leaves 0.
					if (account.getBalance() >= calcTotalPrice(products)) {
						updatePayAmount(0.0);
					} else {
						updatePayAmount(calcTotalPrice(products) - account.getBalance());
					}
				} else {
					updatePayAmount(calcTotalPrice(products));
				}
			}
		} else if (requestCode == 2
				&& (resultCode == RESULT_OK || resultCode == RESULT_CANCELED)) {
			setResult(resultCode);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// Back returns the custom code 1000 instead of the default cancel result.
		setResult(1000);
		finish();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_pay:
			// 未选择支付渠道且仍需支付
			if (!zhifubaoMobileCheckBox.isChecked()
					&& !umpayMobileCheckBox.isChecked() && payAmount > 0.0F) {
				showInsufficientBalanceDialog();
				break;
			}
			if (balanceCheckBox.isChecked()) {
				// 余额足够支付全部金额
				if (payAmount <= 0.0F) {
					// Branches send payway "57", "182" or "185" as they stand; the combined flag
					// is "1" only when the balance box is ticked and some amount is still owed.
					createOrder(buildProductIds(products), "57", "0",
							selectedCoupon, 0.0F);
					break;
				}
				// A zero or negative balance cannot be combined, so the box is cleared, which
				// recomputes the amount through BalanceCheckedListener.
				if (account.getBalance() <= 0.0F) {
					showMessage(ToastLevel.NORMAL,
							"您还没有余额，请不要选择余额进行组合支付");
					balanceCheckBox.setChecked(false);
					break;
				}
				// 余额与支付渠道组合支付
				if (zhifubaoMobileCheckBox.isChecked()
						&& !umpayMobileCheckBox.isChecked()) {
					createOrder(buildProductIds(products), "182", "1",
							selectedCoupon, 0.0F);
					break;
				}
				if (!zhifubaoMobileCheckBox.isChecked()
						&& umpayMobileCheckBox.isChecked()) {
					createOrder(buildProductIds(products), "185", "1",
							selectedCoupon, 0.0F);
				}
				// No other combination of ticked boxes creates an order.
				break;
			}
			if (zhifubaoMobileCheckBox.isChecked()
					&& !umpayMobileCheckBox.isChecked()) {
				createOrder(buildProductIds(products), "182", "0",
						selectedCoupon, 0.0F);
				break;
			}
			if (!zhifubaoMobileCheckBox.isChecked()
					&& umpayMobileCheckBox.isChecked()) {
				createOrder(buildProductIds(products), "185", "0",
						selectedCoupon, 0.0F);
			}
			break;
		case R.id.btn_coupons:
			Intent intent = new Intent(this, MyShopingCouponActivity.class);
			// The coupon screen gets the same product string used for the order, and request code
			// 1 routes its answer in onActivityResult.
			intent.putExtra("productid_versionid", buildProductIds(products));
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}

	/**
	 * @Title: updatePayAmount
	 * @Description: 更新支付总金额
	 * @param amount 支付金额
	 * @return void 返回类型
	 */
	private void updatePayAmount(double amount) {
		// Formatted once here so the displayed text and the pay button's checks use the same
		// rounded value.
		payAmount = PriceUtil.format(amount);
		needPayText.setText(getString(R.string.pay_price, payAmount));
	}

	/** The user's account (balance): the product list shows once it is here (1001). */
	static class AccountRecordsCallback extends RequestCallback {
		private final PayActivity activity;

		AccountRecordsCallback(PayActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			// The account is stored before 1001 is sent so setupProductList finds it set.
			activity.account = new AccountParser().parse(obj);
			activity.handler.sendEmptyMessage(1001);
		}

		@Override
		protected void onFailure(String message) {
			activity.showMessage(ToastLevel.NORMAL, message);
			// Without account data the screen cannot go on, so a failure closes it.
			activity.finish();
		}
	}

	/** The created order: paid through the chosen channel. */
	static class OrderCallback extends RequestCallback {
		private final PayActivity activity;

		OrderCallback(PayActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			// Parsing and the code check both happen in handleOrderCreated.
			activity.handleOrderCreated(new NetOrderParser().parse(obj));
		}

		@Override
		protected void onFailure(String message) {
			activity.showMessage(ToastLevel.NORMAL, message);
		}
	}

	/** Paying with the balance too: what is left to pay is the total (or the coupon's price) less the balance. */
	static class BalanceCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final PayActivity activity;

		BalanceCheckedListener(PayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The coupon's amount replaces the total when a coupon is chosen: a coupon price of 40
			// with a balance of 25 leaves 15, and with a balance of 60 it leaves 0.
			double price = activity.selectedCoupon != null ? activity.selectedCoupon.getAmount()
					: activity.calcTotalPrice(activity.products);
			activity.updatePayAmount(isChecked ? Math.max(0, price - activity.account.getBalance()) : price);
		}
	}

	/** One mobile channel at a time: the wallet unticks the bank card. */
	static class ZhifubaoCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final PayActivity activity;

		ZhifubaoCheckedListener(PayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				activity.umpayMobileCheckBox.setChecked(false);
			}
		}
	}

	/** One mobile channel at a time: the bank card unticks the wallet. */
	static class UmpayCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private final PayActivity activity;

		UmpayCheckedListener(PayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				activity.zhifubaoMobileCheckBox.setChecked(false);
			}
		}
	}

	/** The balance is too low: the user recharges the account. */
	static class InsufficientBalanceListener implements BalanceDialog.OnConfirmListener {
		private final PayActivity activity;

		InsufficientBalanceListener(PayActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onConfirm(BalanceDialog dialog) {
			Intent intent = new Intent(activity, RechargeActivity.class);
			// The balance goes as a float under "account_flag", the same key OpenOrderActivity
			// reads as the earlier balance.
			intent.putExtra("account_flag", (float) activity.account.getBalance());
			activity.startActivity(intent);
		}
	}
}
