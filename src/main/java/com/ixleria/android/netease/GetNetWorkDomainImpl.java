/*
 * Fetches the domain list for the current session and delivers it to the attached view as an event
 * message. getDomains puts the stored sid into a map and passes it through the network manager's
 * getRequestMap. It then asks the API service for the domains and runs the request through
 * requestByRxJava. The callback posts the result as message 10017 or reports an error to the view.
 */
package com.ixleria.android.netease;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class GetNetWorkDomainImpl extends GetNetWorkDomainPresenter {

    @Override
    public void getDomains() {
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<DoMain> observable = ApiProvider.getService().getDomains(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<DoMain>() {
            @Override
            public void requestSuccess(DoMain data) {
                // A message is sent only for a non-empty list. Null data, null obj, and null or
                // empty domains end with nothing sent; a request error hides loading and is shown.
                if (null!=data&&data.getObj()!=null&&data.getObj().getDomains()!=null&&data.getObj().getDomains().size()!=0) {
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10017;
                    message.obj = data.getObj().getDomains();
                    message.send();
                }
            }

            // Neither the pre-request nor the completion hook does anything, so loading changes
            // only on error or in whoever receives message 10017.
            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                // With no attached view the error is dropped silently.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }
        });
    }
}
