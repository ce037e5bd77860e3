/*
 * Requests the player's site list and turns each stream site into a SiteEntity.ObjEntity row for
 * the view, marking the row whose domain equals the configured site domain. Every callback checks
 * for a view first. There is no detach here, so once attached the view stays referenced.
 */
package com.ixleria.android.choosesite.presenter;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.choosesite.contract.ChooseSiteView;
import com.ixleria.android.choosesite.contract.SitePresenter;
import com.ixleria.android.model.SiteEntity;
import com.ixleria.android.player.model.Site;
import com.ixleria.android.player.model.SiteList;
import com.ixleria.android.utils.AppConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * The video sites through the player's site list (ApiProvider.getSiteList): its stream (fms) sites,
 * the one in use (AppConfig.getSiteDomain) marked.
 */
public class SitePresenterImpl implements SitePresenter {

    private ChooseSiteView view;

    @Override
    public void attachView(ChooseSiteView view) {
        this.view = view;
    }

    private ChooseSiteView getView() {
        return view;
    }

    @Override
    public void loadSites() {
        // The parameter map starts empty; getRequestMap adds whatever NetworkManager puts on its
        // requests.
        NetworkManager manager = NetworkManager.getInstance(BaseApplication.getBaseApplication());
        manager.requestByRxJava(ApiProvider.getService().getSiteList(manager.getRequestMap(new HashMap<String, String>())),
                new BaseResponseCallback<SiteList>() {
                    @Override
                    public void onRequestPre() {
                        if (getView() != null) {
                            getView().showLoading();
                        }
                    }

                    @Override
                    public void requestSuccess(SiteList siteList) {
                        if (getView() == null) {
                            return;
                        }
                        // Built fresh on each answer from the fms list only; other site lists in
                        // the response are not shown.
                        List<SiteEntity.ObjEntity> sites = new ArrayList<>();
                        for (Site site : siteList.getObj().getFmsList()) {
                            SiteEntity.ObjEntity entity = new SiteEntity.ObjEntity();
                            entity.setSiteName(site.getName());
                            entity.setSiteDomain(site.getSite());
                            // The row is marked only when its domain equals the saved domain
                            // exactly; if no site matches, no row comes checked.
                            entity.setSelect(site.getSite().equals(AppConfig.getInstance().getSiteDomain()));
                            sites.add(entity);
                        }
                        getView().showSites(sites);
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() != null) {
                            // On failure the loading view is hidden and the error's message is
                            // shown to the user.
                            getView().hideLoading();
                            getView().showMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onRequestComplete() {
                        if (getView() != null) {
                            getView().hideLoading();
                        }
                    }
                });
    }
}
