package com.ixleria.android.home.my.mysafe;

import com.ixleria.android.message.BaseView;
import com.ixleria.android.model.SnsBindInfo;

/**
 * Account-security screen, told by SafeBindingPresenter when the cached user has been refreshed.
 */
public interface MySafeView extends BaseView {
    void onUserInfoLoaded();

    void onSnsBindInfoLoaded(SnsBindInfo info);

    /** The server refused to unbind the platform (code 9734). */
    void onUnbindRejected();
}
