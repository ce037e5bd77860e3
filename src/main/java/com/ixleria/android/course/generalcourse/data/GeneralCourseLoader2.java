/*
 * Builds one course-schedule request, sends it and passes the result to a LoadCallback. One
 * constructor fixes a product id, and the other fixes a request type, a user product id and a user
 * id. loadCourse chooses the service call from these values and attaches a parameter map that
 * carries the stored sid. It then hands the Observable to the NetworkManager, whose callbacks
 * forward success or error to the caller's callback when that callback is non-null.
 */
package com.ixleria.android.course.generalcourse.data;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.CourseApis;
import com.ixleria.android.api.CourseApis.CourseService;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.generalcourse.model.GeneralCourseResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class GeneralCourseLoader2 {


    private CourseService courseApi;
    /**
     * Zero unless the single-argument constructor sets it; any nonzero value takes precedence over
     * requestType in loadCourse.
     */
    private long productId;
    private long userProductId;
    private String userId;
    /**
     * Read only when productId is zero; loadCourse maps 20001, 20002, 20005, 20006 and 20011 to a
     * service call.
     */
    private int requestType;

    public GeneralCourseLoader2(int requestType, long userProductId, String userId) {
        this.courseApi = CourseApis.courseService();
        this.userProductId = userProductId;
        this.userId = userId;
        this.requestType = requestType;
    }

    public GeneralCourseLoader2(long productId) {
        this.productId = productId;
        this.courseApi = CourseApis.courseService();
    }

    public void loadCourse(final LoadCallback<GeneralCourseResponse> callback) {

        // Only the sid entry is put here; getRequestMap receives this map for whichever call is
        // chosen below.
        Map<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("sid", AppPrefs.getSid());
        Observable<GeneralCourseResponse> requestObservable = null;


        // The request used depends on the product type code
        if (productId != 0) {
            requestObservable =
                    courseApi.getOptionSchedule(productId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(dataMap));
        } else if (requestType == 20002) {
            // 20002 and 20006 issue the identical getGeneralCourse call with the same arguments.
            requestObservable = courseApi.getGeneralCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()
            ).getRequestMap(dataMap));
        } else if (requestType == 20006) {
            requestObservable = courseApi.getGeneralCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(dataMap));
        } else if (requestType == 20001) {
            // 20001 and 20011 both go to getTongyongCourse.
            requestObservable = courseApi.getTongyongCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(dataMap));
        } else if (requestType == 20005) {
            requestObservable = courseApi.getDirectTrainCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(dataMap));
        } else if (requestType == 20011) {
            requestObservable = courseApi.getTongyongCourse(userProductId, userId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(dataMap));
        }


        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(requestObservable, new BaseResponseCallback() {
            @Override
            public void requestSuccess(Object result) {
                // The result is cast to GeneralCourseResponse, which matches the element type of
                // every Observable assigned above.
                notifySuccess((GeneralCourseResponse) result);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {
                // With a null callback the error is dropped; the success path makes the same null
                // check in notifySuccess.
                if (callback != null) {
                    callback.onLoadFail(exception);
                }
            }

            @Override
            public void onRequestComplete() {

            }

            public void notifySuccess(GeneralCourseResponse response) {
                if (callback != null) {
                    callback.onLoadSuccess(response);
                }
            }
        });


    }


}
