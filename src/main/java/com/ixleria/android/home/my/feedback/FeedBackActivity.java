/*
 * Feedback form where the user types a message and contact details and taps commit. Once both
 * fields are non-empty, the text is combined into one description together with the OS version,
 * device maker and model, and app name and version. That description is posted with the session id
 * through the user service. A reply whose obj is "1" shows a success toast and closes the screen;
 * any other reply shows an error toast, and a network error shows the exception message.
 */
package com.ixleria.android.home.my.feedback;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.UserApis;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.ObjResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;

import io.reactivex.Observable;

import java.util.HashMap;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

@Deprecated
public class FeedBackActivity extends BaseActivity implements BaseView {

	private EditText etContent;
	private EditText etContact;
	private Button btnCommit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected int getContentViewLayoutID() {
		return R.layout.activity_feedback;
	}

	private void initViews(){
		getCommonPperation().setTitle(getString(R.string.my_feedback));
		etContent = (EditText) findViewById(R.id.et_content);
		etContact = (EditText) findViewById(R.id.et_contact);
		btnCommit = (Button)findViewById(R.id.btn_commit);
		// The listener is an anonymous class, so toast, showLoading, hideLoading and finish all
		// resolve to this activity.
		btnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the analytics agent before reading the fields.
				VdsAgent.onClick(this, v);
				String content = VdsAgent.trackEditTextSilent(etContent).toString();
				String contact = VdsAgent.trackEditTextSilent(etContact).toString();
				// Content is checked before contact, so with both empty only the content prompt
				// appears.
				if (TextUtils.isEmpty(content)){
					toast(getString(R.string.my_feedback_input_content));
				}else if (TextUtils.isEmpty(contact)){
					toast(getString(R.string.my_feedback_input_contact));
				}else{
					// my_feedback_commit_format receives five arguments in this order: content,
					// contact, OS version, "maker,model" and "appName_appVersion".
					String errorDescription = getString(R.string.my_feedback_commit_format,
							content, contact, CommonUtils.getOsVersion(), Build.MANUFACTURER + "," + Build.MODEL, CommonUtils.getAppName() + "_" + CommonUtils.getAppVersion());
					
					// Loading is shown before the request and hidden in both the success and the
					// error callback.
					showLoading();
					HashMap<String,String> map=new HashMap<>();
					map.put("sid",AppPrefs.getSid());
					map.put("errorDescription",errorDescription);
					Observable<ObjResponse> observable=UserApis.userService().submitFeedback(
							NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));

					NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
						@Override
						public void onRequestPre() {

						}

						@Override
						public void onRequestComplete() {

						}

						@Override
						public void requestSuccess(Object o) {
							ObjResponse model = (ObjResponse) o;
							handleResponse(model);
						}

						// Only an obj exactly equal to the string "1" counts as success. Null or
						// any other value, such as "0", shows the commit error and keeps the
						// screen open with the typed text.
						public void handleResponse(ObjResponse model) {
							hideLoading();
							if ( "1".equals( model.getObj() ) ) {
								toast(getString(R.string.my_feedback_commit_success));
								finish();
							} else {
								toast(getString(R.string.my_feedback_commit_error));
							}
						}

						// The exception's own message is shown as is.
						@Override
						public void onRequestError(IxleriaException exception) {
							hideLoading();
							toast(exception.getMessage());
						}
					});
				}
			}
		});
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void toast(String msg) {
		getCommonPperation().showToast(msg);
	}

	/**
	 * This screen uses no event messages.
	 */
	@Override
	public void handleMessage(EventMessage msg) {

	}
}
