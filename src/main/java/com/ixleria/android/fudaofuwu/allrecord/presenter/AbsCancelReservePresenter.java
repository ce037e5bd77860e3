/*
 * Abstract presenter contract for cancelling a reservation, fetching its cancellation details and
 * confirming the cancellation, each keyed by a record id.
 */
package com.ixleria.android.fudaofuwu.allrecord.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsCancelReservePresenter extends BasePresenter<BaseView> {
    public abstract void cancelReserve(long remarkId);
    public abstract void getCancelDetail(long remarkId);
    public abstract void conFirmCancelDetail(long remarkId);
}
