/*
 * Declares the presenter contract for loading appointment services by order number and product id.
 */
package com.ixleria.android.fudaofuwu.appointment_tutor.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsGetAppointmentListPresenter extends BasePresenter<BaseView> {
    public abstract void getAppointmentList(String orderNo, long productId);
}
