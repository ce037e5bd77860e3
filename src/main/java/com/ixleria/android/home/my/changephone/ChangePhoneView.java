/*
 * Presenter callbacks for starting the code countdown and finishing a bind.
 */
package com.ixleria.android.home.my.changephone;

import com.ixleria.android.message.BaseView;

public interface ChangePhoneView extends BaseView {

    void startCountDown();

    void onBindSuccess();
}
