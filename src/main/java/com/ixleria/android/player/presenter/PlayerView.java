/*
 * Callbacks through which BasePlayerPresenter reports site-list results, successful progress
 * uploads and removal of a failed download.
 */
package com.ixleria.android.player.presenter;

import com.ixleria.android.message.BaseView;
import com.ixleria.android.player.model.SiteList;

public interface PlayerView extends BaseView {
    void getSiteSuccess(SiteList siteList);
    void getSiteError();

    void uploadVideoProcessSuccess();
    void removeErrorVideoSucces();
}
