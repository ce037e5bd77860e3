package com.ixleria.android.home.mvp;

import com.ixleria.android.message.BasePresenter;

/**
 * Base for home-screen presenters; each subclass fetches its data and delivers it to a HomeView.
 */
public abstract class HomePresenter extends BasePresenter<HomeView> {

    public abstract void loadData();
}
