/*
 * Sends the coach report request for one lesson record and routes the reply back to the attached
 * view. getCoachReport builds a parameter map from the stored sid and the record id. It then hands
 * an RxJava observable and a callback to NetworkManager. On success the callback hides loading and
 * passes the response to the view as an EventMessage with what 40007. On error it hides loading
 * and toasts the exception detail. Both paths do nothing if the view was detached before the reply
 * arrived.
 */
package com.ixleria.android.fudaofuwu;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.fudaofuwu.model.CoachReportResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class CoachPresenterImpl extends AbsCoachPresenter {
    @Override
    public void getCoachReport(long lessonRecordId) {
        //处理参数
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        // The id is sent as a decimal string, so record 123 becomes "123".
        params.put("lessonRecordId", "" + lessonRecordId);
        // getRequestMap turns the raw parameters into the map the service call sends.
        Observable<CoachReportResponse> observable = CoachApis.coachService().getReportRecords(
                NetworkManager
                        .getInstance(IxleriaApp.getInstance())
                        .getRequestMap(params));
        BaseResponseCallback<CoachReportResponse> callback = new BaseResponseCallback<CoachReportResponse>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(CoachReportResponse response) {

                // The view is re-read on each use because it may be detached while the request is
                // in flight.
                if (CoachPresenterImpl.this.getView() != null) {
                    CoachPresenterImpl.this.getView().hideLoading();
                    EventMessage eventMessage = EventMessage.obtain();
                    // 40007 is the code the activities' handleMessage switches on, so both sides
                    // must use the same number.
                    eventMessage.what = 40007;
                    eventMessage.obj = response;
                    CoachPresenterImpl.this.getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // Errors hide loading just as success does; without this the indicator would stay
                // up after a failure.
                if (CoachPresenterImpl.this.getView() != null) {
                    CoachPresenterImpl.this.getView().hideLoading();
                    CoachPresenterImpl.this.getView().toast(exception.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        };
        // The request only starts here, after the callback is built.
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, callback);
    }
}
