/*
 * Fetches the appointment service list for an order and product and hands it to the attached view.
 * It builds a parameter map with the stored sid, passes it through NetworkManager's getRequestMap,
 * and runs the CoachApis request via requestByRxJava. Success and failure both hide the view's
 * loading state. On success the response goes to the view as an EventMessage with what 40013; on
 * failure the error detail is toasted.
 */
package com.ixleria.android.fudaofuwu.appointment_tutor.presenter;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.model.AppointmentTutorListResponse;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class GetAppointmentListPresenterImpl extends AbsGetAppointmentListPresenter {

    @Override
    public void getAppointmentList(final String orderNo, long productId) {
        // productId is sent as its decimal string, so 42 becomes "42".
        Map<String, String> dataParamsMap = new HashMap<>();
        dataParamsMap.put("sid", AppPrefs.getSid());
        dataParamsMap.put("orderNo", orderNo);
        dataParamsMap.put("productId", productId + "");

        Observable<AppointmentTutorListResponse> observable =
                CoachApis.coachService().getServiceList(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(dataParamsMap));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<AppointmentTutorListResponse>() {
            // This presenter never calls showLoading; it only hides loading once a reply arrives.
            @Override
            public void onRequestPre() {
            }

            @Override
            public void requestSuccess(AppointmentTutorListResponse data) {
                // The view may be detached before the response arrives, so both callbacks do
                // nothing without it.
                if (getView() != null) {
                    getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    // The view's handleMessage must switch on 40013 to receive the list.
                    eventMessage.what = 40013;
                    eventMessage.obj = data;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException error) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(error.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {}


        });
    }
}
