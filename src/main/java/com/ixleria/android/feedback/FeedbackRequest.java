/*
 * Collects the fields of one feedback report and posts them to the server. Setters only store
 * values. send copies every field into a string map along with the session id from AppPrefs, then
 * postFeedback runs the rest inside an RxJava Observable subscribed on the computation scheduler.
 * There, if errorUrl is an http(s) address, extractDomain cuts out its host and passes it to
 * CommonUtils.getHostIp. The result is added as errorDomainIp, and the map is submitted through
 * ApiProvider and NetworkManager. The showToast flag decides whether the user sees a toast on
 * success or on network failure.
 */
package com.ixleria.android.feedback;

import android.text.TextUtils;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.CommonUtils;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class FeedbackRequest {
    /**
     * Text fields start as empty strings, so unset ones are sent as empty values.
     */
    private String downloadSpeed = "";
    private String errorDesc = "";
    /**
     * Set inside postFeedback, not by a setter; it keeps its current value, empty at first, unless
     * errorUrl starts with http.
     */
    private String errorDomainIp = "";
    private String errorUrl = "";
    private String feedbackDesc = "";
    private String sessionId = "";
    private String timeSpeed = "";
    private String resolPower = "";
    private String netType = "";
    private String diskSpace = "";
    private String phoneBrand = "";
    private String systemVersion = "";

    private long nodeId;
    private long productId;
    private long unitId;
    private long courseId;

    /**
     * Hold enum codes when set through FeedbackSender; ids and codes default to 0 when never set.
     */
    private int courseType;
    private int errorCode;
    private int errorType;
    private int feedbackType;
    private int type;
    private int hlsType;

    public void setHlsType(int hlsType) {
        this.hlsType = hlsType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    /**
     * 0 其他，1 在线播放，2 离线播放
     */
    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public void setErrorUrl(String errorUrl) {
        this.errorUrl = errorUrl;
    }

    public void setFeedbackDesc(String feedbackDesc) {
        this.feedbackDesc = feedbackDesc;
    }

    public void setFeedbackType(int feedbackType) {
        this.feedbackType = feedbackType;
    }

    public void setNodeId(long nodeId) {
        this.nodeId = nodeId;
    }

    public void setProductId(long productId) {
        this.productId = productId;
    }

    /**
     * @param type 1：主动反馈 2：被动反馈
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setTimeSpeed(String timeSpeed) {
        this.timeSpeed = timeSpeed;
    }

    public void setResolPower(String resolPower) {
        this.resolPower = resolPower;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setDiskSpace(String diskSpace) {
        this.diskSpace = diskSpace;
    }

    public void setUnitId(long unitId) {
        this.unitId = unitId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public void setPhoneBrand(String phoneBrand) {
        this.phoneBrand = phoneBrand;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    /**
     * Every key is put in the map even when its field was never set; showToast only reaches the
     * request callbacks.
     */
    public void send(final boolean showToast) {

        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        // Appending "" turns each number into its decimal text, e.g. courseType 2 becomes "2".
        params.put("courseType", courseType + "");
        params.put("downloadSpeed", downloadSpeed);
        params.put("errorCode", errorCode + "");
        params.put("errorDesc", errorDesc);
        params.put("errorType", errorType + "");
        params.put("errorUrl", errorUrl);
        params.put("feedbackDesc", feedbackDesc);
        params.put("feedbackType", feedbackType + "");
        params.put("nodeId", nodeId + "");
        params.put("productId", productId + "");
        params.put("type", type + "");
        params.put("hlsType", hlsType + "");
        params.put("timeSpeed", timeSpeed);
        params.put("resolPower", resolPower);
        params.put("netType", netType);
        params.put("diskSpace", diskSpace);
        params.put("unitId", unitId + "");
        params.put("courseId", courseId + "");
        params.put("phoneBrand", phoneBrand);
        params.put("systemVersion", systemVersion);

        postFeedback(params, showToast);
    }

    /**
     * Mutates params in place by adding errorDomainIp before submitting it.
     */
    private void postFeedback(final Map<String, String> params, final boolean showToast) {

        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) {

                //post feedback
                if (!TextUtils.isEmpty(errorUrl) && errorUrl.startsWith("http")) {
                    String domain = extractDomain(errorUrl);
                    errorDomainIp = CommonUtils.getHostIp(domain, true);
                }
                // Added here rather than in send because the lookup only runs once the Observable
                // is subscribed on the computation scheduler.
                params.put("errorDomainIp", errorDomainIp);

                // NetworkManager first turns the parameters into its request map, then
                // requestByRxJava runs the submitFeedback call and reports through the callback
                // below.
                Observable<BaseResponseMode> feedbackRequest = ApiProvider.getService().submitFeedback(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(params));
                NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(feedbackRequest, new BaseResponseCallback() {
                    @Override
                    public void requestSuccess(Object data) {
                        handleSuccess((BaseResponseMode) data);
                    }

                    @Override
                    public void onRequestPre() {

                    }

                    @Override
                    public void onRequestError(IxleriaException exception) {
                        // With showToast false a failure is silent; the toast says the network
                        // connection failed and asks the user to retry later.
                        if (showToast) {
                            BaseApplication.toast("网络连接失败，请稍后重试");
                        }
                    }

                    @Override
                    public void onRequestComplete() {

                    }

                    public void handleSuccess(BaseResponseMode result) {
                        // The response body is not inspected; reaching requestSuccess is treated
                        // as delivered feedback.
                        if (showToast) {
                            BaseApplication.toast("您已反馈成功，我们会尽快处理您的问题");
                        }
                    }

                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new Consumer(){
            @Override
            public void accept(Object aBoolean) {
                handleResult((Boolean) aBoolean);
            }

            public void handleResult(Boolean result) {

            }
            }, new Consumer() {
            @Override
            public void accept(Object throwable) {
                handleError((Throwable) throwable);
            }

            public void handleError(Throwable throwable) {
            }
        });
    }

    private String extractDomain(String url) {
        try {
            Pattern pattern = Pattern.compile("(?<=//|)((\\w)+\\.)+\\w+");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                return matcher.group();
            }
        } catch (Exception e) {
            // Errors are only printed, and the method falls back to returning the url.
            e.printStackTrace();
        }

        return url;
    }
}
