/*
 * Fetches one week of live-course data for a product, order and subject through getWeekLive, run
 * by NetworkManager's RxJava helper. The session id and the date range go into a map that
 * NetworkManager's getRequestMap processes. The product, order and subject ids are passed as
 * separate arguments. Success and error results are handed on to the LoadCallback.
 */
package com.ixleria.android.zhitongche.weektask.loader;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.zhitongche.api.ZTCApiProvider;
import com.ixleria.android.zhitongche.model.ZTCLiveCourseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

//interface for get live course data from remote server
public class LiveCourseRemote {
    /**
     * Obtained once, when the instance is created.
     */
    private ZTCApiProvider.ZTCApiService api = ZTCApiProvider.getApiService();
    private long productId;
    private String orderNo;

    private long subjectId;
    private String beginDate;
    private String endDate;

    public LiveCourseRemote(long productId, String orderNo,long subjectId,String beginDate,String endDate) {
        this.productId = productId;
        this.orderNo = orderNo;
        this.subjectId = subjectId;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public void load(final LoadCallback<ZTCLiveCourseResponse> callback) {
        // sid is read from AppPrefs at call time, so each load uses the session that is current
        // then.
        Map<String, String> requestData = new HashMap<>();
        requestData.put("sid", AppPrefs.getSid());
        requestData.put("beginDate", beginDate);
        requestData.put("endDate", endDate);

        Observable<ZTCLiveCourseResponse> observable = api.getWeekLive(productId, orderNo,subjectId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestData));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object responseObject) {
                // The response is cast to the live type before it is passed on.
                deliver((ZTCLiveCourseResponse) responseObject);
            }
            public void deliver(ZTCLiveCourseResponse liveCourseResponse) {
                if (callback != null) {
                    callback.onLoadSuccess(liveCourseResponse);
                }
            }
            // Nothing is done before or after the request; both hooks are empty.
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException ixleriaException) {
                // Errors reach the caller as the same IxleriaException; a null callback drops both
                // results and errors.
                if ( callback != null) {
                    callback.onLoadFail(ixleriaException);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
