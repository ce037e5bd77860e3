/*
 * Declares the two operations a contact-details presenter offers its BaseView: loading the user's
 * current details and submitting new QQ, mobile and Skype values.
 */
package com.ixleria.android.fudaofuwu.changereserveinfo.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsChangeReserveInfoPresenter extends BasePresenter<BaseView> {
    public abstract void getUserInfo();
    public abstract void changeUserInfo( String userQQ,
                                         String userMobile,
                                         String skypeAccount);
}
