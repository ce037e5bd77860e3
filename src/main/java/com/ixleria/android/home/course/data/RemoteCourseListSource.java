/*
 * Requests the course list from the coach API with the session id from prefs, passing the map
 * through NetworkManager.getRequestMap and running the call via requestByRxJava. The result is
 * cast to CourseListResponse and forwarded to onLoadSuccess, and errors go to onLoadFail. The pre
 * and complete hooks do nothing.
 */
package com.ixleria.android.home.course.data;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.model.CourseListResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class RemoteCourseListSource implements CourseListSource<CourseListResponse> {
    private CoachApis.CoachService apiService;

    public RemoteCourseListSource() {
        apiService = CoachApis.coachService();
    }

    @Override
    public void load(final LoadCallback<CourseListResponse> callback) {
        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Observable<CourseListResponse> observable = apiService.getCourseList(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(map));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object result) {
                final CourseListResponse response = (CourseListResponse) result;
                handleResponse(response);
            }

            public void handleResponse(CourseListResponse response) {
                // A null callback still sends the request, but the result is dropped.
                if (callback != null) {
                    callback.onLoadSuccess(response);
                }
            }


            @Override
            public void onRequestError(IxleriaException error) {
                if (callback != null) {
                    callback.onLoadFail(error);
                }
            }

            @Override
            public void onRequestComplete() {
            }
        });
    }
}
