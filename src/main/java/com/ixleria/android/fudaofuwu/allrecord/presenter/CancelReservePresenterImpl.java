/*
 * Implements the three cancellation requests against the coach service, and all three follow one
 * pattern. Each builds a parameter map with the session id from AppPrefs and the record id as
 * lessonRecordId. It sends the request through NetworkManager's RxJava helper and reports back to
 * the attached view. The view gets a loading indicator around the request, a toast on most
 * failures, and an EventMessage whose what code tells it which request succeeded. No state is kept
 * between calls.
 */
package com.ixleria.android.fudaofuwu.allrecord.presenter;

import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.model.CanceledDetailResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CancelReservePresenterImpl extends AbsCancelReservePresenter {
    @Override
    public void cancelReserve(long remarkId) {
        Map<String, String> params = new HashMap<>();
        params.put( "sid", AppPrefs.getSid());
        params.put( "lessonRecordId", remarkId + "");
        // The id goes both as a direct service argument and, through the map, as lessonRecordId;
        // the map passes through getRequestMap before it is sent.
        Observable<BaseResponseMode> request = CoachApis.coachService().cancelReserve(remarkId,
                NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                // getView() can be null when the response arrives, so every callback checks it and
                // otherwise drops the result without telling anyone.
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage message = EventMessage.obtain();
                    // Success carries no payload here; what=40019 alone tells the view the cancel
                    // request went through.
                    message.what = 40019;
                    getView().handleMessage(message);
                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    // The loading indicator shown here is hidden again by both the success and the
                    // error callback.
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    // The exception's detail text is shown to the user as it is.
                    getView().toast(e.getDetail());
                }
            }

            // Nothing happens here; both outcome callbacks already hide the loading indicator.
            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void getCancelDetail(long remarkId) {
        Map<String, String> params = new HashMap<>();
        params.put( "sid", AppPrefs.getSid());
        params.put( "lessonRecordId", remarkId + "");
        // Unlike the other two calls, the id reaches the service only through the parameter map.
        Observable<CanceledDetailResponse> request = CoachApis.coachService().getCancelDetail(
                NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new BaseResponseCallback<CanceledDetailResponse>() {
            @Override
            public void requestSuccess(CanceledDetailResponse canceledDetailResponse) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage message = EventMessage.obtain();
                    message.what = 40021;
                    // The parsed CanceledDetailResponse travels in message.obj under what=40021
                    // for the view to render.
                    message.obj = canceledDetailResponse;
                    getView().handleMessage(message);
                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    @Override
    public void conFirmCancelDetail(long remarkId) {
        Map<String, String> params = new HashMap<>();
        params.put( "sid", AppPrefs.getSid());
        params.put( "lessonRecordId", remarkId + "");
        // Same parameters as cancelReserve but sent to checkCancelReserve; on success the whole
        // response is handed to the view under what=40024.
        Observable<BaseResponseMode> request = CoachApis.coachService().checkCancelReserve(remarkId,
                NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode baseResponseMode) {
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage message = EventMessage.obtain();
                    message.what = 40024;
                    message.obj = baseResponseMode;
                    getView().handleMessage(message);
                }
            }

            @Override
            public void onRequestPre() {
                if (getView() != null) {
                    getView().showLoading();
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Error code 9769 is not toasted: it reaches the view as what=40025 with the
                    // detail string in obj, so the view can handle that outcome itself; any other
                    // code falls back to a toast.
                    if (e.getCode() == 9769) {
                        EventMessage message = EventMessage.obtain();
                        message.what = 40025;
                        message.obj = e.getDetail();
                        getView().handleMessage(message);
                    } else {
                        getView().toast(e.getDetail());
                    }
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
