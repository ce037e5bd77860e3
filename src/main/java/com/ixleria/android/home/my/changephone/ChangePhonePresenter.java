/*
 * Declares the two requests the change-number screen makes, with its view type fixed to
 * ChangePhoneView.
 */
package com.ixleria.android.home.my.changephone;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

public abstract class ChangePhonePresenter extends BasePresenter<ChangePhoneView> {

    public abstract void sendCode(String phone, Country country);

    public abstract void bindPhone(String phone, String oldPhone, String code, Country country);
}
