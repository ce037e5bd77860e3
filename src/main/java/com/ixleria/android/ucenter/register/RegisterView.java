/*
 * Callbacks the registration presenter invokes in addition to those inherited from BaseView.
 */
package com.ixleria.android.ucenter.register;

import com.ixleria.android.message.BaseView;

public interface RegisterView extends BaseView {

    void startCountDown();

    void onRegisterSuccess();
}
