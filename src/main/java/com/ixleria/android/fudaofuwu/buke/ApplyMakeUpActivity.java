/*
 * Lets the user apply for a make-up lesson by choosing a course, then one of its lesson times,
 * then a reason. The course and time come back from SelectCourseNameActivity and
 * SelectCourseTimeActivity through onActivityResult under request codes 1001 and 1002. The time
 * picker needs the chosen course's coachOrderId, so a course must be picked first.
 * checkSubmitButton enables submitting only once both picks and a reason option exist. Submitting
 * sends the lesson record id and the reason through the presenter's applyMakeUp, and a reply
 * message with what 40005 closes the screen.
 */
package com.ixleria.android.fudaofuwu.buke;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.view.bga.BGABadgeViewUtil;

/**
 * 申请补课
 */
public class ApplyMakeUpActivity extends BaseActivity implements BaseView {

    private RadioGroup mRaidoGoup;
    private EditText mEditReason;
    private RadioButton mNetRadioBtn;
    private RadioButton mPhonetRadioBtn;
    private RadioButton mOtherRadioBtn;
    private TextView mTxtCourseName;
    private TextView mTxtCourseTime;
    private Button mBtnSubmit;

    private RelativeLayout mSelectNameLayout;
    private RelativeLayout mSelectTimeLayout;

    private AbsRemediaRecordListPresenter mPresenter;
    /**
     * Set when any reason option is checked and never reset in this class.
     */
    private boolean isCheckboxChecked = false;
    /**
     * Reason sent with the request: fixed text for the network and phone options, or the typed
     * text for the other option.
     */
    private String mStrReason;

    /**
     * Chosen course, null until picked; replacing it clears the time choice.
     */
    private CourseNameListResponse.ObjBean.CourseListBean mCurrentSelectNameCcourseListBean;
    /**
     * Chosen lesson time; its originLessonRecordId is what applyMakeUp sends.
     */
    private CourseTimeListResponse.ObjBean.CourseListBean mCurrentSelectTimeCcourseListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        mPresenter = new RemediaRecordListPresenterImpl();
        // The presenter reports back to this activity through BaseView methods such as toast and
        // handleMessage.
        mPresenter.attachView(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_apply_make_up;
    }

