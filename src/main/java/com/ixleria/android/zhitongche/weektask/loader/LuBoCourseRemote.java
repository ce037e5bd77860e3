/*
 * Fetches one week of LuBo course data for a product, order and subject through getWeekCourse, run
 * by NetworkManager's RxJava helper. The session id and the date range go into a map that
 * getRequestMap processes. The product, order and subject ids are passed as separate arguments.
 * Success and error results are handed on to the LoadCallback.
 */
package com.ixleria.android.zhitongche.weektask.loader;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.zhitongche.api.ZTCApiProvider;
import com.ixleria.android.zhitongche.model.ZTCLuBoCourseResponse;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

//loads LuBo course data from the remote server
public class LuBoCourseRemote {

    /**
     * Obtained once, when the instance is created.
     */
    private ZTCApiProvider.ZTCApiService api = ZTCApiProvider.getApiService();
    private long productId;
    private String orderNo;

    private long subjectId;
    private String beginDate;
    private String endDate;



    public LuBoCourseRemote(long productId, String orderNo,long subjectId, String beginDate,String endDate) {
        this.productId = productId;
        this.orderNo = orderNo;
        this.subjectId = subjectId;
        this.beginDate = beginDate;
        this.endDate = endDate;
    }

    public void load(final LoadCallback<ZTCLuBoCourseResponse> callback) {
        Map<String, String> requestData = new HashMap<>();
        // sid is read from AppPrefs at call time, so each load uses the session that is current
        // then.
        requestData.put("sid", AppPrefs.getSid());
        requestData.put("beginDate", beginDate);
        requestData.put("endDate", endDate);
        Observable<ZTCLuBoCourseResponse> observable = api.getWeekCourse(productId, orderNo,subjectId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestData));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object responseObject) {
                // The response is cast to the LuBo type before it is passed on.
                deliver((ZTCLuBoCourseResponse) responseObject);
            }

            public void deliver(ZTCLuBoCourseResponse luBoCourseResponse) {
                if (callback != null) {
                    callback.onLoadSuccess(luBoCourseResponse);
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
