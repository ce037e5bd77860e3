/*
 * Drives the login screen as the view half of a presenter pair. onCreate reads the extras, binds
 * the views and attaches a LoginPresenterImpl, and onClick sends each tap to a check that either
 * writes one of four error texts or hands the input to the presenter. The presenter answers
 * through the LoginView callbacks: sendCodeSuccess starts the countdown, and loginSuccess sets the
 * result and asks for the IM token. That token's reply arrives as an EventMessage in
 * handleMessage, which logs into IM and closes the screen. The chosen country is shared state: it
 * decides between mobile and plain login and relaxes the phone check.
 */
package com.ixleria.android.ucenter.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.im.manager.IMMainManager;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ucenter.AbsSendCodeActivity;
import com.ixleria.android.ucenter.global.CountryActivity;
import com.ixleria.android.ucenter.model.Country;
import com.ixleria.android.ucenter.model.ImAccountAndTokenMode;
import com.ixleria.android.ucenter.register.RegisterActivity;
import com.ixleria.android.ucenter.retrieve.RetrieveActivity;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.StringUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import net.ixleria.lib.pay.wxpay.WXPayConfig;

/**
 * Login screen: password login (a user name, or a phone number with a picked country: global
 * login), quick login with an SMS code, and WeChat sign-in. Extras: "login_type" (20002 when the
 * session no longer holds), "fParam" (source mark sent with quick login, "s" by default).
 * A successful login returns result code 10003; registering (10007) counts as a login too.
 */
