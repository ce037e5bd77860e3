/*
 * Declares the reserve-time screen's presenter operations: loading dates for an order, filtering
 * teachers' times by a period, and turning a selected date into a label. ReserveTimePresenterImpl
 * shows that results reach the BaseView through handleMessage.
 */
package com.ixleria.android.fudaofuwu.reservetime.presenter;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.fudaofuwu.reservetime.model.DateListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;

import java.util.List;

public abstract class AbsReserveTimePresenter extends BasePresenter<BaseView> {

    /**
     * 获取可预约时间列表
     */
    public abstract void getReserveTimeList(String coachOrderId);

    public abstract void changeDateList(int position);

    /**
     * 按时间段筛选老师的可预约时间
     */
    public abstract void filterTimes(String filterTime, List<TeacherListBean> originList);

    /**
     * 展示选中日期
     */
    public abstract void getSelectedTime(List<DateListBean> data, int position);
}
