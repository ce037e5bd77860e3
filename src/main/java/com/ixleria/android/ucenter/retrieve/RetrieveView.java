/*
 * Screen callbacks the retrieve presenter uses beyond those of BaseView.
 */
package com.ixleria.android.ucenter.retrieve;

import com.ixleria.android.message.BaseView;

public interface RetrieveView extends BaseView {

    void onCodeSent();

    void onPhoneNotRegistered();

    void onResetSuccess();

}
