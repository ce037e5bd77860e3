package com.ixleria.android.choosesite.contract;

import android.app.Activity;
import android.content.Context;

import com.ixleria.android.model.SiteEntity;

import java.util.List;

/** The network (video site) switch screen, as its presenter drives it. */
public interface ChooseSiteView {
    void showMessage(String info);

    void showSites(List<SiteEntity.ObjEntity> siteList);

    Activity getActivity();

    Context getContext();

    void showLoading();

    void hideLoading();
}
