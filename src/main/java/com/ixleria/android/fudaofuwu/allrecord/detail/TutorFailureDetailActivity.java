/*
 * Shows why a tutoring session failed. onCreate reads the record id from the "learningrecordId"
 * extra, finds the views, then attaches a RemediaRecordListPresenterImpl, shows loading and
 * requests the failure reason. The result arrives as message 40007 carrying a CoachFailResponse,
 * which fills the channel, subject, failure reason and teacher name.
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
import com.ixleria.android.fudaofuwu.buke.AbsRemediaRecordListPresenter;
import com.ixleria.android.fudaofuwu.buke.RemediaRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.CoachFailResponse;
import com.ixleria.android.utils.LogUtils;

/**
 * @Description: 辅导报告详情
 */

public class TutorFailureDetailActivity extends BaseActivity implements BaseView {
    private TextView failureTv;
    private TextView courseSubjectTv;
    private TextView teacherNameTv;
    private TextView takeClassOnPCTv;
    private TextView takeClassWayTv;
    private TextView takeclassStateTv;
    /**
     * Taken from the intent in onCreate, or 0 when the extra is absent.
     */
    private long lessonRecordId;
    private AbsRemediaRecordListPresenter mPresenter;
    private CoachFailResponse mResponse;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonRecordId = getIntent().getLongExtra("learningrecordId",0);
        // Views are found before the request starts, so handleMessage always has them to fill.
        initView();
        getValue();
    }

    private void initView() {
        getCommonPperation().setTitle("报告");
        failureTv = (TextView) findViewById(R.id.failureTv);
        courseSubjectTv= (TextView) findViewById(R.id.courseSubjectTv);
        teacherNameTv= (TextView) findViewById(R.id.teacherNameTv);
        takeClassOnPCTv= (TextView) findViewById(R.id.takeClassOnPCTv);
        takeClassWayTv= (TextView) findViewById(R.id.takeClassWayTv);
        takeclassStateTv= (TextView) findViewById(R.id.takeclassStateTv);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_fdfw_tutor_failure_detail;
    }
    private void getValue() {
        // A new presenter is created and attached before the request, so its reply can reach
        // handleMessage.
        mPresenter= new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getCoachFailReason(lessonRecordId);
    }

    @Override
    protected void onDestroy() {
        // There is no null check because getValue always assigns mPresenter during onCreate.
        mPresenter.detachView();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return TutorFailureDetailActivity.this;
    }

    @Override
    public void toast(String slog) {
        IxleriaApp.toast(slog);
    }

    @Override
    public void handleMessage(EventMessage msg) {
        // Only code 40007 is handled. A null response or obj leaves the screen at its layout
        // defaults.
        switch (msg.what) {
            case 40007:
                mResponse= (CoachFailResponse) msg.obj;
                if (mResponse!=null){
                    if (mResponse.getObj()!=null){
                        LogUtils.log("skype --- > "+mResponse.getObj().getSkype());
                        // Each handled code sets both the channel label and the contact line. Any
                        // other code leaves both blank.
                        switch (mResponse.getObj().getCoachType()){///10：手机  11:skype  12：qq  14：直播
                            case 10:
                                takeClassWayTv.setText("手机");
                                // Concatenating with an empty string turns the phone value into
                                // text whatever its declared type.
                                takeClassOnPCTv.setText(""+mResponse.getObj().getPhone());
                                break;
                            case 11:
                                takeClassWayTv.setText("Skype");
                                takeClassOnPCTv.setText(mResponse.getObj().getSkype());
                                break;
                            case 12:
                                takeClassWayTv.setText("QQ");
                                takeClassOnPCTv.setText(mResponse.getObj().getQQ());
                                break;
                            case 14:
                                takeClassWayTv.setText("直播");
                                // Live classes have no contact value, so a fixed prompt to view on
                                // PC is shown instead.
                                takeClassOnPCTv.setText("请在PC端查看");
                                break;
                        }
                        courseSubjectTv.setText(mResponse.getObj().getSubjectName());
                        failureTv.setText(mResponse.getObj().getFailureReason());
                        teacherNameTv.setText(mResponse.getObj().getTeacherName());
                    }
                }
                break;
        }
    }
}
