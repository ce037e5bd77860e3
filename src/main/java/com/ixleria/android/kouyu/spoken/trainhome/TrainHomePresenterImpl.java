/*
 * Fetches a lesson's training-home data over the network and reports it to the attached
 * TrainHomeView. The request carries the session id plus the common request map built by
 * NetworkManager. A reply counts as success only when it holds at least one detail tag. isRefresh
 * is passed through unchanged, so the view can choose between a toast and its error layout.
 */
package com.ixleria.android.kouyu.spoken.trainhome;

import com.ixleria.android.ApiResponse;
import com.ixleria.android.ApiResponseCallback;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.kouyu.KouYuApi.KouYuService;
import com.ixleria.android.kouyu.spoken.model.TrainHomeData;
import com.ixleria.android.utils.AppPrefs;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class TrainHomePresenterImpl extends TrainHomePresenter {

    private KouYuService repository = KouYuApi.getService();

    @Override
    public void loadTrainHome(long productId, String orderNo, int lessonId, final boolean isRefresh) {

        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", AppPrefs.getSid());

        io.reactivex.Observable<ApiResponse<TrainHomeData>> enqueue = repository.fetchLessonDetail(productId, orderNo, lessonId, NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(paramMap));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(enqueue, new ApiResponseCallback<ApiResponse<TrainHomeData>>() {
            @Override
            public void onApiSuccess(ApiResponse<TrainHomeData> response) {

                // The view is null once detachView has run, so a late reply is dropped.
                if (getView() == null) return;

                // A missing body, null tags or an empty tag list counts as a failure, since the
                // screen would have no card to show.
                if (response != null && response.getObj() != null && response.getObj().getDetailTags() != null && response.getObj().getDetailTags().size() != 0) {
                    getView().showTrainHome(response.getObj(), isRefresh);
                } else {
                    getView().showLoadFailure(isRefresh);
                }
            }

            @Override
            public void onRequestError(IxleriaException e) {
                // Network and API errors take the same failure path as an empty reply.
                if (getView() != null) getView().showLoadFailure(isRefresh);
            }
        });
    }


}
