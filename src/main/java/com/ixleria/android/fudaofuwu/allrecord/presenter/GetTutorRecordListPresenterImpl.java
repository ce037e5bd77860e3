/*
 * Loads one page of tutoring records and prepares them for a list that groups records under day
 * headers. The request sends the session id, order, product, coach status and page number.
 * lastItemStarttime is never sent and serves only to carry day grouping over from the previous
 * page. On success processData labels each record in place, then the same response object is
 * posted to the view as what=40011 with the page number in arg.
 */
package com.ixleria.android.fudaofuwu.allrecord.presenter;

import com.ixleria.android.IxleriaApp;
import com.ixleria.android.api.CoachApis;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.BaseResponseCallback;
import com.ixleria.android.im.uikit.common.util.string.StringUtil;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;
import com.ixleria.android.utils.AppPrefs;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ixleria.lib.net.IxleriaException;
import net.ixleria.lib.net.NetworkManager;

public class GetTutorRecordListPresenterImpl extends AbsGetTutorRecordListPresenter {
    @Override
    public void getTutorRecordList(String orderNo, long productId, int coachStatus,final int currentPage, final long lastItemStarttime) {
        // Parameter positions map onto the abstract signature: its serviceType and type arrive
        // here as coachStatus and currentPage.
        Map<String, String> params = new HashMap<>();
        params.put( "sid", AppPrefs.getSid());
        params.put( "orderNo", orderNo);
        params.put( "productId", productId + "");
        params.put( "coachStatus", coachStatus + "");
        params.put( "currentPage", currentPage + "");
        Observable<TutorRecordsListResponse> request = CoachApis.coachService().getReserveList(
                NetworkManager.getInstance(IxleriaApp.getInstance()).getRequestMap(params));
        NetworkManager.getInstance(IxleriaApp.getInstance()).requestByRxJava(request, new BaseResponseCallback<TutorRecordsListResponse>() {
            @Override
            public void requestSuccess(TutorRecordsListResponse tutorRecordsListResponse) {
                if (getView() != null) {
                    getView().hideLoading();
                    // Page 1 passes -1 so grouping starts fresh; later pages pass the previous
                    // page's last start time. For example, if page 1 ended on a record today and
                    // page 2 opens with more records today, their header stays hidden.
                    processData(tutorRecordsListResponse, currentPage == 1 ? -1 : lastItemStarttime);
                    EventMessage message = EventMessage.obtain();
                    message.what = 40011;
                    message.obj = tutorRecordsListResponse;
                    // arg carries currentPage so the view can tell which page this response
                    // belongs to.
                    message.arg = currentPage;
                    getView().handleMessage(message);
                }
            }

            // No loading indicator is shown on start, yet success and error both call hideLoading.
            @Override
            public void onRequestPre() {
            }

            @Override
            public void onRequestError(IxleriaException e) {
                if (getView() != null) {
                    getView().hideLoading();
                    getView().toast(e.getDetail());
                }
            }

            @Override
            public void onRequestComplete() {

            }
        });
    }

    // Labels each record with its day and shows the label only on the first record of a day.
    private void processData(TutorRecordsListResponse response,long lastItemStarttime){
        // A null at any level of the response leaves the records unlabelled and returns without
        // error.
        if (response == null){
            return;
        }
        if (response.getObj() == null){
            return;
        }
        if (response.getObj().getRecordList() == null){
            return;
        }
        List<TutorRecordsListResponse.ObjBean.RecordListBean> list = response.getObj().getRecordList();

        // lastItemWeek holds the label of the previous record; empty means no record has been
        // labelled yet.
        String lastItemWeek = "";
        // Only a positive time seeds the label, so the -1 passed for page 1, or any value <= 0,
        // leaves it empty.
        if (lastItemStarttime > 0) {
            lastItemWeek = TimeUtil.getDataDesc(lastItemStarttime);
            String lastWeek = TimeUtil.getWeekDesc(lastItemStarttime);
            // For today and tomorrow, the date text is replaced by a fixed prefix plus the weekday
            // in parentheses; other days keep getDataDesc's text. The loop below applies the same
            // rule to each record, so the labels compare equal.
            if (TimeUtil.isToday(lastItemStarttime)) {
                lastItemWeek = "\u4eca\u5929(" + lastWeek + ")";
            } else if (TimeUtil.isTomorrow(lastItemStarttime)) {
                lastItemWeek = "\u660e\u5929(" + lastWeek + ")";
            }
        }


        for (int i = 0;i < list.size();i++){
            TutorRecordsListResponse.ObjBean.RecordListBean bean = list.get(i);
            // With no previous label the record always shows its header and becomes the reference
            // for the next one.
            if (StringUtil.isEmpty(lastItemWeek)){
                String week = TimeUtil.getDataDesc(bean.getStartTime());
                String weekDesc =TimeUtil.getWeekDesc(bean.getStartTime());
                if (TimeUtil.isToday(bean.getStartTime())){
                    week = "\u4eca\u5929(" + weekDesc + ")";
                }else if (TimeUtil.isTomorrow(bean.getStartTime())){
                    week = "\u660e\u5929(" + weekDesc + ")";
                }
                bean.setWeekDesc(week);
                bean.setShowWeek(true);
                lastItemWeek = week;
            }else {
                String weekDesc =TimeUtil.getWeekDesc(bean.getStartTime());
                String week = TimeUtil.getDataDesc(bean.getStartTime());
                if (TimeUtil.isToday(bean.getStartTime())){
                    week = "\u4eca\u5929(" + weekDesc + ")";
                }else if (TimeUtil.isTomorrow(bean.getStartTime())){
                    week = "\u660e\u5929(" + weekDesc + ")";
                }
                // A record shows its header only when its label differs from the one just before
                // it, ignoring case. Labels A, A, B, A give shown, hidden, shown, shown, since
                // only the neighbouring record is compared.
                if (lastItemWeek.equalsIgnoreCase(week)){
                    // The label is set in both branches, so every record carries its day text even
                    // when its header is hidden.
                    bean.setWeekDesc(week);
                    bean.setShowWeek(false);
                }else {
                    bean.setWeekDesc(week);
                    bean.setShowWeek(true);
                    lastItemWeek = week;
                }
            }
        }
    }
}
