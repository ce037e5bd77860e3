package com.ixleria.android.home.mvp;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.UnReadFeedBackResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

/**
 * Asks for feedback replies for the stored session and reports the result to the view as an event
 * message.
 */
public class UnReadFeedBackPresenter extends HomePresenter {

    private ApiProvider.ApiService api = ApiProvider.getService();

    @Override
    public void loadData() {
        Map<String, String> map = new HashMap<>();
        // The request is keyed by the stored sid; getRequestMap builds the final parameters from
        // this map.
        map.put("sid", AppPrefs.getSid());
        Observable<UnReadFeedBackResponse> observable = api.getFeedbackReply(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(map));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(Object response) {
                showUnReadCount((UnReadFeedBackResponse) response);
            }

            public void showUnReadCount(UnReadFeedBackResponse response) {
                // The view may be gone by the time the response arrives; in that case the result
                // is dropped.
                if (getView() != null) {
                    EventMessage message = EventMessage.obtain(getView());
                    // 10038 carries the response and 10039 signals failure with null data, so
                    // receivers must tell them apart by what.
                    message.what = 10038;
                    message.obj = response;
                    message.send();

                }
            }

            @Override
            public void onRequestError(IxleriaException ke) {
                if (getView() != null) {
                    EventMessage message = EventMessage.obtain(getView());
                    message.what = 10039;
                    message.obj = null;
                    message.send();
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }


}
