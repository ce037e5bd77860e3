/*
 * Declares the domain-fetching action for presenters bound to a BaseView.
 */
package com.ixleria.android.netease;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class GetNetWorkDomainPresenter extends BasePresenter<BaseView> {

    public abstract void getDomains();

}
