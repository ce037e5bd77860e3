/*
 * Fetches the app's init configuration through ApiService.init, reports the outcome to the
 * attached view as an EventMessage, and saves the returned Weex URLs, H5 URLs and start-page ad
 * settings in AppPrefs. getWeexUrl builds the request and hands it to NetworkManager. The
 * anonymous BaseResponseCallback receives the result: it posts REQUEST_WEEX_SUCCESS with the
 * InitParam and then writes the preferences. It posts REQUEST_WEEX_ERROR when the response lacks
 * its settings or the request fails.
 */
package com.ixleria.android.weex.presenter;

import com.bumptech.glide.Glide;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.InitParam;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class WeexPresenterImpl extends AbsWeexPresenter {
  /**
   * Value of EventMessage.what that the view checks in handleMessage; on success, obj holds the
   * InitParam.
   */
  public static final int REQUEST_WEEX_SUCCESS = 1;
  public static final int REQUEST_WEEX_ERROR = 2;
  private ApiProvider.ApiService apiService;

  public WeexPresenterImpl() {
    // Resolved once per presenter and reused for every getWeexUrl call.
    apiService = ApiProvider.getService();
  }

  @Override
  public void getWeexUrl() {
    // With no view attached, no request is made, so no message can be posted.
    if (getView() == null) {
      return;
    }
    // The map carries no call-specific entries, so the request holds only what getRequestMap adds.
    Map<String, String> param = new HashMap<>();
    Observable<InitParam> observable = apiService.init(NetworkManager.getInstance(
      BaseApplication.getBaseApplication()).getRequestMap(param));
    NetworkManager.getInstance(BaseApplication.getBaseApplication())
                  .requestByRxJava(observable, new BaseResponseCallback<InitParam>() {
                    @Override
                    public void requestSuccess(InitParam initParam) {
                      // Success requires the response, its obj and its sets all to be non-null;
                      // any missing level falls through to the error message below.
                      if (initParam != null && initParam.getObj() != null
                        && initParam.getObj().getSets() != null) {
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = REQUEST_WEEX_SUCCESS;
                        eventMessage.obj = initParam;
                        // The view is notified before any AppPrefs values below are written.
                        eventMessage.sendToTarget();
                        InitParam.ObjBean.SetsBean setsBean = initParam.getObj().getSets();
                      //后台控制的配置
                        if (setsBean.getWeexSet() != null) {
                          AppPrefs.setWeexSelectCourse(setsBean.getWeexSet().getBuyUrl());
                          AppPrefs.setWeexMyMsg(setsBean.getWeexSet().getMessageUrl());
                          AppPrefs.setWeexFeedback(setsBean.getWeexSet().getFeedbackTypeUrl());
                          AppPrefs.setWeexMyFeedback(setsBean.getWeexSet().getUserFeedbackListUrl());
                        }
                        if (setsBean.getWapSet() != null) {
                          AppPrefs.setH5AskUrl(setsBean.getWapSet().getAskUrl());
                          AppPrefs.setH5FapUrl(setsBean.getWapSet().getFaqUrl());
                          AppPrefs.setH5MyOrderUrl(setsBean.getWapSet().getOrderUrl());
                        }
                        if (setsBean.getStartPage() != null) {
                          AppPrefs.setAdStartTime(setsBean.getStartPage().getActiveTime());
                          AppPrefs.setAdPath(setsBean.getStartPage().getPictureLink());
                          AppPrefs.setAdImagePath(setsBean.getStartPage().getStartPicture());
                          // keepTime is stored scaled by 1000; for example, a keepTime of 3 is
                          // saved as 3000.
                          AppPrefs.setAdShowDuration(setsBean.getStartPage().getKeepTime() * 1000);
                          // Preloading fetches the start picture into Glide's cache now, so it can
                          // load from the cache when the ad is later shown.
                          Glide.with(BaseApplication.getBaseApplication())
                                        .load(setsBean.getStartPage().getStartPicture())
                                        .preload();
                        } else {
                          // Without a start page, only the image path is cleared; the start time,
                          // link and duration keep their old values.
                          AppPrefs.setAdImagePath("");
                        }

                      } else {
                        EventMessage eventMessage = EventMessage.obtain(getView());
                        eventMessage.what = REQUEST_WEEX_ERROR;
                        eventMessage.sendToTarget();
                      }
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException e) {
                      // A failed request posts the same code as a response with missing data, so
                      // the view cannot tell the two apart.
                      EventMessage eventMessage = EventMessage.obtain(getView());
                      eventMessage.what = REQUEST_WEEX_ERROR;
                      eventMessage.sendToTarget();
                    }

                    @Override
                    public void onRequestComplete() {

                    }
                  });
  }
}
