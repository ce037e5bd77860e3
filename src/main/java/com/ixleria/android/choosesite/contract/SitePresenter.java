package com.ixleria.android.choosesite.contract;

/** Loads the video sites the user can switch to. */
public interface SitePresenter {
    void attachView(ChooseSiteView view);

    void loadSites();
}
