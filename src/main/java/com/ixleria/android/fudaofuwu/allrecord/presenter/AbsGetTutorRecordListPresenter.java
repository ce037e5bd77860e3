/*
 * Abstract presenter contract for loading a list of tutoring records for an order and product;
 * each subclass decides what the three trailing numeric arguments mean.
 */
package com.ixleria.android.fudaofuwu.allrecord.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsGetTutorRecordListPresenter extends BasePresenter<BaseView> {
    public abstract void getTutorRecordList(String orderNo, long productId, int serviceType, int type, long lastItemStarttime);
}