public class LoginActivity extends AbsSendCodeActivity implements LoginView {
    private EditText etAccount, etPwd, etPhone, etCode;
    private TextView tvAccountError, tvPwdError, tvPhoneError, tvCodeError, tvCountry, tvGetCode, tvCountDown;
    private LinearLayout llPwdLogin, llQuickLogin;
    private LoginPresenter presenter;
    /**
     * Null until a country is restored from the saved last login or picked. While it is null,
     * password login always goes through presenter.login and the phone number must pass
     * StringUtils.isPhoneNumber.
     */
    private Country country;
    /**
     * Tells which panel is showing, and the login button reads it to choose between password login
     * and code login.
     */
    private boolean quickMode;
    /**
     * The source mark passed on to quick login and to the register screen; it stays "s" when the
     * extra is absent.
     */
    private String fParam = "s";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras returns null for an intent that carries no extras, hence the check before
        // reading fParam and login_type.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            fParam = extras.getString("fParam", "s");
            // 20002: the session no longer holds (signed in elsewhere, password changed, long offline)
            if (extras.getInt("login_type") == 20002) {
                toast(getString(R.string.login_again));
            }
        }
        initViews();
        // Created here and released in onDestroy, which detaches it and sets the field to null.
        presenter = new LoginPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    private void initViews() {
        getCommonPperation().setTitle(getString(R.string.login));
        etAccount = findViewById(R.id.et_account);
        etPwd = findViewById(R.id.et_pwd);
        etPhone = findViewById(R.id.et_phone);
        etCode = findViewById(R.id.et_code);
        tvAccountError = findViewById(R.id.tv_account_error);
        tvPwdError = findViewById(R.id.tv_pwd_error);
        tvPhoneError = findViewById(R.id.tv_phone_error);
        tvCodeError = findViewById(R.id.tv_code_error);
        tvCountry = findViewById(R.id.tv_country);
        tvGetCode = findViewById(R.id.tv_get_code);
        tvCountDown = findViewById(R.id.tv_count_down);
        llPwdLogin = findViewById(R.id.ll_pwd_login);
        llQuickLogin = findViewById(R.id.ll_quick_login);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.tv_tab_pwd).setOnClickListener(this);
        findViewById(R.id.tv_tab_quick).setOnClickListener(this);
        findViewById(R.id.ll_country).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        tvGetCode.setOnClickListener(this);

        // The last login is offered again: the phone number with its country, or the login name.
        if (!TextUtils.isEmpty(AppPrefs.getLoginLastCountryCode())) {
            // Only the code and the key are restored, so the name stays null and tvCountry shows
            // just the code.
            country = new Country();
            country.setCountryCode(AppPrefs.getLoginLastCountryCode());
            country.setCountryKey(AppPrefs.getLoginLastCountryKey());
            tvCountry.setText(getString(R.string.login_country_code, country.getCountryCode()));
        }
        String lastPhone = AppPrefs.getLoginLastPhoneNumber();
        // Password login is prefilled with the last phone number if one was saved, otherwise with
        // the login name; quick login gets only the phone, which may be empty.
        etAccount.setText(TextUtils.isEmpty(lastPhone) ? AppPrefs.getLoginName() : lastPhone);
        etPhone.setText(lastPhone);
        showMode(false);
    }

    /**
     * Switches the panels and records the mode; input typed into the hidden panel is kept, and
     * only the error texts are cleared.
     */
    private void showMode(boolean quick) {
        quickMode = quick;
        llPwdLogin.setVisibility(quick ? View.GONE : View.VISIBLE);
        llQuickLogin.setVisibility(quick ? View.VISIBLE : View.GONE);
        clearErrors();
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own clicks first; the chain below reacts only to the ids
        // registered in initViews.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.btn_login) {
            if (quickMode) {
                // Phone and code are trimmed here, but the password below is passed untrimmed, so
                // surrounding spaces reach submitLogin's space check and are rejected.
                submitQuickLogin(etPhone.getText().toString().trim(), etCode.getText().toString().trim());
            } else {
                submitLogin(etAccount.getText().toString().trim(), etPwd.getText().toString());
            }
        } else if (id == R.id.tv_tab_pwd) {
            showMode(false);
        } else if (id == R.id.tv_tab_quick) {
            showMode(true);
        } else if (id == R.id.tv_get_code) {
            requestCode(etPhone.getText().toString().trim());
        } else if (id == R.id.ll_country) {
            // Uses request code 10010; onActivityResult accepts a country only when the picker
            // returns 10011 with a key_country extra.
            getCommonPperation().startActivityForResult(CountryActivity.class, 10010);
        } else if (id == R.id.tv_register) {
            Bundle bundle = new Bundle();
            bundle.putString("fParam", fParam);
            // Uses request code 10006, and fParam is forwarded so the registration carries the
            // same source mark.
            getCommonPperation().openActivityForResult(RegisterActivity.class, 10006, bundle);
        } else if (id == R.id.tv_forget_pwd) {
            // Uses request code 10012; a 10013 result refills the account with the saved phone
            // number and switches back to password mode.
            getCommonPperation().startActivityForResult(RetrieveActivity.class, 10012);
        } else if (id == R.id.iv_wechat) {
            loginByWeChat();
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty account, then empty password, then
     * a password containing a space. Only an all-digit account with a country set goes to
     * loginByMobile: with a country set, "5551234" goes by mobile while "alice" goes to login.
     */
    private void submitLogin(String account, String pwd) {
        clearErrors();
        if (TextUtils.isEmpty(account)) {
            tvAccountError.setText(getString(R.string.acc_login_account_empty));
        } else if (TextUtils.isEmpty(pwd)) {
            tvPwdError.setText(getString(R.string.login_password_empty));
        } else if (pwd.contains(" ")) {
            tvPwdError.setText(getString(R.string.login_pwd_input_error));
        } else if (country != null && TextUtils.isDigitsOnly(account)) {
            presenter.loginByMobile(account, pwd, country);
        } else {
            presenter.login(account, pwd);
        }
    }

    /**
     * Writes its own error text and returns false, so callers clear errors first. With a country
     * picked, any non-empty text passes, for example "12ab".
     */
    private boolean checkPhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_empty));
            return false;
        }
        // Numbers of another country are not checked here.
        if (country == null && !StringUtils.isPhoneNumber(phone)) {
            tvPhoneError.setText(getString(R.string.login_phone_error));
            return false;
        }
        return true;
    }

    /**
     * The country may be null here and is passed as it is; a success comes back through
     * sendCodeSuccess.
     */
    private void requestCode(String phone) {
        clearErrors();
        if (checkPhone(phone)) {
            presenter.sendCode(phone, country);
        }
    }

    /**
     * Checks the phone first, then whether the code is empty, then its format with
     * StringUtils.isVerifyCode; only the first failure is shown.
     */
    private void submitQuickLogin(String phone, String code) {
        clearErrors();
        if (!checkPhone(phone)) {
            return;
        }
        if (TextUtils.isEmpty(code)) {
            tvCodeError.setText(getString(R.string.login_code_empty));
        } else if (!StringUtils.isVerifyCode(code)) {
            tvCodeError.setText(getString(R.string.login_code_error));
        } else {
            presenter.loginByVerifyCode(phone, code, country, fParam);
        }
    }

    /**
     * WeChat sign-in through the WeChat open SDK; its answer would come back to a WXEntryActivity,
     * which this app does not hold, so without WeChat installed the user is told and nothing else
     * happens.
     */
    private void loginByWeChat() {
        // The app id is taken from the pay configuration and used for sign-in as well.
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXPayConfig.APP_ID);
        if (!api.isWXAppInstalled()) {
            toast(getString(R.string.login_error_sns));
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo requests the user-profile scope, and WeChat echoes state back with its
        // response.
        req.scope = "snsapi_userinfo";
        req.state = "login";
        api.sendReq(req);
    }

    /**
     * Every check path calls this first, so a stale message from an earlier attempt or from the
     * other panel does not stay on screen.
     */
    private void clearErrors() {
        tvAccountError.setText("");
        tvPwdError.setText("");
        tvPhoneError.setText("");
        tvCodeError.setText("");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold; a cancelled picker or missing extras leaves the current
        // country as it was.
        if (requestCode == 10010 && resultCode == 10011 && data != null && data.getExtras() != null) {
            // The cast expects key_country to hold a Country; a null value is ignored below.
            Country picked = (Country) data.getExtras().getSerializable("key_country");
            if (picked != null) {
                country = picked;
                tvCountry.setText(getString(R.string.login_country_code, country.getCountryCode()));
            }
        } else if (requestCode == 10006 && resultCode == 10007) {
            // Registering logs the user in.
            loginSuccess();
        } else if (requestCode == 10012 && resultCode == 10013) {
            // After a reset the new password is entered with the phone number.
            etAccount.setText(AppPrefs.getLoginLastPhoneNumber());
            showMode(false);
        }
    }

    @Override
    public void loginSuccess() {
        // The result is set before the IM step, so even when the IM reply is 10051 the caller
        // still receives 10003.
        setResult(10003);
        // The IM account is fetched next and logged in; the screen closes when it answers (10051/10052).
        presenter.loadImToken();
    }

    @Override
    public void sendCodeSuccess() {
        // startCountDown comes from AbsSendCodeActivity and is given both the countdown text and
        // the get-code button.
        startCountDown(tvCountDown, tvGetCode);
    }

    @Override
    public void handleMessage(EventMessage message) {
        // A 10052 message carries an ImAccountAndTokenMode in obj; any other what except 10051 is
        // ignored and the screen stays open.
        if (message.what == 10052) {
            ImAccountAndTokenMode.ObjEntity im = ((ImAccountAndTokenMode) message.obj).getObj();
            IMMainManager.loginIM(im.getAccount(), im.getToken());
            finish();
        } else if (message.what == 10051) {
            finish();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String text) {
        // Goes through the common operation helper; it is used for the 20002 notice in onCreate
        // and for the missing-WeChat message.
        getCommonPperation().showToast(text);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // detachView runs once and the field is nulled, so a second call, or one made before
        // onCreate set the presenter, does nothing.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
