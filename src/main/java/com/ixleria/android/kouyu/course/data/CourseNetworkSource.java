/*
 * Fetches a course from the network. load adds the session id to the caller's parameter map,
 * builds the request through KouYuApi and lets NetworkManager run it. The result or error is
 * passed to the given LoadCallback. The pre-request and completion hooks do nothing.
 */
package com.ixleria.android.kouyu.course.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.kouyu.model.KouYuCourseResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

class CourseNetworkSource {

    private long productId;
    /**
     * The request path segment passed to fetchCourse along with the product id.
     */
    private String path;
    private Map<String, String> params;
    private KouYuApi.KouYuService api;

    public CourseNetworkSource(long productId, String path, Map<String, String> params) {
        this.productId = productId;
        this.path = path;
        this.params = params;
        api = KouYuApi.getService();
    }

    public void load(final LoadCallback<KouYuCourseResponse> callback) {
        // Writes into the caller's map, so the sid stays in it after load and replaces any sid
        // already there.
        params.put("sid", AppPrefs.getSid());
        // getRequestMap turns the parameters into the map the service call sends.
        Observable<KouYuCourseResponse> response = api.fetchCourse(productId, path, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(response, new BaseResponseCallback<KouYuCourseResponse>() {

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(KouYuCourseResponse data) {
                handleResponse(data);
            }

            public void handleResponse(KouYuCourseResponse data) {
                // A null callback is allowed; the response or error is then dropped.
                if (callback != null) {
                    callback.onLoadSuccess(data);
                }
            }

            @Override
            public void onRequestError(IxleriaException ex) {
                if (callback != null) {
                    callback.onLoadFail(ex);
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
