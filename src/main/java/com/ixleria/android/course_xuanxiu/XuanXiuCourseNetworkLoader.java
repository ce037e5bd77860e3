/*
 * Fetches the elective course list from the coaching API and passes the result or the error to a
 * LoadCallback. A zero userProductId requests the list by season and product line; any other value
 * requests it by product id and product code. The session id is always sent, wrapped by the
 * network manager's request map.
 */
package com.ixleria.android.course_xuanxiu;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course_xuanxiu.model.XuanXiuCourseListResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class XuanXiuCourseNetworkLoader {
    private String productCode;
    private long userProductId;
    private int seasonId;
    private int productLine;

    public XuanXiuCourseNetworkLoader(String productCode, long userProductId, int seasonId, int productLine) {
        this.productCode = productCode;
        this.userProductId = userProductId;
        this.seasonId = seasonId;
        this.productLine = productLine;
    }

    public void fetchCourses(final LoadCallback<XuanXiuCourseListResponse> callback) {
        Map<String, String> params = new HashMap<>();
        // The session id is the only parameter set here; getRequestMap builds the final request
        // map from it.
        params.put("sid", AppPrefs.getSid());

        Observable<XuanXiuCourseListResponse> request;
        if (userProductId == 0) {
            request = CoachApis.coachService()
                    .getOptionCourses(seasonId, productLine, NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));

        } else {
            request = CoachApis.coachService()
                    .getOptionCourseList(userProductId, productCode, NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        }

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new BaseResponseCallback<XuanXiuCourseListResponse>() {
            @Override
            public void onRequestError(IxleriaException error) {
                if (callback != null) {
                    callback.onLoadFail(error);
                }
            }

            // Completion and pre-request hooks are unused; the caller learns the outcome only
            // through success or error.
            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(XuanXiuCourseListResponse response) {
                deliverSuccess(response);
            }

            public void deliverSuccess(XuanXiuCourseListResponse response) {
                // A null callback makes the request fire and forget.
                if (callback != null) {
                    callback.onLoadSuccess(response);
                }
            }
        });
    }


}
