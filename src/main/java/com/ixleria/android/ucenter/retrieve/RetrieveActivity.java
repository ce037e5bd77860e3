/*
 * Drives a two-step password-reset screen. In step 0 the user enters a phone number and can pick a
 * country; a code request goes to the presenter. When the presenter calls onCodeSent, the screen
 * switches to step 1, where the code and new password are entered and submitted. RxBinding text
 * streams keep the next and complete buttons enabled only for acceptable input, and their
 * disposables go to addSubscrebe. The country field changes both phone validation and request
 * parameters. The presenter is attached in onCreate and detached in onDestroy.
 */
package com.ixleria.android.ucenter.retrieve;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.AbsSendCodeActivity;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * 找回密码界面
 */
public class RetrieveActivity extends AbsSendCodeActivity implements RetrieveView {

    /**
     * Created and attached in onCreate, then detached and set to null in onDestroy; its results
     * come back through the RetrieveView methods below.
     */
    private RetrievePresenter presenter;

    private EditText etPhone;
    private EditText etCode;
    private EditText etPwd;
    private LinearLayout llInputPhone;
    private LinearLayout llInputCode;
    private ImageView ivPwdShow;
    private ImageView ivClear;
    private TextView tvGetCode;
    private TextView tvCountDown;
    private TextView tvPhoneError;
    private TextView tvPwdError;
    private TextView tvCodeError;
    private Button btnNext;
    private Button btnComplete;
    private TextView tvPhone;
    /**
     * 0 shows the phone input and next button; 1 shows the code and password input and the
     * complete button. Only goToCodeStep sets it to 1, and only onBackPressed sets it back to 0.
     */
    private int step = 0;
    /**
     * Starts false, so the password begins masked; each tap on ivPwdShow flips it.
     */
    private boolean pwdVisible;

