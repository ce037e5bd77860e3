/*
 * Abstract presenter for LoginView that lists the operations the login screen drives: name and
 * password login, third-party login, mobile login with a code or a password, sending a code, and
 * fetching an IM token.
 */
package com.ixleria.android.ucenter.login;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

public abstract class LoginPresenter extends BasePresenter<LoginView> {
    public abstract void login(String userName, String password);
    public abstract void loginBySns(String domain, String domainUid, String domainUname, String accessToken);
    public abstract void loginByVerifyCode(String mobile, String verifyCode, Country country, String f);
    public abstract void loginByMobile(String mobile, String password, Country country);
    public abstract void sendCode(String mobile, Country country);
    public abstract void loadImToken();
}
