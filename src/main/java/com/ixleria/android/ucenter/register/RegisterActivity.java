/*
 * Phone registration screen: it checks the phone number and verification code the user types, then
 * hands valid input to a RegisterPresenter, which calls the server and reports back through the
 * RegisterView methods implemented here. A country picked in CountryActivity changes validation:
 * with a country set, the local phone-format check is skipped and the country is sent along. The
 * presenter is created and attached in onCreate after the views exist, and it is detached in
 * onDestroy.
 */
package com.ixleria.android.ucenter.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.AbsSendCodeActivity;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.utils.StringUtils;
import com.ixleria.android.webview.WebViewActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class RegisterActivity extends AbsSendCodeActivity implements RegisterView {
    private EditText etPhone, etCode;
    private TextView tvGetCode, tvCountDown, tvPhoneError, tvCodeError, tvCountry;
    private Button btnRegister;
    private ImageView ivAgreeLaw, ivClearPhone;
    private RegisterPresenter presenter;
    private boolean agreed;
    /**
     * Country chosen in CountryActivity, null until one is picked; while null, the phone must pass
     * StringUtils.isPhoneNumber and no country fields are sent.
     */
    private Country country;
    /**
     * Passed unchanged to presenter.register; defaults to s when the launching intent has no
     * extras or no fParam entry.
     */
    private String fParam = "s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        fParam = extras != null ? extras.getString("fParam", "s") : "s";
        initViews();
        presenter = new RegisterPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_register;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.register_new));

        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvGetCode = (TextView) findViewById(R.id.tv_get_code);
        tvCountDown = (TextView) findViewById(R.id.tv_count_down);

        tvPhoneError = (TextView) findViewById(R.id.tv_phone_error);
        tvCodeError = (TextView) findViewById(R.id.tv_code_error);
        tvCountry = (TextView) findViewById(R.id.tv_country);
        btnRegister = (Button) findViewById(R.id.btn_register);
        ivAgreeLaw = (ImageView) findViewById(R.id.iv_agree_law);
        ivClearPhone = (ImageView) findViewById(R.id.iv_clear_phone);
        ivAgreeLaw.setOnClickListener(this);
        ivClearPhone.setOnClickListener(this);

        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.tv_register_law).setOnClickListener(this);
        findViewById(R.id.tv_agree_my).setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);

        bindInputEvents();
    }

    private void bindInputEvents() {
        // Get-code taps pass through throttleFirst, so only the first tap in each one-second
        // window sends a code request; the subscription is handed to addSubscrebe.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvGetCode)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        addSubscrebe(disposable);
                    }
                })
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                        requestVerifyCode(VdsAgent.trackEditTextSilent(etPhone).toString());
                    }
                });

        // Shows the clear button only while the phone field has text; textChanges also emits the
        // initial text, so the button starts hidden for an empty field.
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
                        ivClearPhone.setVisibility(charSequence.length() == 0 ? View.GONE : View.VISIBLE);
                    }
                });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.btn_register) {
            // 手机号 注册
            submitRegister(VdsAgent.trackEditTextSilent(etPhone).toString(), VdsAgent.trackEditTextSilent(etCode).toString());
        } else if (id == R.id.iv_agree_law || id == R.id.tv_agree_my) {
            // 是否同意注册协议
            ivAgreeLaw.setImageResource(agreed ? R.drawable.icon_agree : R.drawable.icon_disagree);
            btnRegister.setEnabled(agreed);
            agreed = !agreed;
        } else if (id == R.id.tv_register_law) {
            // 查看注册协议
            Bundle bundle = new Bundle();
            // The three intent_key_ extras give WebViewActivity the page address, the title and
            // the toolbar flag.
            bundle.putString("intent_key_url", "http://m.learning-site.example/user/agreement1");
            bundle.putString("intent_key_title", getString(R.string.register_law_title));
            bundle.putBoolean("intent_key_is_show_toolbar", true);
            getCommonPperation().startActivity(WebViewActivity.class, bundle);
        } else if (id == R.id.iv_clear_phone) {
            etPhone.setText("");
        } else if (id == R.id.ll_country) {
            // Request code 10010 is the one onActivityResult matches before it reads the chosen
            // country.
            getCommonPperation().startActivityForResult(CountryActivity.class, 10010);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early when the picker closes without result data, which leaves any earlier
        // country in place.
        if (data == null) return;
        // Only request 10010 answered with result 10011 and carrying extras is accepted; the
        // country's code is then shown through the login_country_code format string.
        if (requestCode == 10010 && resultCode == 10011 && data.getExtras() != null) {
            country = (Country) data.getExtras().getSerializable("key_country");
            if (country != null) {
                tvCountry.setText(getString(R.string.login_country_code, country.getCountryCode()));
            }
        }
    }

    @Override
    public void startCountDown() {
        // Delegates to the base class's countdown with the countdown label and the get-code view;
        // the presenter calls this only after a code has been sent.
        startCountDown(tvCountDown, tvGetCode);
    }

    @Override
    public void onRegisterSuccess() {
        // Result 10007 is set for the caller before this screen closes.
        setResult(10007);
        finish();
    }

    private void requestVerifyCode(String phone) {
        clearErrors();
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_empty));
        } else if (country != null) {
            clearErrors();
            presenter.sendVerifyCode(phone, country);
        } else {
            if (!StringUtils.isPhoneNumber(phone)) {
                tvPhoneError.setText(getString(R.string.login_phone_error));
            } else {
                clearErrors();
                presenter.sendVerifyCode(phone, null);
            }
        }
    }

    private void submitRegister(String phone, String code) {
        // Checks run in order and stop at the first failure, so only one message shows. A code of
        // a single space reports login_pwd_input_error, not login_code_empty, because the space
        // test comes before the empty test.
        clearErrors();
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_empty));
        } else if (country == null && !StringUtils.isPhoneNumber(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_error));
        } else if (code.contains(" ")) {
            tvCodeError.setText(getString(R.string.login_pwd_input_error));
        } else if (TextUtils.isEmpty(code)) {
            tvCodeError.setText(getString(R.string.login_code_empty));
        } else if (!StringUtils.isVerifyCode(code)) {
            tvCodeError.setText(getString(R.string.login_code_error));
        } else {
            clearErrors();
            presenter.register(phone, code, country, fParam);
        }
    }

    private void clearErrors() {
        tvPhoneError.setText("");
        tvCodeError.setText("");
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        getCommonPperation().toast(text);
    }

    @Override
    public void handleMessage(EventMessage message) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches before dropping the reference; the presenter's callbacks only touch the view
        // while getView() is non-null.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