    private TextView tvCountry;
    /**
     * Stays null until CountryActivity returns a country. While null, phone numbers must pass
     * isPhoneNumber, no country parameters are sent, and the fixed code "86" is displayed.
     */
    private Country country;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        presenter = new RetrievePresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_retrieve;
    }

    private void initView() {
        getCommonPperation().setTitle(getString(R.string.retrieve));
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        etPwd = findViewById(R.id.et_pwd);
        llInputPhone = findViewById(R.id.ll_input_phone);
        llInputCode = findViewById(R.id.ll_input_code);
        tvPhone = findViewById(R.id.tv_phone);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvCountDown = findViewById(R.id.tv_count_down);
        tvPhoneError = findViewById(R.id.tv_phone_error);
        tvPwdError = findViewById(R.id.tv_pwd_error);
        tvCodeError = findViewById(R.id.tv_code_error);
        tvCountry = findViewById(R.id.tv_country);
        btnNext = findViewById(R.id.btn_next);
        btnComplete = findViewById(R.id.btn_complete);
        ivClear = findViewById(R.id.iv_clear);
        ivPwdShow = findViewById(R.id.iv_pwd_show);
        ivClear.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        ivPwdShow.setOnClickListener(this);
        btnComplete.setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        // The toolbar arrow goes through onBackPressed, so in step 1 it steps back to the phone
        // input instead of closing the screen.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });

        bindInputs();
    }

    private void bindInputs() {
        // textChanges emits the current text on subscription and again on every edit.
        // doOnSubscribe hands each Disposable to addSubscrebe.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPhone).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // The clear icon shows only for non-empty text. Without a country, next is enabled
                // only for a number passing isPhoneNumber. With a country, any text enables it,
                // even an empty field, which requestCode still rejects.
                ivClear.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                if (country == null) {
                    btnNext.setEnabled(StringUtils.isPhoneNumber(charSequence.toString()));
                } else {
                    btnNext.setEnabled(true);
                }

            }
        });

        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etCode).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                // Complete is enabled only while the code field passes isVerifyCode.
                btnComplete.setEnabled(StringUtils.isVerifyCode(charSequence.toString())
                        && StringUtils.isVerifyCode(charSequence.toString()));
            }
        });

        // A second stream on the phone field re-checks the complete button against the code
        // field's current text whenever the phone text changes.
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPhone).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                addSubscrebe(disposable);
            }
        }).subscribe(new Consumer<CharSequence>() {
            @Override
            public void accept(CharSequence charSequence) throws Exception {
                String code = VdsAgent.trackEditTextSilent(etCode).toString();
                btnComplete.setEnabled(StringUtils.isVerifyCode(code)
                        && StringUtils.isVerifyCode(code));
            }
        });

        // throttleFirst lets through the first tap and ignores further taps for one second. For
        // example, taps at 0 ms, 400 ms and 1200 ms request a code at 0 ms and 1200 ms only.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvGetCode).throttleFirst(1L, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        requestCode(VdsAgent.trackEditTextSilent(etPhone).toString());
                    }
                });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Dispatches every click listener registered in initView by view id.
        int id = v.getId();

        if (id == R.id.btn_next) {
            // Next does not change the step by itself; the screen moves to step 1 only when the
            // presenter calls onCodeSent.
            requestCode(VdsAgent.trackEditTextSilent(etPhone).toString());
        } else if (id == R.id.btn_complete) {
            submitReset(VdsAgent.trackEditTextSilent(etPhone).toString(),
                    VdsAgent.trackEditTextSilent(etCode).toString(),
                    VdsAgent.trackEditTextSilent(etPwd).toString());
        } else if (id == R.id.iv_clear) {
            etPhone.setText("");
        } else if (id == R.id.iv_pwd_show) {
            // pwdVisible still holds the state before this tap. If the password was visible it is
            // masked again; otherwise it is shown as plain text. The flag is flipped afterwards.
            if (pwdVisible) {
                ivPwdShow.setImageResource(R.drawable.icon_pwd_hide);
                etPwd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
            } else {
                ivPwdShow.setImageResource(R.drawable.icon_pwd_display);
                etPwd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
            }
            pwdVisible = !pwdVisible;
            try {
                // Moves the cursor to the end of the password text after the transformation method
                // is swapped.
                etPwd.setSelection(etPwd != null ? VdsAgent.trackEditTextSilent(etPwd).length() : 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (id == R.id.ll_country) {//选择国家
            // Request code 10010 is the one onActivityResult checks for.
            getCommonPperation().startActivityForResult(CountryActivity.class,10010);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with request code 10010, result code 10011 and extras is used, and the
        // Country is read from "key_country". Any other result leaves the previous country
        // unchanged.
        if(data!=null&&requestCode==10010&&resultCode==10011){
            if(data.getExtras()!=null){
                country= (Country) data.getExtras().getSerializable("key_country");
                if(country!=null){
                    tvCountry.setText(getString(R.string.login_country_code,country.getCountryCode()));
                }
            }
        }
    }

    @Override
    public void handleMessage(EventMessage msg) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        getCommonPperation().showToast(msg);
    }

    @Override
    public void onCodeSent() {
        // goToCodeStep re-validates the phone text before switching to step 1; the countdown is
        // started in either case.
        goToCodeStep(VdsAgent.trackEditTextSilent(etPhone).toString());
        startCountDown(tvCountDown, tvGetCode);
    }

    @Override
    public void onPhoneNotRegistered() {
        tvPhoneError.setText(getString(R.string.error_phone_no_exists));
    }

    @Override
    public void onResetSuccess() {
        toast(getString(R.string.retrieve_success));
        // Result code 10013 is set before finish so the calling screen receives it.
        setResult(10013);//重置成功
        finish();
    }

    @Override
    public void onBackPressed() {
        // In step 1, back cancels the countdown and restores the step-0 views. In step 0 it closes
        // the screen as usual.
        if (step == 1) {
            step = 0;
            cancelCountDown();
            llInputPhone.setVisibility(View.VISIBLE);
            llInputCode.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            btnComplete.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Applies the same checks as requestCode. For example, with no country and phone "123",
     * login_phone_error is shown and the step stays 0.
     */
    private void goToCodeStep(String phone) {
        clearErrors();
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_empty));
        } else {
            if (country == null && !StringUtils.isPhoneNumber(phone)) {
                tvPhoneError.setText(getString(R.string.login_phone_error));
            } else {
                clearErrors();
                step = 1;
                llInputPhone.setVisibility(View.GONE);
                llInputCode.setVisibility(View.VISIBLE);
                btnNext.setVisibility(View.GONE);
                btnComplete.setVisibility(View.VISIBLE);
                tvPhone.setText(getString(R.string.retrieve_country_code,country==null?"86":country.getCountryCode(), phone));
            }
        }
    }

    /**
     * Rejects an empty phone number. The isPhoneNumber check applies only when no country is
     * chosen. On success, the number and the possibly null country go to presenter.sendCode.
     */
    private void requestCode(String phone) {
        clearErrors();
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_empty));
        } else {
            if (country == null && !StringUtils.isPhoneNumber(phone)) {
                tvPhoneError.setText(getString(R.string.login_phone_error));
            } else {
                clearErrors();
                presenter.sendCode(phone,country);
            }
        }
    }

    /**
     * Checks run in order: empty code, code format, then empty password. Only the first failure is
     * shown, and the phone is not re-validated here.
     */
    private void submitReset(String phone, String code, String pwd) {
        clearErrors();
        if (TextUtils.isEmpty(code)) {
            tvCodeError.setText(getString(R.string.login_code_empty));
        } else if (!StringUtils.isVerifyCode(code)) {
            tvCodeError.setText(getString(R.string.login_code_error));
        } else if (TextUtils.isEmpty(pwd)) {
            tvPwdError.setText(getString(R.string.login_password_empty));
        } else {
            clearErrors();
            presenter.resetPassword(phone, code, pwd,country);
        }
    }

    /**
     * Runs at the start of each validation so only errors from the current attempt remain visible.
     */
    private void clearErrors() {
        tvPhoneError.setText("");
        tvCodeError.setText("");
        tvPwdError.setText("");
    }

    @Override
    public void onDestroy() {
        // Detaches the view and drops the presenter; each presenter callback returns early when
        // getView() is null.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }

}
