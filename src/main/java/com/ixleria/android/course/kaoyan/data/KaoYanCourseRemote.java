/*
 * Fetches the course list for one season and product line from the coach service and forwards the
 * outcome to a LoadCallback. The constructor fixes which request is made; load sends only the
 * session id through getRequestMap and passes season and product line as separate arguments.
 */
package com.ixleria.android.course.kaoyan.data;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.model.KaoYanCourseResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class KaoYanCourseRemote {
    private CoachApis.CoachService coachService;
    private int seasonId, productLine, requestType;

    public KaoYanCourseRemote(int requestType, int seasonId, int productLine) {
        this.seasonId = seasonId;
        this.productLine = productLine;
        this.requestType = requestType;
        coachService = CoachApis.coachService();
    }

    public void load(final LoadCallback<KaoYanCourseResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        Observable<KaoYanCourseResponse> observable = null;
        // Only 30001 and 30002 select a request; both take the same season, product line and
        // request map.
        if(requestType == 30001) {
            observable = coachService.getKaoYanCourses(seasonId, productLine, NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        } else if(requestType == 30002) {
            observable = coachService.getQiujiCourses(seasonId, productLine, NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        }
        // Errors go to onLoadFail and successes to onLoadSuccess, each skipped when callback is
        // null; onRequestPre and onRequestComplete do nothing.
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if(callback != null) {
                    callback.onLoadFail(e);
                }
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(Object response) {
                handleResponse((KaoYanCourseResponse) response);
            }

            public void handleResponse(KaoYanCourseResponse response) {
                if(callback != null) {
                        callback.onLoadSuccess(response);
                }
            }
        });
    }
}
