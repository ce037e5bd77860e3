/*
 * Presenter contract for the registration screen: concrete subclasses send the verification code
 * and perform registration, with the country optional, and report to a RegisterView.
 */
package com.ixleria.android.ucenter.register;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

public abstract class RegisterPresenter extends BasePresenter<RegisterView> {

    public abstract void sendVerifyCode(String phone, Country country);

    public abstract void register(String phone, String code, Country country, String fParam);
}
