/*
 * Loads the phone country list by calling the init endpoint and passes the result to the attached
 * CountryView. A transport error and a response without a usable list both end in showNetError.
 * Nothing is reported when no view is attached.
 */
package com.ixleria.android.ucenter.global;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.model.InitParam;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CountryPresenterImpl extends CountryPresenter {
    private ApiProvider.ApiService apiService = ApiProvider.getService();

    @Override
    public void loadCountries() {
        // No endpoint-specific parameters are added; the request carries only what getRequestMap
        // puts into the map.
        Map<String, String> map = new HashMap<>();
        Observable<InitParam> observable = apiService.init(
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestComplete() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().showNetError();
                }
            }

            @Override
            public void requestSuccess(Object data) {
                handleResult((InitParam) data);
            }

            private void handleResult(InitParam initParam) {
                if (getView() != null) {
                    // Walks InitParam to obj to sets to phoneCountry. A null at any step, or an
                    // empty list, is reported as a network error, so showCountries only ever
                    // receives a non-empty list.
                    if (initParam != null && initParam.getObj() != null
                            && initParam.getObj().getSets() != null && initParam.getObj().getSets().getPhoneCountry()!= null
                            && initParam.getObj().getSets().getPhoneCountry().size() != 0) {
                        getView().showCountries(initParam.getObj().getSets().getPhoneCountry());
                    } else {
                        getView().showNetError();
                    }
                }
            }
        });
    }
}
