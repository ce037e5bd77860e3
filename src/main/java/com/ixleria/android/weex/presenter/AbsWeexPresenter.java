package com.ixleria.android.weex.presenter;

import com.ixleria.android.e.BasePresenter;
import com.ixleria.android.e.BaseView;

public abstract class AbsWeexPresenter extends BasePresenter<BaseView> {
    /**
     * Implementations fetch the Weex configuration and report back to the view.
     */
    public abstract void getWeexUrl();
}
