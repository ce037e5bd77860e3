/*
 * Shows a booked class and lets the user cancel it while it has not started. onCreate takes a
 * Serializable "recordList" extra that may be either of two record bean types and copies the same
 * fields from whichever it is. initView fills the views, and getValues then attaches the
 * presenter. Cancelling is two-step: a tap asks the presenter to check, message 40024 opens a
 * confirm dialog whose OK calls cancelReserve, and message 40019 toasts and finishes. Message
 * 40025 explains why cancelling is refused.
 */
package com.ixleria.android.fudaofuwu.allrecord.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseResponseMode;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.allrecord.presenter.AbsCancelReservePresenter;
import com.ixleria.android.fudaofuwu.allrecord.presenter.CancelReservePresenterImpl;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.utils.DateFormats;

import java.io.Serializable;

/**
 * @Description: 所有预约详情
 */

public class ReservedDetailActivity extends BaseActivity implements BaseView {
    private TextView courseSubjectTv;
    private TextView teacherNameTv;
    private TextView takeClassOnPCTv;
    private TextView takeClassWayTv;
    private TextView cancelClassTv;
    private TextView takeclassTimeTv;
    /**
     * Coach-type code copied from the record: 10 phone, 11 Skype, 12 QQ, 14 live.
     */
    private int takeClassType;
    private String takeClassTime;
    private String teacherName = "";
    private String mPhone;
    private String mSkype;
    private String subjectId;
    private String qq;
    private String teacher;
    private String mQq;
    private int mDataStatus;
    private String subjectName;
    /**
     * Stays 0 when the extra is missing or of another type, and that 0 is then sent to the
     * presenter.
     */
    private long lessonRecordId = 0;
    private AbsCancelReservePresenter absCancelReservePresenter;
    /**
     * These mirror the record's dataStatus codes and decide whether the cancel button appears.
     */
    public static final int NOT_START = 1;////1未开始
    public static final int FINISHIED = 3;////3:已结束
    public static final int ONGOING = 2;////2：进行中


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ///注意传值问题 序列化传递问题
        Serializable serializable = getIntent().getSerializableExtra("recordList");
        // Two unrelated bean classes carry the same fields, so each is checked with instanceof
        // before casting. With no match, every field keeps its default, for example takeClassType
        // 0, which matches no switch case in initView.
        if (serializable != null) {
            if (serializable instanceof TutorRecordsListResponse.ObjBean.RecordListBean) {
                TutorRecordsListResponse.ObjBean.RecordListBean listBean = (TutorRecordsListResponse.ObjBean.RecordListBean) serializable;
                takeClassTime = DateFormats.formatDateRange(listBean.getStartTime(), listBean.getEndTime());
                subjectName = listBean.getSubjectName();
                takeClassType = listBean.getCoachType();//10：手机  11:skype  12：qq  14：直播
                mSkype = listBean.getSkype();
                mQq = listBean.getqQ();
                mPhone = listBean.getPhone();
                lessonRecordId = listBean.getLessonRecordId();
                teacherName = listBean.getTeacherName();
                mDataStatus = listBean.getDataStatus();
            } else if (serializable instanceof ClassListResponse.ObjBean.DateListBean.RecordListBean) {
                ClassListResponse.ObjBean.DateListBean.RecordListBean listBean = (ClassListResponse.ObjBean.DateListBean.RecordListBean) serializable;
                takeClassTime = DateFormats.formatDateRange(listBean.getStartTime(), listBean.getEndTime());
                subjectName = listBean.getSubjectName();
                takeClassType = listBean.getCoachType();//10：手机  11:skype  12：qq  14：直播
                mSkype = listBean.getSkype();
                mQq = listBean.getqQ();
                mPhone = listBean.getPhone();
                lessonRecordId = listBean.getLessonRecordId();
                teacherName = listBean.getTeacherName();
                mDataStatus = listBean.getDataStatus();
            }
        }
        // initView reads the fields set above, so it must come after them. getValues runs next so
        // the presenter exists before the user can tap cancel.
        initView();
        getValues();
    }

    private void getValues() {
        // Creates and attaches the presenter only once, even if this is called again.
        if (absCancelReservePresenter == null) {
            absCancelReservePresenter = new CancelReservePresenterImpl();
            absCancelReservePresenter.attachView(this);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fdfw_reserved_detail;
    }

    private void initView() {
        getCommonPperation().setTitle(getString(R.string.fdfw_reserve_detail));
        courseSubjectTv = (TextView) findViewById(R.id.courseSubjectTv);
        teacherNameTv = (TextView) findViewById(R.id.teacherNameTv);
        takeClassOnPCTv = (TextView) findViewById(R.id.takeClassOnPCTv);
        takeClassWayTv = (TextView) findViewById(R.id.takeClassWayTv);
        cancelClassTv = (TextView) findViewById(R.id.cancelClassTv);
        takeclassTimeTv = (TextView) findViewById(R.id.takeclassTimeTv);
        // Cancel is hidden for finished and in-progress classes. Status 1, or 0 when no record was
        // passed, leaves it visible.
        if (mDataStatus == ReservedDetailActivity.FINISHIED || mDataStatus == ReservedDetailActivity.ONGOING)
            cancelClassTv.setVisibility(View.GONE);
        else cancelClassTv.setVisibility(View.VISIBLE);
        // The activity itself is the listener; onClick below picks the action by view id.
        cancelClassTv.setOnClickListener(this);

        takeclassTimeTv.setText(takeClassTime);
        courseSubjectTv.setText(subjectName);
        teacherNameTv.setText(teacherName);
        // For phone, Skype and QQ, an empty contact value leaves the layout's default text in
        // place. Live classes always show the PC notice.
        switch (takeClassType) {
            case 10:
                if (!TextUtils.isEmpty(mPhone))
                    takeClassOnPCTv.setText(mPhone);
                takeClassWayTv.setText("手机");
                break;
            case 11:
                if (!TextUtils.isEmpty(mSkype))
                    takeClassOnPCTv.setText(mSkype);
                takeClassWayTv.setText("Skype");
                break;
            case 12:
                if (!TextUtils.isEmpty(mQq))
                    takeClassOnPCTv.setText(mQq);
                takeClassWayTv.setText("QQ");
                break;
            case 14:
                takeClassOnPCTv.setText("请在PC端学习");
                takeClassWayTv.setText("直播");
                break;
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Forwards to the base activity first, so any clicks it handles still work, before
        // dispatching by id.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.cancelClassTv:
                // This only asks the presenter whether the booking can be cancelled. The real
                // cancellation waits for the dialog shown on message 40024.
                absCancelReservePresenter.conFirmCancelDetail(lessonRecordId);
                break;
        }
    }

    @Override
    public Context getContext() {
        return ReservedDetailActivity.this;
    }

    @Override
    public void toast(String slog) {
        BaseApplication.toast(slog);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        switch (msg.what) {
            case 40019://取消预约成功
                toast("取消预约成功");
                finish();
                break;
            case 40024://取消预约确认
                // The dialog appears only when the message carries a BaseResponseMode. Its confirm
                // button triggers cancelReserve for the same record id.
                if (msg.obj != null && msg.obj instanceof BaseResponseMode) {
                    BaseResponseMode baseResponseMode = (BaseResponseMode) msg.obj;
                    DialogManger.showPromptDialog(this, "确定要取消课程吗？", "确定", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            absCancelReservePresenter.cancelReserve(lessonRecordId);
                        }
                    }, "取消");
                }
                break;
            case 40025://不能取消
                // obj is cast to String and shown as the second line explaining why cancelling is
                // refused.
                if (msg.obj != null) {
                    DialogManger.showTwoLineDialog(ReservedDetailActivity.this, "不能取消预约哦~", (String) msg.obj, null);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the other detail screens, detaching happens after the base onDestroy.
        if (absCancelReservePresenter != null) {
            absCancelReservePresenter.detachView();
        }
    }
}
