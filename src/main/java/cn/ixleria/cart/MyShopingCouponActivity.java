/*
 * Lists the coupons that fit a set of products and checks a picked one with the server before
 * returning its priced result to the caller. onCreate reads the product string from the intent
 * and, when it is not empty, builds the list and posts a coupon request; CouponListCallback turns
 * the reply into message 1001, which fills a CouponAdapter. Picking a row through
 * CouponSelectListener posts a select request whose SelectCouponCallback sends message 1002 with
 * the row in arg1; a reply with code 0 is returned as RESULT_OK with the coupon serialized under
 * "COUPON_FLAG". The cancel button returns result 1 instead, and handleMessage treats a null
 * result from either request as an error and closes the screen.
 */
package cn.ixleria.cart;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import cn.ixleria.adapter.CouponAdapter;
import cn.ixleria.adapter.CouponSelectListener;
import cn.ixleria.base.BaseActivity;
import cn.ixleria.base.ToastLevel;
import cn.ixleria.type.FitCoupon;
import cn.ixleria.type.FitCouponList;
import cn.ixleria.type.PriceUseCoupon;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;
import com.ixleria.android.utils.ToastUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;
import cn.ixleria.type.parser.FitCouponListParser;
import cn.ixleria.type.parser.PriceUseCouponParser;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券界面,根据传入的商品id列表,获取可使用的优惠券,并校验选中的优惠券是否可用,根据结果返回响应数据到支付界面
 * 
 * @ClassName: MyShopingCouponActivity
 *
 */
public class MyShopingCouponActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, CouponSelectListener {

