/*
 * Uploads a lesson's word score to the server through KouYuApi. uploadScores adds the stored sid
 * to the JSON payload, lets NetworkManager build the final request map, and runs the call with
 * RxJava. Every callback is empty, so the activity learns nothing of success or failure.
 */
package com.ixleria.android.kouyu.spoken.score;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WordsScorePresenter extends ScorePresenterBase {

    private KouYuApi.KouYuService service;

    /**
     * The service is fetched once per presenter, when WordsScoreActivity creates it.
     */
    public WordsScorePresenter() {
        this.service = KouYuApi.getService();
    }

    /**
     * datas is the JSON array built by WordsScoreActivity.uploadScore; it is sent as one value
     * under the key datas, next to sid.
     */
    public void uploadScores(String datas) {
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("sid", AppPrefs.getSid());
        paramMap.put("datas", datas);
        Observable<BaseResponseMode> loadBaseResponseData = service.uploadMaxScore(NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRequestMap(paramMap));

        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(loadBaseResponseData, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void requestSuccess(BaseResponseMode Object) {

            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }
        });
    }
}
