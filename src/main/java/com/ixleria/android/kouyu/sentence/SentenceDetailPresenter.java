/*
 * Loads the sentence detail for one lesson over the network and passes the parsed response to the
 * attached view as an event message. loadDetail shows the loading state, adds the session id to
 * the caller's parameter map and builds the request through the shared NetworkManager. It then
 * subscribes a callback: on success the callback hides loading and sends message 10023 carrying
 * the SenDetailResponse, and on error it passes the exception to the application handler and hides
 * loading.
 */
package com.ixleria.android.kouyu.sentence;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.kouyu.model.SenDetailResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

class SentenceDetailPresenter extends BasePresenter<BaseView> {

    /**
     * Fetched once when the presenter is constructed and reused for every loadDetail call.
     */
    private KouYuApi.KouYuService api = KouYuApi.getService();

    public SentenceDetailPresenter() {
    }

    /**
     * Adds "sid" to the caller's map, so maps must be non-null and mutable. getView() is used
     * unchecked on the first line, so a view must be attached before this is called.
     */
    public void loadDetail(long lessonId, Map<String, String> maps) {
        getView().showLoading();
        maps.put("sid", AppPrefs.getSid());
        Observable<SenDetailResponse> observable = api.fetchSentences(lessonId,
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(maps));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable,
                new BaseResponseCallback() {
                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException ke) {
                        BaseApplication.dealWithException(ke);
                        // The view may have detached while the request was in flight, so it is
                        // checked before loading is hidden.
                        if (getView() != null)
                            getView().hideLoading();
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    @Override
                    public void requestSuccess(Object result) {
                        // The cast relies on the callback delivering the same type the observable
                        // emits, here SenDetailResponse.
                        showDetail((SenDetailResponse) result);
                    }

                    private void showDetail(SenDetailResponse result) {
                        if (getView() != null) {
                            getView().hideLoading();
                            // notify the view that the sentence detail has loaded
                            EventMessage message = EventMessage.obtain(getView());
                            // Receivers pick out this result by the what code 10023 and read the
                            // response from obj.
                            message.what = 10023;
                            message.obj = result;
                            message.send();
                        }
                    }
                });
    }
}
