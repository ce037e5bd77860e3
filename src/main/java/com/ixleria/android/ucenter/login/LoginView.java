/*
 * Success callbacks that LoginPresenterImpl adds on top of BaseView for login and code sending.
 */
package com.ixleria.android.ucenter.login;

import com.ixleria.android.message.BaseView;

public interface LoginView extends BaseView {
    void loginSuccess();
    void sendCodeSuccess();
}
