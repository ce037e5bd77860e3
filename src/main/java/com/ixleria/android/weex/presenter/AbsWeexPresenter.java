/*
 * Abstract presenter bound to a BaseView; subclasses must implement getWeexUrl.
 */
package com.ixleria.android.weex.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsWeexPresenter extends BasePresenter<BaseView> {
    public abstract void getWeexUrl();
}
