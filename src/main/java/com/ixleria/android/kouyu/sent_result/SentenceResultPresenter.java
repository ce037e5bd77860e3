/*
 * Sends the sentence max-score upload to the server. uploadResults builds a request map from the
 * stored sid and the JSON datas, runs it through NetworkManager.getRequestMap, and passes the
 * uploadMaxScore observable to requestByRxJava. Every callback method is empty, so neither success
 * nor failure reaches the attached view.
 */
package com.ixleria.android.kouyu.sent_result;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class SentenceResultPresenter extends BasePresenter<BaseView> {

    private KouYuApi.KouYuService service;

    public SentenceResultPresenter() {
        service = KouYuApi.getService();
    }

    /**
     * The datas argument is sent as is; the activity passes a JSON array of UploadMaxScore
     * entries.
     */
    public void uploadResults(String datas) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("sid", AppPrefs.getSid());
        requestMap.put("datas", datas);
        Map<String, String> map = NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(requestMap);

        Observable<BaseResponseMode> observable = service.uploadMaxScore(map);
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(
                observable,
                new BaseResponseCallback<BaseResponseMode>() {
                    @Override
                    public void onRequestPre() {

                    }
                    @Override
                    public void requestSuccess(BaseResponseMode result) {

                    }
                    @Override
                    public void onRequestError(IxleriaException exception) {

                    }

                    @Override
                    public void onRequestComplete() {

                    }
                }
        );
    }
}
