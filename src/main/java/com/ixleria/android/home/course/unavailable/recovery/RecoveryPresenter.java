/*
 * Adds to BasePresenter the single recovery request the screen calls, keyed by order number and
 * product id.
 */
package com.ixleria.android.home.course.unavailable.recovery;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class RecoveryPresenter extends BasePresenter<BaseView> {
    public abstract void recoverCourse(String orderNo, long productId);
}
