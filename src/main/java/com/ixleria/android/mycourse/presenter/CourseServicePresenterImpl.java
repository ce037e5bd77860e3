/*
 * Loads the services of an old-class account for its services tab. It shows progress, reads the
 * account through OldClassLoader with the last flag set to true, and copies each service model
 * into a CourseService. The finished list goes to the view; a failure ends progress with a fixed
 * message.
 */
package com.ixleria.android.mycourse.presenter;

import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.CourseServiceModel;
import com.ixleria.android.model.KooelarnCourseServiceList;
import com.ixleria.android.oldclass.data.OldClassLoader;
import com.ixleria.android.oldclass.model.IxleriaResponse;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.greendao.dao.CourseService;

import net.ixleria.lib.net.IxleriaException;

/**
 * The services of an old-class account, as the old-class loader reads them with its courses
 * (cached, then from the server).
 */
public class CourseServicePresenterImpl extends ViewPresenter<CourseServiceView> implements CourseServicePresenter {

    @Override
    public void loadCourseServices(String accountId) {
        if (view != null) view.showProgress();
        // accountId must be a decimal long, or Long.parseLong throws NumberFormatException here,
        // after showProgress has already run; the trailing true is the flag MyCoursePresenter
        // passes as remote.
        new OldClassLoader(AppPrefs.getUserId(), Long.parseLong(accountId), "").load(new LoadCallback<IxleriaResponse>() {
            @Override
            public void onLoadSuccess(IxleriaResponse response) {
                final KooelarnCourseServiceList list = new KooelarnCourseServiceList();
                // A null response, object or service list still delivers an empty list, so the tab
                // leaves its progress state in every success case.
                if (response != null && response.getObj() != null && response.getObj().getServiceList() != null) {
                    for (CourseServiceModel model : response.getObj().getServiceList()) {
                        // Only the service's own fields are copied; no user id or product id is
                        // set on these services.
                        CourseService service = new CourseService();
                        service.setName(model.getName());
                        service.setType(model.getType());
                        service.setWapUrl(model.getWapUrl());
                        service.setActionType(model.getActionType());
                        service.setSupport(model.isSupport());
                        list.getObj().add(service);
                    }
                }
                onView(() -> {
                    view.hideProgress();
                    view.onCourseServiceListLoaded(list);
                });
            }

            @Override
            public void onLoadFail(final IxleriaException error) {
                onView(() -> {
                    view.hideProgress();
                    view.showMessage("加载失败,请重试");
                });
            }
        }, true);
    }
}
