/*
 * Collects a new mobile number and a verification code, then asks ChangePhonePresenter to send the
 * code and to rebind the current user's number. onCreate reads an optional region from the
 * launching intent, wires the views and attaches the presenter. The presenter reports back through
 * startCountDown, onBindSuccess and toast. The country field is shared by the code request, the
 * bind request and the region picker result. When it is null, the number must also pass
 * StringUtils.isPhoneNumber.
 */
package com.ixleria.android.home.my.changephone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.User;
import com.ixleria.android.ucenter.AbsSendCodeActivity;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.utils.UserManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class ChangePhoneActivity extends AbsSendCodeActivity implements ChangePhoneView {

    private ChangePhonePresenter presenter;

    private EditText etPhone;
    private TextView getCodeView;
    private TextView countDownView;
    private EditText etCode;
    private TextView phoneErrorView;
    private TextView codeErrorView;
    private ImageView clearView;
    /**
     * True when the current user has no bound number. It picks both the screen title and the
     * success message, and stays false when there is no current user.
     */
    private boolean unbound = false;
    private TextView countryView;
    /**
     * Region chosen for the number. Null means no region is sent and the number's format is
     * checked locally instead.
     */
    private Country country;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before initViews so that showCountryCode, called once the views exist, can display
        // a region passed in by the caller.
        readCountryFromIntent();
        initViews();
        showCountryCode();
        // Attached last, after the views it will drive have been found.
        presenter = new ChangePhonePresenterImpl();
        presenter.attachView(this);

    }

    private void readCountryFromIntent() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String countryCode = extras.getString("country_code");
            String countryKey = extras.getString("country_key");
            // Both values must be non-empty and neither may be "0". For example, a country_code of
            // "0" leaves country null, so the typed number must then pass
            // StringUtils.isPhoneNumber.
            if (!TextUtils.isEmpty(countryCode) && !TextUtils.isEmpty(countryKey)
                    && !"0".equals(countryCode) && !"0".equals(countryKey)) {
                Country country = new Country();
                country.setCountryCode(countryCode);
                country.setCountryKey(countryKey);
                this.country = country;
            }
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_change_phone;
    }

    private void initViews() {
        User user = UserManager.getCurrentUser();
        if (user != null) {
            unbound = TextUtils.isEmpty(user.getBinding_mobile());
            getCommonPperation().setTitle(unbound ? getString(R.string.my_safe_change_bind_phone) : getString(R.string.my_safe_change_phone));
        }
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        getCodeView = findViewById(R.id.tv_get_code);
        countDownView = findViewById(R.id.tv_count_down);
        phoneErrorView = findViewById(R.id.tv_phone_error);
        codeErrorView = findViewById(R.id.tv_code_error);
        countryView = findViewById(R.id.tv_country);
        clearView = findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);
        findViewById(R.id.btn_complete).setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        bindInputObservables();
    }

    private void bindInputObservables() {
        // 点击获取验证码
        com.jakewharton.rxbinding2.view.RxView.clicks(getCodeView)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object v) {
                validatePhoneAndSendCode(VdsAgent.trackEditTextSilent(etPhone).toString());
            }
        });

        // 根据手机号输入内容显示或隐藏清除按钮
        com.jakewharton.rxbinding2.widget.RxTextView.textChanges(etPhone)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        clearView.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iv_clear:
                etPhone.setText("");
                break;
            case R.id.ll_country:
                // 10010 is the request code that onActivityResult matches before reading the
                // picked region.
                getCommonPperation().openActivityForResult(CountryActivity.class, 10010);
                break;
            case R.id.btn_complete:
                submitBind(VdsAgent.trackEditTextSilent(etPhone).toString(), VdsAgent.trackEditTextSilent(etCode).toString());
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the 10011 result is used; any other result keeps the current region. A missing
        // "key_country" entry sets country to null, and the label then keeps its previous text.
        if (data != null && requestCode == 10010 && resultCode == 10011) {
            if (data.getExtras() != null) {
                country = (Country) data.getExtras().getSerializable("key_country");
                showCountryCode();
            }
        }
    }

    private void showCountryCode() {
        if (country != null) {
            countryView.setText(getString(R.string.login_country_code, country.getCountryCode()));
        }
    }

    @Override
    public void startCountDown() {
        // Called by the presenter only after the server accepted a code request.
        startCountDown(countDownView, getCodeView);
    }

    @Override
    public void onBindSuccess() {
        if(unbound){
            toast(getString(R.string.my_safe_bind_phone_suc));
        }else{
            toast(getString(R.string.my_safe_change_phone_suc));
        }
        // Closes the screen once the toast is queued; the presenter has already saved the new
        // number into the stored user.
        finish();
    }


    private void validatePhoneAndSendCode(String phone) {
        clearErrors();
        // With a region chosen, any non-empty number passes this check and is left for the server
        // to judge.
        if (TextUtils.isEmpty(phone)) {
            phoneErrorView.setText(getString(R.string.login_phone_empty));
        } else if (country == null && !StringUtils.isPhoneNumber(phone)) {
            phoneErrorView.setText(getString(R.string.login_phone_error));
        } else {
            clearErrors();
            presenter.sendCode(phone, country);
        }

    }

    private void submitBind(String phone, String code) {
        clearErrors();
        // Checks run in order and stop at the first failure, so only one error shows at a time.
        // The space check comes before the empty check, so a code of " " reports the input error
        // rather than the empty-code message.
        if (TextUtils.isEmpty(phone)) {
            phoneErrorView.setText(getString(R.string.login_phone_empty));
        } else if (country == null && !StringUtils.isPhoneNumber(phone)) {
            phoneErrorView.setText(getString(R.string.login_phone_error));
        } else if (code.contains(" ")) {
            codeErrorView.setText(getString(R.string.login_pwd_input_error));
        } else if (TextUtils.isEmpty(code)) {
            codeErrorView.setText(getString(R.string.login_code_empty));
        } else if (!StringUtils.isVerifyCode(code)) {
            codeErrorView.setText(getString(R.string.login_code_error));
        } else {
            clearErrors();
            // With no current user nothing is sent and no message appears. The user's current
            // bound number, possibly empty, is sent as the old number.
            User user = UserManager.getCurrentUser();
            if (user != null) {
                presenter.bindPhone(phone, user.getBinding_mobile(), code, country);
            }
        }
    }

    /**
     * Called at the start of each validation so messages from an earlier attempt do not linger.
     */
    private void clearErrors() {
        phoneErrorView.setText("");
        codeErrorView.setText("");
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
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is detached and dropped here. Its callbacks check getView() for null
        // before each use of the screen.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
