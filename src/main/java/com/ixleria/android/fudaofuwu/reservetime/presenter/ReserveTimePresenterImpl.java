/*
 * Each operation ends by passing an EventMessage to the attached view's handleMessage. Code 40009
 * carries the loaded response and the first selectable date index, 40010 carries a teacher list
 * filtered by time period, and 40015 carries a formatted date label and its position. Loading is
 * asynchronous through NetworkManager, and its callbacks return early if the view has detached.
 * Filtering works on a deep copy, so the caller's original list stays whole and can be filtered
 * again or shown in full.
 */
package com.ixleria.android.fudaofuwu.reservetime.presenter;

import android.support.annotation.NonNull;

import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.fudaofuwu.reservetime.model.DateListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.ObjBean;
import com.ixleria.android.fudaofuwu.reservetime.model.ReserveTimeListResponse;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.TimeListBean;
import com.ixleria.android.fudaofuwu.reservetime.util.DateCompareUtil;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class ReserveTimePresenterImpl extends AbsReserveTimePresenter {

    @Override
    public void getReserveTimeList(String coachOrderId) {
        // The session id and order id go through getRequestMap, which produces the final request
        // parameters.
        Map<String, String> params = new HashMap<>();
        params.put("sid", AppPrefs.getSid());
        params.put("coachOrderId", coachOrderId);
        Map<String, String> requestMap = NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params);
        Observable<ReserveTimeListResponse> appointmentListResponse = CoachApis.coachService().getReservableTimes(requestMap);
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(appointmentListResponse, new BaseResponseCallback<ReserveTimeListResponse>() {
            @Override
            public void requestSuccess(ReserveTimeListResponse reserveTimeListResponse) {
                // The response can arrive after the view has detached; in that case it is dropped.
                if(getView() == null){
                    return;
                }
                getView().hideLoading();
                EventMessage msg = EventMessage.obtain();
                msg.what = 40009;
                msg.obj = reserveTimeListResponse;
                // arg carries the index of the first selectable date, or -1 when there is none.
                msg.arg = getFirstEnablePosition(reserveTimeListResponse);
                getView().handleMessage(msg);
            }

            @Override
            public void onRequestPre() {

            }

            @Override
            public void onRequestError(IxleriaException e) {
                if(getView() == null){
                    return;
                }
                getView().hideLoading();
                // Shows the error's detail text as a toast.
                getView().toast(e.getDetail());
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    /**
     * 获取第一个可点击的上课日期的位置，没有则返回-1
     */
    private int getFirstEnablePosition(ReserveTimeListResponse reserveTimeListResponse) {
        // Status 0 marks a selectable date, so statuses [1, 1, 0, 0] give 2.
        List<DateListBean> dataList = reserveTimeListResponse.getObj().getDateList();
        for(int i=0;i<dataList.size();i++){
            if(dataList.get(i).getStatus() == 0){ // 可选中
                return i;
            }
        }
        return -1;
    }

    @Override
    public void changeDateList(int position) {

    }


    @Override
    public void filterTimes(String filterTime, List<TeacherListBean> originList) {
        EventMessage msg = EventMessage.obtain();
        msg.what = 40010;
        // Comparing with the pop_time0 string resource sends the original list unfiltered. Any
        // other value is treated as a "start-end" period.
        if(IxleriaApp.getInstance().getApplicationContext().getResources().getString(R.string.fdfw_reserve_time_pop_time0).equals(filterTime)){
            msg.obj = originList;
        }else{
            msg.obj = getFilterList(filterTime, originList);
        }
        // Runs synchronously with no detach check, so a view must be attached when this is called.
        getView().handleMessage(msg);
    }

    @Override
    public void getSelectedTime(List<DateListBean> data, int position) {
        EventMessage msg = EventMessage.obtain();
        msg.what = 40015;
        // position must be a valid index into data.
        msg.obj = getFormatDateStr(data.get(position));
        msg.arg = position;
        getView().handleMessage(msg);
    }

    private String getFormatDateStr(DateListBean bean) {
        // dayVal is expected to be in three dash-separated parts, the second and third being month
        // and day, e.g. parts "07" and "02" with week "一" give "07月02日星期一". Fewer parts throw
        // ArrayIndexOutOfBoundsException.
        String[] dateArr = bean.getDayVal().split("-");
        return dateArr[1] + "月" + dateArr[2]+"日"+"星期"+bean.getWeek();
    }

    /**
     * 对老师时间list进行时间筛选
     */
    @NonNull
    private List<TeacherListBean> getFilterList(String filterTime, List<TeacherListBean> originList) {
        // Each copied teacher's time list is replaced below. Working on the copy keeps originList
        // unchanged, so choosing the pop_time0 option later can still show every slot.
        List<TeacherListBean> newTeacherTimeList = copyNewTeacherTimeList(originList);
        for(int i=0;i<newTeacherTimeList.size();i++){
            TeacherListBean bean = newTeacherTimeList.get(i);
            List<TimeListBean> timeList = bean.getTimeList();
            List<TimeListBean> newTimeList = new ArrayList<>();
            for(int j=0;j<timeList.size();j++){
                TimeListBean timeListBean = timeList.get(j);
                String startTime = timeListBean.getStartTime();
                String endTime = timeListBean.getEndTime();
                // For a filter of "08:00-12:00", timeArr is ["08:00", "12:00"].
                String[] timeArr = filterTime.split("-"); // 筛选时间段的起止时间
                // A slot is kept only when DateCompareUtil.compareDate returns true for the filter
                // bounds and the slot's start and end times.
                if(DateCompareUtil.compareDate(timeArr[0],timeArr[1],startTime,endTime)){
                    newTimeList.add(timeListBean);
                }
            }
            bean.setTimeList(newTimeList);
        }
        // The iterator's remove drops teachers left with no slots; removing inside a for-each loop
        // would throw ConcurrentModificationException.
        Iterator<TeacherListBean> iterator = newTeacherTimeList.iterator();
        while(iterator.hasNext()){
            TeacherListBean bean = iterator.next();
            if(bean.getTimeList().size() == 0){
                iterator.remove();
            }
        }
        return newTeacherTimeList;
    }

    @NonNull
    private List<TeacherListBean> copyNewTeacherTimeList(List<TeacherListBean> originList) {
        // 深拷贝老师及其时间列表
        List<TeacherListBean> list = new ArrayList<>();
        // Only photo, id and name are copied for each teacher, and only start, end and timeStr for
        // each slot.
        for(TeacherListBean bean:originList){
            TeacherListBean tb = new TeacherListBean();
            tb.setMinphoto(bean.getMinphoto());
            tb.setTeacherId(bean.getTeacherId());
            tb.setTeacherName(bean.getTeacherName());
            List<TimeListBean> timeList = new ArrayList<>();
            for(TimeListBean tlb:bean.getTimeList()){
                TimeListBean tlb2 = new TimeListBean();
                tlb2.setStartTime(tlb.getStartTime());
                tlb2.setEndTime(tlb.getEndTime());
                tlb2.setTimeStr(tlb.getTimeStr());
                timeList.add(tlb2);
            }
            tb.setTimeList(timeList);
            list.add(tb);
        }
        return list;
    }

    /**
     * Builds a response in memory without a network call: 20 teachers with 12 slots each, and 14
     * dates.
     */
    private ReserveTimeListResponse makeData() {
        ReserveTimeListResponse response = new ReserveTimeListResponse();
        List<TeacherListBean> mList = new ArrayList<>();
        // All 13 dates that get teachers share this single mList.
        for(int i=0;i<20;i++){
            TeacherListBean bean = new TeacherListBean();
            bean.setMinphoto("http://image.example/1.jpg");
            bean.setTeacherName("lily"+i);

            List<TimeListBean> timeList = new ArrayList<>();
            for(int j=0;j<12;j++){
                TimeListBean timeListBean = new TimeListBean();
                timeListBean.setStartTime("11:00");
                timeListBean.setEndTime("2"+j+":00");
                // For j of 10 and 11 the "1"+j prefix would give a three-digit hour, so a fixed
                // timeStr is used instead.
                if(j>9){
                    timeListBean.setTimeStr("20:00-18:00");
                }else{
                    timeListBean.setTimeStr("1"+j+":00-18:00");
                }
                timeList.add(timeListBean);
            }
            bean.setTimeList(timeList);
            mList.add(bean);
        }

        List<DateListBean> mDateList = new ArrayList<>();
        String[] week = new String[]{"日","一","二","三","四","五","六"};
        // 14 dates fill exactly two week pages in ReserveTimeWeekAdapter. Weekday labels cycle
        // from 日, and index 1 is marked today and gets no teacher list.
        for(int i=0;i<14;i++){
            DateListBean dateListBean = new DateListBean();
            dateListBean.setDayVal("2018-07-"+(i+1));
            dateListBean.setWeek(week[i%7]);
            if(i!=1){
                dateListBean.setIsToday(false);
                dateListBean.setTeacherList(mList);
            }else{
                dateListBean.setIsToday(true);
            }
            mDateList.add(dateListBean);
        }

        ObjBean objBean = new ObjBean();
        objBean.setDateList(mDateList);
        response.setObj(objBean);

        return response;
    }
}
