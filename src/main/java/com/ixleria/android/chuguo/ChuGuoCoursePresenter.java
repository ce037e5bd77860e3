/*
 * Declares the single operation a course presenter for a BaseView implements: loading a course by
 * order id and product id.
 */
package com.ixleria.android.chuguo;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class ChuGuoCoursePresenter extends BasePresenter<BaseView> {
    public abstract void loadCourse(String orderId, long productId);

}
