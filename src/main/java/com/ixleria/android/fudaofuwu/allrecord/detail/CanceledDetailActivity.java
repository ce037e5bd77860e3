/*
 * Shows the details of a cancelled booking. onCreate reads the record id from the
 * "learningrecordId" extra, or 0 if it is absent, then finds the views before attaching a
 * CancelReservePresenterImpl, showing loading and requesting the cancel detail. The answer arrives
 * as message 40021 in handleMessage, which fills in the reason, subject, cancel time and class
 * time range. onDestroy detaches the presenter before the base teardown.
 */
package com.ixleria.android.fudaofuwu.allrecord.detail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.allrecord.presenter.AbsCancelReservePresenter;
import com.ixleria.android.fudaofuwu.allrecord.presenter.CancelReservePresenterImpl;
import com.ixleria.android.fudaofuwu.model.CanceledDetailResponse;
import com.ixleria.android.utils.DateFormats;

/**
 * @Description: 已取消预约详情
 */

public class CanceledDetailActivity extends BaseActivity implements BaseView {
    private TextView cancelReasonTv;
    private TextView courseSubjectTv;
    private TextView cancelTimeTv;
    private TextView mHaveClassTime;
    /**
     * Defaults to 0 and is replaced by the intent extra in onCreate before any request is made.
     */
    private long lessonRecordId = 0;
    private AbsCancelReservePresenter mPresenter;
    private CanceledDetailResponse mResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonRecordId = getIntent().getLongExtra("learningrecordId", 0);
        // Views are looked up first so they exist by the time the presenter's result is handled.
        initView();
        getValue();
    }

    private void getValue() {
        // Sets the title, then wires the presenter to this view before issuing the request, so the
        // request has a view to report back to.
        getCommonPperation().setTitle("详情");
        mPresenter = new CancelReservePresenterImpl();
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getCancelDetail(lessonRecordId);
    }

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running when getValue never created the presenter.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return CanceledDetailActivity.this;
    }

    @Override
    public void toast(String slog) {
        IxleriaApp.toast(slog);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        // Only result code 40021 is handled. Any other message is ignored.
        switch (msg.what) {
            case 40021:
                mResponse = (CanceledDetailResponse) msg.obj;
                // A null response or a null obj leaves every field at its layout default.
                if (mResponse != null) {
                    if (mResponse.getObj() != null) {
                        cancelReasonTv.setText(String.format("取消原因：%s", mResponse.getObj().getCancelReason()));
                        courseSubjectTv.setText(String.format("上课主题：%s", mResponse.getObj().getSubjectName()));
                        cancelTimeTv.setText(DateFormats.formatDateTime(mResponse.getObj().getCancelTime()));
                        mHaveClassTime.setText(DateFormats.formatDateRange(mResponse.getObj().getStartTime(), mResponse.getObj().getEndTime()));
                    }
                }
                break;
        }
    }

    private void initView() {
        cancelReasonTv = (TextView) findViewById(R.id.cancelReasonTv);
        courseSubjectTv = (TextView) findViewById(R.id.courseSubjectTv);
        cancelTimeTv = (TextView) findViewById(R.id.cancelTimeTv);
        mHaveClassTime = (TextView) findViewById(R.id.tv_have_class_time_value);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fdfw_canceled_detail;
    }
}
