/*
 * Fetches a lesson's words through the KouYu service and reports the result to the attached view.
 * The request carries the stored sid plus whatever NetworkManager.getRequestMap adds. It runs
 * through NetworkManager's RxJava path, whose callback either passes on the words or signals a
 * request error. A missing or empty word list is treated the same as a request error.
 */
package com.ixleria.android.kouyu.spoken.words;

import com.ixleria.android.ApiResponse;
import com.ixleria.android.ApiResponseCallback;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.kouyu.KouYuApi;
import com.ixleria.android.kouyu.spoken.model.LessonWordsData;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WordsPresenterImpl extends WordsPresenter {

    private KouYuApi.KouYuService apiService = KouYuApi.getService();

    @Override
    public void loadWords(int lessonId) {
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());

        Observable<ApiResponse<LessonWordsData>> observable = apiService.fetchLessonWords(lessonId,NetworkManager.getInstance(
                BaseApplication.getBaseApplication()).getRequestMap(params));

        NetworkManager.getInstance(BaseApplication.getBaseApplication())
                .requestByRxJava(observable, new ApiResponseCallback<ApiResponse<LessonWordsData>>() {
                    @Override
                    public void onApiSuccess(ApiResponse<LessonWordsData> response) {
                        // The response can arrive after detachView, so the view is checked before
                        // it is used.
                        if (getView() != null) {
                            // A null response, null payload, null list or zero words all lead to
                            // the error panel instead of an empty list, so showWords always
                            // receives at least one word.
                            if (response == null || response.getObj() == null || response.getObj().getWords() == null
                                    || response.getObj().getWords().size() == 0) {
                                getView().showLoadError();
                            } else {
                                getView().showWords(response.getObj());
                            }
                        }
                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                        if (getView() != null) {
                            getView().showLoadError();
                        }

                    }
                });

    }
}
