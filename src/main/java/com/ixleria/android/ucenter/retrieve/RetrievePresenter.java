/*
 * Declares the two requests the retrieve screen makes, with the presenter bound to a RetrieveView
 * through BasePresenter.
 */
package com.ixleria.android.ucenter.retrieve;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.ucenter.model.Country;

public abstract class RetrievePresenter extends BasePresenter<RetrieveView> {

    public abstract void sendCode(String phone,Country country);

    public abstract void resetPassword(String phone, String verify_code, String password,Country country);

}
