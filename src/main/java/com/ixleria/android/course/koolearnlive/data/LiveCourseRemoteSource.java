/*
 * Requests a live-course response from the coach API for one user product, choosing the endpoint
 * by live type, and reports the outcome through a LoadCallback. Nothing changes after
 * construction, so each fetch call issues a fresh request.
 */
package com.ixleria.android.course.koolearnlive.data;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.api.CoachApis.CoachService;
import com.ixleria.android.course.LoadCallback;
import com.ixleria.android.course.live.model.KLiveCourseResponse;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class LiveCourseRemoteSource{
    private int liveType;
    private long userProductId;
    private CoachService courseService;


    public LiveCourseRemoteSource(int liveType,long userProductId) {
        this.liveType=liveType;
        this.userProductId=userProductId;
        courseService= CoachApis.coachService();
    }

    public void fetch(final LoadCallback<KLiveCourseResponse> callback){
        Map<String, String> params = new HashMap<>();
        // The session id from AppPrefs is put in the map, which NetworkManager.getRequestMap turns
        // into the request parameters.
        params.put("sid", AppPrefs.getSid());
        Observable<KLiveCourseResponse> requestData;
        // Only live types 1007 and 1008 have an endpoint. Any other type fails at once with an
        // IxleriaException of code 0 and an empty message, and no request is sent.
        if(liveType==1007){
            requestData= courseService.getOldClassLive(userProductId,NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        }else if(liveType==1008){
            requestData= courseService.getOldClassLiveWithService(userProductId, NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        }else{
            if(callback!=null) callback.onLoadFail(new IxleriaException(0,""));
            return;
        }
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(requestData,new BaseResponseCallback(){
            @Override
            public void requestSuccess(Object response) {
                 // The response is cast without a check, relying on the observable's element type.
                 handleResponse((KLiveCourseResponse)response);
            }

            public void handleResponse(KLiveCourseResponse response){
                if(callback!=null) callback.onLoadSuccess(response);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void onRequestError(IxleriaException error) {
                // Network and server errors go straight to the callback; with a null callback both
                // outcomes are dropped.
                if(callback!=null) callback.onLoadFail(error);
            }
        });
    }
}
