/*
 * Screen for changing the signed-in user's password, with three password fields, a clear button
 * beside each, and a complete button. RxBinding text watchers show each clear button only while
 * its field has text, and each watcher's Disposable goes to addSubscrebe. Tapping complete reads
 * the three fields, checks them in a fixed order, shows at most one error, and then hands the
 * passwords to ChangePwdPresenterImpl. The presenter is attached in onCreate and detached in
 * onDestroy; on success it calls back onChangePwdSuccess, which shows a toast and calls toLogin.
 */
package com.ixleria.android.home.my.changepwd;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener, ChangePwdView
{

	/**
	 * Inputs for the current password, the new password and the repeated new password.
	 */
	private EditText etCurPwd;
	private EditText etNewPwd;
	private EditText etNewPwdRe;
	/**
	 * tvCurPwdError sits under the current field and tvNewPwdError1 takes the empty-new-password
	 * message. tvNewPwdError takes the other new-password messages: empty repeat, same as old, and
	 * mismatch.
	 */
	private TextView tvCurPwdError;
	private TextView tvNewPwdError;
	private TextView tvNewPwdError1;
	/**
	 * Each clear button empties the field it sits beside.
	 */
	private ImageView ivClearCur;
	private ImageView ivClearNew;
	private ImageView ivClearNewRe;

	/**
	 * Created in onCreate and set to null in onDestroy after detachView, so it can only be used
	 * between those two calls.
	 */
	private ChangePwdPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// RxTextView.textChanges emits each field's current text on subscribe, so the clear
		// buttons get their correct visibility as soon as the views are bound.
		initViews();
		presenter=new ChangePwdPresenterImpl();
		// Attaching lets the presenter reach this activity through getView for loading, success
		// and error callbacks.
		presenter.attachView(this);
	}

	@Override
	protected int getContentViewLayoutID()
	{
		return R.layout.activity_change_pwd;
	}

	private void initViews()
	{
		getCommonPperation().setTitle(getString(R.string.my_safe_change_pwd_hint));
		etCurPwd=(EditText)findViewById(R.id.et_cur_pwd);
		etNewPwd=(EditText)findViewById(R.id.et_pwd_new);
		etNewPwdRe=(EditText)findViewById(R.id.et_pwd_new_re);

		tvCurPwdError=(TextView)findViewById(R.id.tv_cur_pwd_error);
		tvNewPwdError1=(TextView)findViewById(R.id.tv_new_pwd_error1);
		tvNewPwdError=(TextView)findViewById(R.id.tv_new_pwd_error);

		ivClearCur=(ImageView)findViewById(R.id.iv_clear_cur);
		ivClearNew=(ImageView)findViewById(R.id.iv_clear_new);
		ivClearNewRe=(ImageView)findViewById(R.id.iv_clear_new_re);

		ivClearCur.setOnClickListener(this);
		ivClearNew.setOnClickListener(this);
		ivClearNewRe.setOnClickListener(this);

		// The complete button is not kept in a field because it only needs the shared click
		// listener.
		findViewById(R.id.btn_complete).setOnClickListener(this);
		bindInputWatchers();
	}

	// Shows each clear button only while its input field has text
	private void bindInputWatchers()
	{
		// No scheduler is set, so emissions arrive on the thread where the text changed, the UI
		// thread, and setVisibility can be called directly.
		com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etCurPwd)
				.doOnSubscribe(new Consumer<Disposable>()
				{
					@Override
					public void accept(Disposable o) throws Exception
					{
						addSubscrebe(o);
					}
				})
				.subscribe(new Consumer<CharSequence>()
				{
					@Override
					public void accept(CharSequence s) throws Exception
					{
						// An empty field hides its button with GONE, so the button takes no layout
						// space; any text, even one character, shows it.
						ivClearCur.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
					}
				});

		com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etNewPwd)
				.doOnSubscribe(new Consumer<Disposable>()
				{
					@Override
					public void accept(Disposable o) throws Exception
					{
						addSubscrebe(o);
					}
				})
				.subscribe(new Consumer<CharSequence>()
				{
					@Override
					public void accept(CharSequence s) throws Exception
					{
						ivClearNew.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
					}
				});

		com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etNewPwdRe)
				.doOnSubscribe(new Consumer<Disposable>()
				{
					@Override
					public void accept(Disposable o) throws Exception
					{
						addSubscrebe(o);
					}
				})
				.subscribe(new Consumer<CharSequence>()
				{
					@Override
					public void accept(CharSequence s) throws Exception
					{
						ivClearNewRe.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
					}
				});
	}

	@Override
	@Instrumented
	public void onClick(View v)
	{
		// Reports the click to the analytics agent before any handling.
		VdsAgent.onClick(this, v);
		switch (v.getId())
		{
			// Setting the text to empty fires the field's watcher, which then hides this clear
			// button.
			case R.id.iv_clear_cur:
				etCurPwd.setText("");
				return;
			case R.id.iv_clear_new:
				etNewPwd.setText("");
				return;
			case R.id.iv_clear_new_re:
				etNewPwdRe.setText("");
				return;
			case R.id.btn_complete:
				// All three values are read at the moment of the tap, through the analytics
				// agent's trackEditTextSilent wrapper.
				String oldPwd = VdsAgent.trackEditTextSilent(etCurPwd).toString();
				String newPwd = VdsAgent.trackEditTextSilent(etNewPwd).toString();
				String newPwdRe = VdsAgent.trackEditTextSilent(etNewPwdRe).toString();
				validateAndSubmit(oldPwd, newPwd, newPwdRe);
				return;
			default:
				return;
		}
	}

	/**
	 * Checks run in this order and stop at the first failure: current empty, new empty, repeat
	 * empty, new equals current, new differs from repeat. For example, old "abc", new "abc",
	 * repeat "abc" fails at the same-as-old check, while old "abc", new "xyz", repeat "xyZ" fails
	 * at the mismatch check. The comparison is exact and case-sensitive, and nothing is trimmed,
	 * so a field holding only spaces counts as filled.
	 */
	private void validateAndSubmit(String oldPwd, String newPwd, String newPwdRe)
	{
		// Errors from the previous tap are wiped first, so only the current failure is shown.
		clearErrors();
		if (TextUtils.isEmpty(oldPwd))
		{
			tvCurPwdError.setText(getString(R.string.my_safe_pwd_cur));
		}
		else if (TextUtils.isEmpty(newPwd))
		{
			tvNewPwdError1.setText(getString(R.string.my_safe_pwd_new_hint));
		}
		else if (TextUtils.isEmpty(newPwdRe))
		{
			tvNewPwdError.setText(getString(R.string.my_safe_pwd_new_re));
		}
		else if (oldPwd.equals(newPwd))
		{
			tvNewPwdError.setText(getString(R.string.my_safe_pwd_same_error));
		}
		else if (! newPwd.equals(newPwdRe))
		{
			tvNewPwdError.setText(getString(R.string.my_safe_pwd_diff_error));
		}
		else
		{
			clearErrors();
			// newPwdRe is passed as the new password; at this point it equals newPwd.
			presenter.changePwd(oldPwd, newPwdRe);
		}
	}

	/**
	 * Called by the presenter after the request succeeds; it shows the success toast and then
	 * calls the base activity's toLogin.
	 */
	@Override
	public void onChangePwdSuccess()
	{
		toast(getString(R.string.my_safe_change_pwd_suc));
		toLogin();
	}

	/**
	 * Empties all three error labels before each validation pass.
	 */
	private void clearErrors()
	{
		tvCurPwdError.setText("");
		tvNewPwdError.setText("");
		tvNewPwdError1.setText("");
	}

	@Override
	public Context getContext()
	{
		return this;
	}

	@Override
	public void toast(String msg)
	{
		getCommonPperation().showToast(msg);
	}

	/**
	 * This screen acts on no event messages.
	 */
	@Override
	public void handleMessage(EventMessage msg)
	{

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// The presenter's request callbacks each check getView for null before touching the
		// screen, so detaching here matters for requests still in flight.
		if (presenter!=null)
		{
			presenter.detachView();
			presenter=null;
		}
	}
}
