/*
 * Lets the user type a coupon code and send it, with the session id, to the activate_coupon
 * endpoint. ActivateCouponCallback handles the reply. On success it sets RESULT_OK and finishes;
 * MyCouponActivity started this screen with request code 1001 and reloads its coupon list from
 * page 0 when it sees that result. On failure the server's message is shown and the screen stays
 * open, so the code can be edited and sent again.
 */
package cn.ixleria.personal;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.ixleria.base.BaseActivity;

import com.ixleria.android.R;
import com.ixleria.android.util.ActivityUtil;

import java.util.HashMap;

import org.json.JSONObject;

import net.ixleria.lib.net.NetworkManager;
import net.ixleria.lib.net.RequestCallback;

public class ActiveCouponActivity extends BaseActivity implements
		View.OnClickListener {

	private Dialog loadingDialog;
	private EditText couponEdit;
	private Button okButton;
	private TextView backButton;

	/**
	 * One callback instance serves every submission and keeps a reference to this activity, so
	 * replies can show toasts, set the result and close the screen.
	 */
	RequestCallback requestCallback = new ActivateCouponCallback(this);

	private void activateCoupon(String code) {
		String url = "http://mobi.example/order/activate_coupon";
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("coupon_code", code);
		// The sid comes from the base class's user session and ties the activation to the
		// logged-in user.
		map.put("sid", userSession.getSid());
		NetworkManager.getInstance(this).asyncPostRequest(
				url, map, null, requestCallback);
	}

	private void initViews() {

		couponEdit = (EditText) findViewById(R.id.edt_coupon_no);
		okButton = (Button) findViewById(R.id.btn_ok);
		backButton = (TextView) findViewById(R.id.back);

		backButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

	}
	
	@Override
	protected void handleMessage(Message msg) {

	}

	/**
	 * The field is nulled after dismissing, so a second call does nothing instead of dismissing
	 * the same dialog twice.
	 */
	final void dismissDialog() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}
	
	@Override
	public void finish() {
		// Both the back button and a successful activation close the screen through here, so the
		// slide-right transition plays on either path.
		super.finish();
		ActivityUtil.applyTransition(this, R.anim.push_right_in,
				R.anim.push_right_out);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_ok:
			String code = couponEdit.getText().toString();
			// A code made only of whitespace counts as empty: a toast is shown and no request is
			// sent. Any other code is sent untrimmed.
			if("".equals(code.trim())) {
				Toast.makeText(this, "优惠券代码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			activateCoupon(code);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_active_coupon);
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
	public Object onRetainCustomNonConfigurationInstance() {
		return super.onRetainCustomNonConfigurationInstance();
	}

	/** The code is added to the user's coupons: the coupon list reloads (RESULT_OK). */
	static class ActivateCouponCallback extends RequestCallback {
		private final ActiveCouponActivity activity;

		ActivateCouponCallback(ActiveCouponActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onResult(JSONObject obj) {
			activity.showMessage(cn.ixleria.base.ToastLevel.NORMAL, "优惠券激活成功");
			// The result is set before finish so that the caller receives RESULT_OK rather than
			// the default cancelled result.
			activity.setResult(RESULT_OK);
			activity.finish();
		}

		@Override
		protected void onFailure(String message) {
			activity.showMessage(cn.ixleria.base.ToastLevel.NORMAL, message);
		}

		@Override
		protected void onFinish() {
			activity.dismissDialog();
		}
	}

}
