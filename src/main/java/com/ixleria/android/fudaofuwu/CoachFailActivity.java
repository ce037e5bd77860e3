/*
 * Shows why one lesson record failed. In onCreate the screen reads the record id from the intent,
 * sets the title, attaches a fresh presenter and asks it for the failure reason. The answer comes
 * back through handleMessage, which fills the reason and time text views. The loading indicator is
 * shown before the request is sent and is left for the presenter to hide.
 */
package com.ixleria.android.fudaofuwu;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.buke.AbsRemediaRecordListPresenter;
import com.ixleria.android.fudaofuwu.buke.RemediaRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.CoachFailResponse;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;

public class CoachFailActivity extends BaseActivity implements BaseView {

    private AbsRemediaRecordListPresenter mPresenter;
    private long lessonRecordId;
    private CoachFailResponse mResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The id falls back to 0 when the caller put no "learningrecordId" extra, and the request
        // is still sent with that 0.
        lessonRecordId = getIntent().getLongExtra("learningrecordId",0);

        initView();

        getValue();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coach_fail;
    }

    private void initView() {
        getCommonPperation().setTitle("查看原因");
    }

    private void getValue() {
        mPresenter = new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        // The loading indicator is shown before the call so it is already up if the presenter
        // answers synchronously.
        showLoading();
        mPresenter.getCoachFailReason(lessonRecordId);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    @Override
    public void handleMessage(EventMessage eventMessage) {
        switch (eventMessage.what){
            // Only code 40007 is acted on; any other message is ignored.
            case 40007:
                mResponse = (CoachFailResponse) eventMessage.obj;
                // If the response or its payload is null, the views keep their layout defaults.
                if (null != mResponse && null != mResponse.getObj()) {
                    updateValue();
                }
                break;
        }
    }

    private void updateValue() {
        ((TextView)findViewById(R.id.txt_reason)).setText(mResponse.getObj().getFailureReason());
        ((TextView)findViewById(R.id.txt_time)).setText(mResponse.getObj().getReserveTime());
    }
}
