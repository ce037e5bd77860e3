/*
 * Declares the requests of the make-up lesson flow. These cover loading records, course names,
 * times, reports, reserve info and teacher details; submitting or cancelling a reservation or
 * application; and reading a failure reason. Each implementation reports back to a BaseView
 * through the BasePresenter it extends.
 */
package com.ixleria.android.fudaofuwu.buke;

import com.ixleria.android.message.BasePresenter;
import com.ixleria.android.message.BaseView;

public abstract class AbsRemediaRecordListPresenter extends BasePresenter<BaseView> {
    public abstract void getRemediaRecordList(String sid, long coachOrderId);

    public abstract void getCourseNameList(String sid, long coachOrderId);

    public abstract void getCoachReport(long coachOrderId);

    public abstract void getCourseTimeList(long coachOrderId);

    public abstract void getReserveInfo(long coachOrderId, long originLessonRecordId);

    public abstract void getTeacherDetail(long coachTeacherId);

    public abstract void submitReserve(long coachOrderId, int coachReserveType,
                                       String desc, String reserveTime, long originLessonRecordId, String buKeReason, long coachTeacherId, long coachRescheduleId);

    public abstract void getCoachFailReason(long coachRescheduleId);

    /**
     * ApplyMakeUpActivity calls this with the chosen time's originLessonRecordId and the reason
     * text.
     */
    public abstract void applyMakeUp(long originLessonRecordId, String reason);

    public abstract void cancleMakeUp(long coachRescheduleId);

}
