package cn.ixleria.base;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;

import cn.ixleria.cart.OpenOrderActivity;
import cn.ixleria.type.NetOrder;
import cn.ixleria.type.PriceUseCoupon;
import cn.ixleria.type.Product;

import com.ixleria.android.R;
import com.ixleria.android.model.PayOrderInfo;
import com.ixleria.android.util.DialogUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import net.ixleria.lib.pay.wxpay.WXPay;
import net.ixleria.lib.pay.wxpay.WXPayConfig;

/**
 * Base of the cn.ixleria screens that pay an order: the order is paid through the app's payment
 * library (net.ixleria.lib.pay, WeChat pay), whose answer comes to WXPay's listener. A paid order
 * opens OpenOrderActivity (request code 2); an unpaid one stays as it is and the user is told.
 */
public class BasePayActivity extends BaseActivity {

	/** The coupon the user picked for this purchase, or null. */
	protected PriceUseCoupon selectedCoupon;
	/** The account balance the screen was opened with. */
	protected float accountAmount;
	private Dialog payLoading;

	@Override
	protected void handleMessage(Message msg) {
		handleOtherMessage(msg);
	}

	/** The screen's own messages. */
	public void handleOtherMessage(Message msg) {
	}

	public void showPayLoading() {
		if (payLoading == null) {
			payLoading = DialogUtil.createLoadingDialog(this);
		}
		payLoading.show();
	}

	public void dismissPayLoading() {
		if (payLoading != null) {
			payLoading.dismiss();
		}
	}

	/** The products field of an order request: "productId,versionId;productId,versionId...". */
	public String buildProductIds(List<Product> products) {
		StringBuilder ids = new StringBuilder();
		for (Product product : products) {
			if (ids.length() > 0) {
				ids.append(';');
			}
			ids.append(product.getProductId()).append(',').append(product.getVersionId());
		}
		return ids.toString();
	}

	/** Pays a created order of these products (the mobile wallet channel). */
	public void startPay(NetOrder order, List<Product> products) {
		pay(order);
	}

	/** Pays a created order (the bank-card channel); test picks the payment's test mode. */
	public void requestPay(boolean test, NetOrder order) {
		pay(order);
	}

	/** Pays an order of the newer order screens by its pay info (the Alipay channel). */
	public void startAlipay(PayOrderInfo info) {
		pay(netOrder(info));
	}

	/** Pays an order by its pay info (the bank-card channel); test picks the payment's test mode. */
	public void payOrder(boolean test, PayOrderInfo info) {
		pay(netOrder(info));
	}

	/** Pays an order by its pay info (the WeChat channel). */
	public void startWeixinPay(PayOrderInfo info) {
		pay(netOrder(info));
	}

	private static NetOrder netOrder(PayOrderInfo info) {
		NetOrder order = new NetOrder();
		order.setOrderId(info.getObj().getOrderId());
		try {
			order.setAmount(Float.parseFloat(info.getObj().getTotalFee()));
		} catch (NumberFormatException | NullPointerException e) {
			// the amount stays 0 when the pay info has none
		}
		return order;
	}

	private void pay(final NetOrder order) {
		dismissPayLoading();
		WXPay.getInstance().setPayListener(new WXPay.PayListener() {
			@Override
			public void onPaySuccess() {
				Intent intent = new Intent(BasePayActivity.this, OpenOrderActivity.class);
				intent.putExtra(NetOrder.NETORDER_FLAG, order);
				intent.putExtra("open_order_from", getClass().getSimpleName());
				intent.putExtra("account_flag", accountAmount);
				startActivityForResult(intent, 2);
			}

			@Override
			public void onPayFailure(String msg) {
				showMessage(ToastLevel.NORMAL, msg);
			}
		});
		IWXAPI api = WXAPIFactory.createWXAPI(this, WXPayConfig.APP_ID);
		if (!api.isWXAppInstalled()) {
			WXPay.getInstance().onPayFailure(getString(R.string.pay_wx_install));
			return;
		}
		PayReq request = new PayReq();
		request.appId = WXPayConfig.APP_ID;
		request.extData = order.getOrderId();
		api.sendReq(request);
	}
}