    private void initView() {
        getCommonPperation().setTitle("申请补课");
        mEditReason = (EditText) findViewById(R.id.edit_reason);
        mRaidoGoup = (RadioGroup) findViewById(R.id.radioGroup);
        mRaidoGoup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                VdsAgent.onCheckedChanged(this, group, checkedId);
                // Any option counts as a chosen reason, so the button state is rechecked before
                // the input box is shown or hidden below.
                isCheckboxChecked = true;
                checkSubmitButton();
                switch (checkedId) {
                    case R.id.btn_net:
                        mEditReason.setVisibility(View.GONE);
                        // Clearing the box means switching back to the other option starts with
                        // empty text.
                        mEditReason.setText("");
                        break;
                    case R.id.btn_phone:
                        mEditReason.setVisibility(View.GONE);
                        mEditReason.setText("");
                        break;
                    case R.id.btn_other:
                        mEditReason.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        mSelectNameLayout = (RelativeLayout) findViewById(R.id.layout_name);
        mSelectNameLayout.setOnClickListener(this);

        mSelectTimeLayout = (RelativeLayout) findViewById(R.id.layout_time);
        mSelectTimeLayout.setOnClickListener(this);

        mTxtCourseName = (TextView) findViewById(R.id.txt_course_name);
        mTxtCourseTime = (TextView) findViewById(R.id.txt_course_time);

        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mBtnSubmit.setOnClickListener(this);
        // Starts at the half-transparent look that checkSubmitButton uses until all choices exist.
        mBtnSubmit.setAlpha(0.5f);


        mNetRadioBtn = (RadioButton) findViewById(R.id.btn_net);
        mPhonetRadioBtn = (RadioButton) findViewById(R.id.btn_phone);
        mOtherRadioBtn = (RadioButton) findViewById(R.id.btn_other);


        // Each button gets its own Drawable so each shows its own checked state;
        // setCompoundDrawables draws at the bounds set here, 18dp square, not at the image's own
        // size.
        Drawable drawbale1 = getResources().getDrawable(R.drawable.buke_checbox_selector);
        drawbale1.setBounds(0, 0, BGABadgeViewUtil.dp2px(this, 18f), BGABadgeViewUtil.dp2px(this, 18f));
        Drawable drawbale2 = getResources().getDrawable(R.drawable.buke_checbox_selector);
        drawbale2.setBounds(0, 0, BGABadgeViewUtil.dp2px(this, 18f), BGABadgeViewUtil.dp2px(this, 18f));
        Drawable drawbale3 = getResources().getDrawable(R.drawable.buke_checbox_selector);
        drawbale3.setBounds(0, 0, BGABadgeViewUtil.dp2px(this, 18f), BGABadgeViewUtil.dp2px(this, 18f));

        mNetRadioBtn.setCompoundDrawables(drawbale1, null, null, null);
        mPhonetRadioBtn.setCompoundDrawables(drawbale2, null, null, null);
        mOtherRadioBtn.setCompoundDrawables(drawbale3, null, null, null);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        super.onClick(view);
        switch (view.getId()) {
            case R.id.layout_name:
                // Forwards this activity's own extras, so the name picker receives the same data
                // that opened this screen.
                getCommonPperation().startActivityForResult(SelectCourseNameActivity.class, 1001, getIntent().getExtras());
                break;
            case R.id.layout_time:
                // Times are listed per course, so the time picker cannot open before a course is
                // chosen.
                if (mCurrentSelectNameCcourseListBean == null) {
                    toast("请先选择课程");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putLong("coachOrderId", mCurrentSelectNameCcourseListBean.getCoachOrderId());
                    getCommonPperation().startActivityForResult(SelectCourseTimeActivity.class, 1002, bundle);
                }
                break;

            case R.id.btn_submit:
                if (mPresenter != null) {
                    int checkedId = mRaidoGoup.getCheckedRadioButtonId();
                    if (checkedId == R.id.btn_net) {
                        mStrReason = "网络原因"; // 网络原因
                    } else if (checkedId == R.id.btn_phone) {
                        mStrReason = "电话未接通"; //电话未接通
                    } else if (checkedId == R.id.btn_other) {
                        // Reads the typed text, which must be at least 15 characters; with 14
                        // characters a toast shows and nothing is sent.
                        mStrReason = VdsAgent.trackEditTextSilent(mEditReason).toString(); // 其他
                        if (TextUtils.isEmpty(mStrReason)) {
                            toast("请输入补课原因");
                            return;
                        } else if (mStrReason.length() < 15) {
                            toast("补课原因要大于14个字符");
                            return;
                        }
                    }
                    showLoading();
                    mPresenter.applyMakeUp(mCurrentSelectTimeCcourseListBean.getOriginLessonRecordId(), mStrReason);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; only a null Intent, as when a picker closes without setting
        // one, leaves the current choice unchanged.
        if (requestCode == 1001) {
            if (data != null) {
                mCurrentSelectNameCcourseListBean = (CourseNameListResponse.ObjBean.CourseListBean) data.getSerializableExtra("courseListBean");
                if (mCurrentSelectNameCcourseListBean != null) {
                    if (mTxtCourseName != null) {
                        mTxtCourseName.setText(mCurrentSelectNameCcourseListBean.getCourseName());
                        mTxtCourseTime.setText("请选择");
                        // A new course invalidates the earlier time, which came from another
                        // course's list, so the time label resets and a time must be picked again.
                        mCurrentSelectTimeCcourseListBean = null;
                    }
                }
                checkSubmitButton();
            }
        } else if (requestCode == 1002) {
            if (data != null) {
                mCurrentSelectTimeCcourseListBean = (CourseTimeListResponse.ObjBean.CourseListBean) data.getSerializableExtra("courseListBean");
                if (mCurrentSelectTimeCcourseListBean != null) {
                    if (mTxtCourseName != null) {
                        // Start and end are numeric strings parsed with Long.parseLong, which
                        // throws on non-numeric text; the label reads as the short start
                        // date-time, a dash, then the end hour and minute.
                        String startTime = DateFormats.formatShortDateTime(Long.parseLong(mCurrentSelectTimeCcourseListBean.getStartTime()));
                        String endTime = DateFormats.formatHourMinute(Long.parseLong(mCurrentSelectTimeCcourseListBean.getEndTime()));
                        mTxtCourseTime.setText(startTime + "-" + endTime);
                    }
                }
                checkSubmitButton();
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String msg) {
        IxleriaApp.toast(msg);
    }

    /**
     * All three must hold: a chosen course, a chosen time and a checked reason option.
     */
    private void checkSubmitButton() {
        if (mCurrentSelectTimeCcourseListBean != null && mCurrentSelectNameCcourseListBean != null && isCheckboxChecked) {
            mBtnSubmit.setEnabled(true);
            mBtnSubmit.setAlpha(1f);
        } else {
            mBtnSubmit.setEnabled(false);
            mBtnSubmit.setAlpha(0.5f);
        }

    }

    @Override
    public void handleMessage(EventMessage msg) {
        // Only 40005 is handled, by closing the screen; other codes are ignored.
        switch (msg.what) {
            case 40005:
                finish();
                break;
        }
    }
}
