/*
 * Shows a course with a dropout period, whose start and end times come from intent extras, and
 * lets the user ask for it to be resumed. Tapping the recovery button shows loading and calls
 * RecoveryPresenterImpl. The presenter answers through handleMessage on success, or through toast
 * and hideLoading on failure. On success a bus message is posted and the screen closes. The
 * presenter is attached in onCreate and detached in onDestroy, which bounds the time it can call
 * back into this view.
 */
package com.ixleria.android.home.course.unavailable.recovery;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.utils.RxBus;

public class RecoveryActivity extends BaseActivity implements BaseView {

    private long productId;
    private String orderNo;
    private String title;
    private String dropoutStartTime;
    private String dropoutEndTime;
    private TextView courseNameView;
    private TextView recoveryButton;
    private TextView timeView;
    private RecoveryPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All five extras come from getExtras() without a null check; a missing product_id reads
        // as 0 through getLong's default.
        productId = getIntent().getExtras().getLong("product_id");
        orderNo = getIntent().getExtras().getString("orderNo");
        title = getIntent().getExtras().getString("title");
        dropoutStartTime = getIntent().getExtras().getString("dropoutStartTime");
        dropoutEndTime = getIntent().getExtras().getString("dropoutEndTime");
        initViews();
        // Attaching this activity as the view is what lets the presenter route results back to
        // toast, hideLoading and handleMessage.
        presenter = new RecoveryPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_recovery;
    }

    private void initViews() {
        getCommonPperation().setTitle2(getString(R.string.tab_course_title));
        courseNameView = (TextView) findViewById(R.id.txt_course_name);
        courseNameView.setText(title);
        recoveryButton = (Button) findViewById(R.id.btn_recovery);
        recoveryButton.setOnClickListener(this);
        timeView = (TextView) findViewById(R.id.txt_time);
        // The xiuxue_time format string receives the start time and then the end time, in that
        // order.
        timeView.setText(String.format(getString(R.string.xiuxue_time),
                dropoutStartTime, dropoutEndTime));
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_recovery:
                // Loading is shown before the request and hidden again either on success (case 0
                // below) or by the presenter on error.
                showLoading();
                presenter.recoverCourse(orderNo, productId);
                break;
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        getCommonPperation().showToast(message);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            // the recovery request succeeded
            case 0:
                hideLoading();
                // A plain android.os.Message with what = 1001 is posted on the default RxBus
                // before finish(), so subscribers are notified even though this screen closes.
                Message mainMsg = new Message();
                mainMsg.what = 1001;
                RxBus.getDefault().post(mainMsg);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After detaching, the presenter's error callback sees a null view and skips the toast if
        // the request ends after this screen is gone.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
    }
}
