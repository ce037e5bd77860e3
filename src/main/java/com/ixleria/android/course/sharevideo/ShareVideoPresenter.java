/*
 * Sends four share-related requests through NetworkManager.requestByRxJava. Each one builds a
 * parameter map that starts with the session id from AppPrefs. Course lists and saved share info
 * go back to the view as EventMessage posts (10026 and 10027). Share counts are written to
 * AppPrefs and then announced on RxBus (10032). A successful receive shows a toast and calls
 * loadCourses again. Every callback checks whether getView() is null, because the view can be gone
 * by the time a response arrives.
 */
package com.ixleria.android.course.sharevideo;

import android.os.Message;

import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.R;
import com.ixleria.android.api.ApiProvider;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.model.GetShareInfo;
import com.ixleria.android.model.ShareCourseList;
import com.ixleria.android.model.ShareTimes;
import com.ixleria.android.utils.AppPrefs;
import com.ixleria.android.utils.RxBus;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ShareVideoPresenter extends SharePresenter {


    @Override
    public void loadCourses() {
        // Loading is shown only when a view is attached. The matching hideLoading calls sit in
        // both the error path and the success path, so the indicator is cleared either way.
        if(getView()!=null){
            getView().showLoading();
        }
        Map<String, String> values = new HashMap<>();
        // Every request carries the session id. The raw map is passed through
        // NetworkManager.getRequestMap before it reaches the service method.
        values.put("sid", AppPrefs.getSid());
        Observable<ShareCourseList> observable = ApiProvider.getService()
                .getShareCourseList(
                        NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(values));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<ShareCourseList>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {

                // A failed course load only hides the indicator. No message is shown, unlike
                // loadShareInfo and loadProduct.
                if (getView() != null) {
                    getView().hideLoading();
                }

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(ShareCourseList shareCourseList) {
                onCoursesLoaded(shareCourseList);
            }

            public void onCoursesLoaded(ShareCourseList obj){
                if (getView() != null) {
                    getView().hideLoading();
                }
                // An event is posted only when both the response and its payload are non-null.
                // With an empty response the loading indicator is already hidden, but the view
                // gets no event.
                if(obj!=null&&obj.getObj()!=null&&obj.getObj()!=null){
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.what = 10026;
                    // Event 10026 carries only the payload, obj.getObj(). Event 10027 below
                    // carries the whole response instead.
                    eventMessage.obj = obj.getObj();
                    eventMessage.post();
                }
            }
        });

    }

    @Override
    public void loadShareInfo(long userProductId, long courseId, long nodeId, String unionId, String wxImage, String wxName) {
        if(getView()!=null){
            getView().showLoading();
        }
        Map<String, String> values = new HashMap<>();
        values.put("sid", AppPrefs.getSid());
        values.put("userProductId", userProductId+"");
        values.put("courseId", courseId+"");
        values.put("nodeId", nodeId+"");
        values.put("unionid", unionId);
        values.put("wxImage", wxImage);
        values.put("wxName", wxName);
        Observable<GetShareInfo> observable = ApiProvider.getService().saveShareInfo(
                        NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(values));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<GetShareInfo>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {

                // The exception's detail text is toasted, so the user sees why saving the share
                // info failed.
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(exception.getDetail());
                }

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(GetShareInfo shareCourseList) {
                onShareInfoLoaded(shareCourseList);
            }

            public void onShareInfoLoaded(GetShareInfo obj){
                if (getView() != null) {
                    getView().hideLoading();
                }
                if(obj!=null&&obj.getObj()!=null){
                    EventMessage eventMessage = EventMessage.obtain(getView());
                    eventMessage.what = 10027;
                    // The whole GetShareInfo is posted, not its payload, so receivers of 10027
                    // must call getObj() themselves.
                    eventMessage.obj = obj;
                    eventMessage.post();
                }
            }
        });
    }

    @Override
    public void loadNode(long courseId, long nodeId) {

        Map<String, String> values = new HashMap<>();
        values.put("sid", AppPrefs.getSid());
        values.put("courseId", courseId+"");
        values.put("nodeId", nodeId+"");
        Observable<ShareTimes> observable = ApiProvider.getService()
                .getShareTimes(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(values));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<ShareTimes>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {

            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(ShareTimes shareCourseList) {
                onShareTimesLoaded(shareCourseList);
            }

            public void onShareTimesLoaded(ShareTimes obj){
                if(obj!=null&&obj.getObj()!=null){

                    // Counts and status are stored under the order number and product id together,
                    // so later reads from AppPrefs need that same pair.
                    AppPrefs.setShareTimes(obj.getObj().getOrderNo(),obj.getObj().getProductId(),obj.getObj().getShareCount(),obj.getObj().getTotalCount());
                    AppPrefs.setShareStatus(obj.getObj().getOrderNo(),obj.getObj().getProductId(),obj.getObj().getStatus());
                    // Message 10032 tells RxBus subscribers that fresh share counts and status are
                    // in AppPrefs. It is posted only after both writes have finished.
                    Message msg = Message.obtain();
                    msg.what = 10032;
                    RxBus.getInstance().post(msg);
                }
            }

        });

    }

    @Override
    public void loadProduct(long receiveId) {
        Map<String, String> values = new HashMap<>();
        values.put("sid", AppPrefs.getSid());
        values.put("receiveId", receiveId+"");

        Observable<BaseResponseMode> observable = ApiProvider.getService()
                .updateVideoStatus(NetworkManager.getInstance(BaseApplication.getBaseApplication()).getRequestMap(values));
        NetworkManager.getInstance(BaseApplication.getBaseApplication()).requestByRxJava(observable, new BaseResponseCallback<BaseResponseMode>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if (getView() != null) {
                    getView().toast(exception.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }

            @Override
            public void requestSuccess(BaseResponseMode obj) {
                onReceiveResult(obj);
            }

            // The received course leaves the shared list: it is said and the list reloads (10026).
            public void onReceiveResult(BaseResponseMode obj){
                // The toast and the reload both need an attached view. If the view is gone, the
                // course list is not refreshed.
                if (getView() != null) {
                    getView().toast(getView().getContext().getString(R.string.share_course_received));
                    loadCourses();
                }
            }
        });

    }
}
