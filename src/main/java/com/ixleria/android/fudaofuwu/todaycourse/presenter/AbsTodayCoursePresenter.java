/*
 * Declares the call that loads a course list for one order and product, with results going to a
 * BaseView.
 */
package com.ixleria.android.fudaofuwu.todaycourse.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsTodayCoursePresenter extends BasePresenter<BaseView> {

    public abstract void getCourseList(String orderNo,long productId);

}
