/*
 * Requests the consolidation practice data for a chosen practice id and routes the outcome to the
 * attached view. selectPractice puts the session id into a parameter map and passes that map
 * through NetworkManager.getRequestMap. NetworkManager then runs the resulting observable. The
 * callback shows the data only when it carries a non-empty practice list. Otherwise it shows the
 * empty state, including on request errors. Every view call is skipped while getView() returns
 * null.
 */
package com.ixleria.android.kouyu.spoken.words.steady;

import com.ixleria.android.ApiResponse;
import com.ixleria.android.ApiResponseCallback;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.kouyu.spoken.model.WordsSteady;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WordsSteadyPresenterImpl extends WordsSteadyPresenter {

    private KouYuApi.KouYuService service = KouYuApi.getService();
    @Override
    public void selectPractice(int selectedId) {
        Map<String,String> requestMap =  new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        // The practice id travels as a separate argument of fetchConsolidatedWords, outside the
        // request map.
        Observable<ApiResponse<com.ixleria.android.kouyu.spoken.model.WordsSteady>> observable= service.fetchConsolidatedWords(selectedId,NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new ApiResponseCallback<ApiResponse<com.ixleria.android.kouyu.spoken.model.WordsSteady>>(){
            @Override
            public void onApiSuccess(ApiResponse<com.ixleria.android.kouyu.spoken.model.WordsSteady> response) {
                if(getView()!=null){
                    if(response!=null&&response.getObj()!=null){
                        // A null list and an empty list both fall to showEmpty, so showWordsSteady
                        // only ever receives data with at least one practice.
                        if(response.getObj().getConsolidPractices()!=null&&response.getObj().getConsolidPractices().size()!=0){
                            getView().showWordsSteady(response.getObj());
                        }else {
                            getView().showEmpty();
                        }
                    }else {
                        getView().showEmpty();
                    }
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if(getView()!=null){
                    getView().showEmpty();
                }
            }
        });
    }
}