	/**
	 * One callback instance serves the list request; it holds the activity so the parsed reply can
	 * be posted to its handler.
	 */
	private RequestCallback requestCallback = new CouponListCallback(
			this);
	private Button cancelButton; // 关闭优惠券选择界面按钮
	private ListView couponListView; // 优惠券列表
	/**
	 * Set by message 1001 and read again by requestCoupon and by message 1002 to map a row index
	 * back to its promotion and coupon ids, so a pick can only be handled after the list has
	 * loaded.
	 */
	private FitCouponList couponData = null; // 可用优惠券数据
	// 购买商品列表
	private String productIds = "";
	private CouponAdapter couponAdapter;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_my_shoping_coupon);
		productIds = getIntent().getStringExtra("productid_versionid");
		// Only a non-empty product string sets up the views and asks for coupons; an empty one
		// leaves the screen blank with no request made.
		if(!"".equals(productIds)){
			initViews();
			requestCoupon("init");
		}
	}

	/**
	 * @Title: requestCoupon
	 * @Description: 默认去获取优惠券列表index="init",否则校验列表中该位置的优惠券
	 * @param index
	 * @return void 返回类型
	 */
	private void requestCoupon(String index) {
		// The index doubles as a mode switch: the literal "init" fetches the list, and any other
		// value must be a decimal row number, parsed with Integer.valueOf.
		if ("init".equals(index)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", userSession.getSid());
			params.put("products", productIds);
			NetworkManager.getInstance(IxleriaApp.getInstance())
					.asyncPostRequest("https://mobi.shop.example/product/get_coupons", params,
							null, requestCallback);
		} else {
			// For example, index "2" reads the third FitCoupon in couponData, whose promotion and
			// coupon ids then travel with the products string and session id.
			String promotionId = String.valueOf(couponData.getFits()
					.get(Integer.valueOf(index)).getPromotionId());
			String couponId = String.valueOf(couponData.getFits()
					.get(Integer.valueOf(index)).getCouponId());
			Map<String, String> params = new HashMap<String, String>();
			params.put("sid", userSession.getSid());
			params.put("products", productIds);
			params.put("promotion_id", promotionId);
			params.put("coupon_id", couponId);
			// Each check gets a new SelectCouponCallback carrying the row, so the reply in message
			// 1002 can be matched to the coupon that was picked.
			NetworkManager.getInstance(IxleriaApp.getInstance()).asyncPostRequest(
					"https://mobi.shop.example/product/select_coupon", params, null,
					new SelectCouponCallback(this, index));
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化控件
	 * @return void 返回类型
	 */
	private void initViews() {
		cancelButton = (Button) findViewById(R.id.lv_my_shop_canel_btn);
		couponListView = (ListView) findViewById(R.id.lv_my_coupon);
		// A transparent selector keeps tapped rows from highlighting; picks reach the activity
		// through onCouponPicked rather than row clicks.
		couponListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		couponListView.setOnItemClickListener(this);
		cancelButton.setOnClickListener(new CancelClickListener(this));
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	@Override
	public Object getExtraState() {
		return super.getExtraState();
	}

	/**
	 * 优惠码选择事件
	 */
	@Override
	public void onCouponPicked(int position) {
			// The row is passed as a string so requestCoupon takes its check branch instead of
			// "init".
			requestCoupon(String.valueOf(position));
	}

	@Override
	public void finish() {
		super.finish();
		// Because finish is overridden, every path that closes this screen, with or without a
		// result, plays the same slide transition.
		ActivityUtil.applyTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	protected void handleMessage(Message msg) {
		final Object result = msg.obj;
		// A null object comes from either callback's onFailure, which sends only the what code;
		// any request the adapter still has pending is cancelled before the screen closes.
		if (result == null) {
			if(couponAdapter!=null){
				if(couponAdapter.pendingRequest!=null){
					couponAdapter.pendingRequest.cancel();
					couponAdapter.pendingRequest = null;
				}
			}
			showMessage(ToastLevel.NORMAL, "未知异常");
			this.finish();
			return;
		}
		List<FitCoupon> couponList;
		switch (msg.what) {
		case 1001:
			couponData = (FitCouponList) result;
			if(couponData != null){
				couponList = couponData.getFits();
			}else{
				couponList = null;
			}
			// A missing or empty list only shows a toast; the screen stays open with no adapter
			// set.
			if (couponList != null && couponList.size() != 0) {
				couponAdapter = new CouponAdapter(this, couponList);
				couponAdapter.setCouponSelectListener(this);
				couponListView.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
			} else {
				showMessage(ToastLevel.NORMAL, "没有相关优惠券");
			}
			break;

		case 1002:
			// arg1 is the row stored by SelectCouponCallback, looked up in the list kept from
			// message 1001.
			int index = msg.arg1;
			couponList = couponData.getFits();
			PriceUseCoupon couponResult = (PriceUseCoupon) result;
			// The server's price reply is tagged with the chosen coupon's ids so the pay screen
			// can send them when it creates the order.
			couponResult.setCouponId(couponList.get(index).getCouponId());
			couponResult.setPromotionId(couponList.get(index).getPromotionId());
			if(couponAdapter.pendingRequest!=null){
				couponAdapter.pendingRequest.cancel();
				couponAdapter.pendingRequest = null;
			}
			// Any code other than 0 closes without calling setResult, so the caller receives
			// Android's default RESULT_CANCELED and keeps its current coupon state.
			if (null != couponResult && couponResult.getCode() == 0) {
				Toast
						.makeText(this, couponResult.getMsg(),
								Toast.LENGTH_SHORT).show();
				Bundle bundle = new Bundle();
				// This key must match the one PayActivity reads in onActivityResult.
				bundle.putSerializable("COUPON_FLAG",
						couponResult);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				this.setResult(RESULT_OK, intent);
				this.finish();
			} else {
				this.finish();
			}
			break;
		}
	}

	/** The coupons that fit the products (1001; null when the request failed). */
	static class CouponListCallback extends RequestCallback {
		private final MyShopingCouponActivity activity;

		CouponListCallback(MyShopingCouponActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			activity.handler.obtainMessage(1001, new FitCouponListParser().parse(obj)).sendToTarget();
		}

		@Override
		protected void onFailure(String message) {
			activity.handler.obtainMessage(1001).sendToTarget();
		}
	}

	/** The price of the order with the picked coupon (1002, arg1 its row; null when the request failed). */
	static class SelectCouponCallback extends RequestCallback {
		private final MyShopingCouponActivity activity;
		private final int index;

		SelectCouponCallback(MyShopingCouponActivity activity, String index) {
			this.activity = activity;
			// The index string arrives from onCouponPicked as a decimal number and is parsed once
			// here for arg1.
			this.index = Integer.parseInt(index);
		}

		@Override
		protected void onResult(JSONObject obj) throws JSONException {
			activity.handler.obtainMessage(1002, index, 0, new PriceUseCouponParser().parse(obj)).sendToTarget();
		}

		@Override
		protected void onFailure(String message) {
			activity.handler.obtainMessage(1002, index, 0).sendToTarget();
		}
	}

	/** No coupon: the pay screen drops the one it had (result 1). */
	static class CancelClickListener implements View.OnClickListener {
		private final MyShopingCouponActivity activity;

		CancelClickListener(MyShopingCouponActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Result code 1 is neither RESULT_OK nor RESULT_CANCELED, which lets the pay screen
			// tell a deliberate removal apart from a failed check or a back press.
			activity.setResult(1);
			activity.finish();
		}
	}
}
