package com.ixleria.android.presenter;

import com.ixleria.android.event.BusEvent;

import net.ixleria.lib.net.IxleriaException;

/**
 * The register, retrieve and bind-mobile steps as AccountPresenter reports to them.
 */
public interface RetrievCallback {

    void onError(IxleriaException exception);

    /** A mobile was bound. */
    void onCommitSuccess();

    void onUserNameChecked(boolean registered);

    void onCodeSent();

    /** A register or password reset went through. */
    void onSubmitSuccess();

    void onMessage(String message);

    void showProgress();

    void hideProgress();

    void onEvent(BusEvent event);
}
