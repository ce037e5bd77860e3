package com.ixleria.android.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.InitParam;
import com.ixleria.android.model.LianTong;
import com.ixleria.android.model.UnReadMsg;
import com.ixleria.android.player.model.UpLoadProcess;
import com.ixleria.android.utils.AppConfig;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.FreeFlowManager;
import com.ixleria.downLoad.utils.DownloadPreferences;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONObject;

public class MainDataPresenter extends DataPresenter {
    private ApiProvider.ApiService api = ApiProvider.getService();

    @Override
    public void requestInit() {
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(AppPrefs.getSid())) {
            params.put("sid", AppPrefs.getSid());
        }
        Observable<InitParam> initParamOb = api.init(
                NetworkManager.getInstance(IxleriaApp.getInstance())
                        .getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(
                initParamOb, new BaseResponseCallback() {
                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(Object obj) {
                        onInitParam((InitParam) obj);
                    }

                    @Override
                    public void onRequestError(
                            net.ixleria.lib.net.IxleriaException exception) {
                    }

                    @Override
                    public void onRequestComplete() {
                    }

                    public void onInitParam(InitParam object) {
                        if (object != null && object.getObj() != null && object.getObj().getSets() != null) {
                            InitParam.ObjBean.SetsBean setsBean = object.getObj().getSets();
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
                                AppPrefs.setH5UnicomFreeFlowUrl(setsBean.getWapSet().getFreeDataUrl());
                                AppPrefs.setH5AppRecommentUrl(setsBean.getWapSet().getAndroidRecommendUrl());
                            }
                            if (setsBean.getStartPage() != null) {
                                AppPrefs.setAdStartTime(setsBean.getStartPage().getActiveTime());
                                AppPrefs.setAdPath(setsBean.getStartPage().getPictureLink());
                                AppPrefs.setAdImagePath(setsBean.getStartPage().getStartPicture());
                                AppPrefs.setAdShowDuration(setsBean.getStartPage().getKeepTime() * 1000);
                                Glide.with(IxleriaApp.getInstance()).load(setsBean.getStartPage().getStartPicture());
                            } else {
                                AppPrefs.setAdImagePath("");
                            }
                        }
                    }
                });
    }

    @Override
    public void requestUnreadMsg() {
        if (getView() == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());

        Observable<UnReadMsg> initParamOb = api.getUnReadMessage(
                NetworkManager.getInstance(IxleriaApp.getInstance())
                        .getRequestMap(params));

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(
                initParamOb, new BaseResponseCallback() {

                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(Object domain) {
                        onUnReadMsg((UnReadMsg) domain);
                    }

                    @Override
                    public void onRequestError(
                            net.ixleria.lib.net.IxleriaException exception) {
                    }

                    @Override
                    public void onRequestComplete() {
                    }

                    public void onUnReadMsg(UnReadMsg result) {
                        EventMessage message = EventMessage.obtain(getView());
                        message.what = 1;
                        message.obj = result;
                        message.send();
                    }
                });
    }

    @Override
    public void requestGateway() {
        final Request request = new Request.Builder().url(AppConfig.getInstance().getGatewayUrl()).build();
        NetworkManager.getInstance(IxleriaApp.getInstance())
                .getOkHttpClient().newCall(request)
                .enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        if (response.isSuccessful()) {
                            String message = null;
                            try {
                                message = response.body().string();
                                JSONObject object = new JSONObject(message);
                                if (object.has("ip")) {
                                    AppPrefs.setLongConnectionIp(object.getString("ip"));
                                    AppPrefs.setLongConnectionPort(object.getString("socket"));
                                }
                            } catch (Exception e) {

                            }
                        } else {
                            response.close();
                        }
                    }
                });

    }

    @Override
    public void uploadProgress(long productId, long courseId, long packageId, long videoId, int isRecommend) {
        UpLoadProcess process = new UpLoadProcess();
        process.setCourseId(courseId);
        UpLoadProcess.ProcessData processData = new UpLoadProcess.ProcessData();
        processData.setIsRecommend(isRecommend);
        processData.setNodeId(packageId);
        processData.setVideoId(videoId);
        processData.setProductId(productId);
        List<UpLoadProcess.ProcessData> list = new ArrayList<>();
        list.add(processData);
        process.setData(list);

        Map<String, String> map = new HashMap<>();
        map.put("sid", AppPrefs.getSid());
        Gson gson = new Gson();
        String upLoadStr = gson.toJson(process);
        map.put("datas", upLoadStr);

        Observable<BaseResponseMode> observable = api.uploadCache(
                NetworkManager.getInstance(IxleriaApp.getInstance())
                        .getRequestMap(map)
        );

        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(Object domain) {
                onUploadResult((BaseResponseMode) domain);
            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }

            public void onUploadResult(BaseResponseMode result) {

            }

        });
    }

    @Override
    public void requestUnicomStatus() {
        if (getView() == null) {
            return;
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());

        Observable<LianTong> observ = api.getFreeflowDomain(
                NetworkManager.getInstance(
                        IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(
                observ, new BaseResponseCallback() {

                    @Override
                    public void onRequestPre() {
                    }

                    @Override
                    public void requestSuccess(Object domain) {
                        onFreeflowDomain((LianTong) domain);
                    }

                    @Override
                    public void onRequestError(
                            net.ixleria.lib.net.IxleriaException exception) {
                        Log.i("WOTV", "-lianTong" + exception.toString());
                    }

                    @Override
                    public void onRequestComplete() {
                    }

                    public void onFreeflowDomain(LianTong domainObj) {
                        if (domainObj != null && domainObj.getObj() != null) {
                            if (domainObj.getObj().getStatus() == 1) {
                                AppPrefs.setLiantongDomain(domainObj.getObj()
                                        .getFinalDomain());
                                DownloadPreferences.getInstance(
                                        BaseApplication.getBaseApplication())
                                        .setLiantongDomain(domainObj.getObj().getFinalDomain());
                                AppPrefs.setLiantongMobileNumber(domainObj.getObj().getPhone
                                        ());
                                FreeFlowManager.getInstance().onFreeFlowOpened();

                            } else {
                                DownloadPreferences.getInstance(
                                        BaseApplication.getBaseApplication())
                                        .setLiantongFree(false);
                                AppPrefs.setIsLiantongFree(false);
                            }
                        }
                    }
                });
    }
}
