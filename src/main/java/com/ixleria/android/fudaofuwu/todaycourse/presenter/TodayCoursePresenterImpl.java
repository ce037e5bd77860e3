/*
 * Fetches a course list for one order and product over the network and hands the result to the
 * attached view. getCourseList builds the request parameters, gets an Observable from CoachApis,
 * and lets NetworkManager run it with a callback. The callback checks that a view is still
 * attached. If one is, it hides the loading state and then either forwards the response as an
 * EventMessage or shows the error detail as a toast. makeData builds a fixed ClassListResponse in
 * memory without any request.
 */
package com.ixleria.android.fudaofuwu.todaycourse.presenter;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class TodayCoursePresenterImpl extends AbsTodayCoursePresenter {

    @Override
    public void getCourseList(String orderNo, long productId) {
        // The session id comes from AppPrefs, and productId is sent as its decimal string, so 42
        // becomes "42".
        Map<String,String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("orderNo",orderNo);
        params.put("productId",productId+"");

        // The raw parameters pass through NetworkManager's getRequestMap before reaching
        // getClassList; requestByRxJava then runs the Observable and routes the outcome to the
        // callback below.
        Observable<ClassListResponse> observable = CoachApis.coachService().getClassList(NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(observable, new BaseResponseCallback<ClassListResponse>() {
            @Override
            public void onRequestPre() {

            }

            @Override
            public void requestSuccess(ClassListResponse classListResponse) {
                // The view can be detached by the time the response arrives, so each callback
                // checks getView() before touching it.
                if(getView() !=null){
                    getView().hideLoading();
                    // The view tells this result apart from other messages by the what code, and
                    // reads the response back from obj.
                    EventMessage eventMessage = EventMessage.obtain();
                    eventMessage.what = 40006;
                    eventMessage.obj = classListResponse;
                    getView().handleMessage(eventMessage);
                }
            }

            @Override
            public void onRequestError(IxleriaException exception) {
                if(getView() !=null){
                    getView().hideLoading();
                    getView().toast(exception.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });

    }

    /**
     * Builds a fixed response with seven records that share one base setup. Indices 0 to 3
     * override the coach type, remedy flag or data status, and indices 4 to 6 keep the base
     * values. All fourteen date entries share that same record list, except index 1, which is
     * marked as today and gets no list.
     */
    private ClassListResponse makeData(){
        ClassListResponse bean = new ClassListResponse();
        List<ClassListResponse.ObjBean.DateListBean.RecordListBean>  recordListBeans = new ArrayList<>();
        List<ClassListResponse.ObjBean.DateListBean> dateListBeans = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            ClassListResponse.ObjBean.DateListBean.RecordListBean recordListBean = new ClassListResponse.ObjBean.DateListBean.RecordListBean();
            recordListBean.setCoachStatus(1);
            recordListBean.setCoachType(10);
            recordListBean.setDataStatus(1);
            recordListBean.setIsRemedy(false);
            recordListBean.setPhone("13800000000");

            if(i ==0){
                recordListBean.setIsRemedy(true);
                recordListBean.setCoachType(11);
            }

            if(i ==1){
                recordListBean.setCoachType(12);
                recordListBean.setDataStatus(1);
            }

            if(i==2){
                recordListBean.setCoachType(14);
                recordListBean.setDataStatus(2);

            }

            if(i==3){
                recordListBean.setCoachType(10);
                recordListBean.setDataStatus(3);
            }

            recordListBeans.add(recordListBean);
        }

        for (int i = 0; i <14 ; i++) {
            ClassListResponse.ObjBean.DateListBean dateListBean = new ClassListResponse.ObjBean.DateListBean();
            dateListBean.setDayVal(""+(1+i));
            dateListBean.setWeek("1");
            if(i!=1){
                dateListBean.setToday(false);
                dateListBean.setRecordList(recordListBeans);
            }else{
                dateListBean.setToday(true);
            }

            dateListBeans.add(dateListBean);
        }

        ClassListResponse.ObjBean objBean = new ClassListResponse.ObjBean();
        objBean.setDateList(dateListBeans);
        bean.setObj(objBean);
        return bean;
    }
}
