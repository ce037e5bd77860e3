/*
 * Shows a lesson's coaching report: score, subject, teacher, contact method, problem text, advice
 * and an optional attachment link. onCreate reads the record id and teacher name from the intent.
 * It builds the views, collapses the problem and advice sections, shows loading and asks the
 * presenter for the report. When a 40007 message arrives, handleMessage stores the response and
 * updateValue fills the views. Three boolean flags hold the expanded state of the collapsible
 * sections. Tapping a section header flips its flag and calls the matching set...Expand method,
 * which shows or hides the section and swaps the header arrow between up and down.
 */
package com.ixleria.android.fudaofuwu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.buke.AbsRemediaRecordListPresenter;
import com.ixleria.android.fudaofuwu.buke.RemediaRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.CoachReportResponse;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.view.bga.BGABadgeViewUtil;

public class CoachReportActivity extends BaseActivity implements BaseView {

    private LinearLayout mLayoutNeedResolveProblem;
    private TextView mTxtNeedResolveProblemKey;
    private TextView mTxtNeedResolveProblemValue;
    private LinearLayout mLayoutProblem;
    private TextView mTxtProblemKey;
    private TextView mTxtProblemValue;
    private LinearLayout mLayoutAdvice;
    private TextView mTxtAdviceKey;
    private TextView mTxtAdviceValue;
    private TextView mTxtSubjectName;
    private TextView mTxtTeacherName;
    private TextView mTxtWay;
    private TextView mTxtScore;
    /**
     * All three sections start collapsed; each flag is flipped only by a tap on its header in
     * onClick.
     */
    private boolean mIsNeedResolveProblemExpand = false;
    private boolean mIsProblemExpand = false;
    private boolean mIsAdviceExpand = false;

    private AbsRemediaRecordListPresenter mPresenter;
    private long lessonRecordId;
    private CoachReportResponse mResponse;
    private String teacherName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lessonRecordId = getIntent().getLongExtra("learningrecordId",0);
        // getStringExtra gives null when the extra is absent, replacing the "" default above.
        teacherName = getIntent().getStringExtra("teacherName");

        initView();
        getValue();

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_coach_report;
    }

    private void initView() {
        getCommonPperation().setTitle("报告");
        mTxtNeedResolveProblemKey = (TextView) findViewById(R.id.txt_need_resolve_problem_key);
        // The activity itself is the listener, so taps on the three headers end up in onClick
        // below.
        mTxtNeedResolveProblemKey.setOnClickListener(this);
        mLayoutNeedResolveProblem = (LinearLayout) findViewById(R.id.layout_need_resolve_problem);
        mTxtNeedResolveProblemValue = (TextView) findViewById(R.id.txt_need_resolve_problem_value);
        mTxtProblemKey = (TextView) findViewById(R.id.txt_problem_key);
        mTxtProblemKey.setOnClickListener(this);
        mLayoutProblem = (LinearLayout) findViewById(R.id.layout_problem);
        mTxtProblemValue = (TextView) findViewById(R.id.txt_problem_value);
        mTxtAdviceKey = (TextView) findViewById(R.id.txt_advice_key);
        mTxtAdviceKey.setOnClickListener(this);
        mLayoutAdvice = (LinearLayout) findViewById(R.id.layout_advice);
        mTxtAdviceValue = (TextView) findViewById(R.id.txt_advice_value);
        mTxtSubjectName = (TextView) findViewById(R.id.txt_subject);
        mTxtTeacherName = (TextView) findViewById(R.id.txt_teacher);
        mTxtWay = (TextView) findViewById(R.id.txt_way);
        mTxtScore = (TextView) findViewById(R.id.txt_score);
        // Only the problem and advice sections are collapsed here. The need-resolve section keeps
        // its layout visibility until its header is first tapped.
        setProblemExpand();
        setAdviceExpand();
    }

    private void getValue() {
        mPresenter = new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        // Loading must be shown before the request so the presenter's hideLoading has something to
        // dismiss.
        showLoading();
        mPresenter.getCoachReport(lessonRecordId);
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
            case 40007:
                mResponse = (CoachReportResponse) eventMessage.obj;
                // A null response or payload leaves every view as initialised, with the score and
                // text empty.
                if (null != mResponse && null != mResponse.getObj()) {
                    updateValue();
                }
                break;
        }
    }

    private void updateValue() {
        // Concatenating with "" turns the numeric score into text.
        mTxtScore.setText(mResponse.getObj().getScore() + "");
        int coachType = mResponse.getObj().getCoachType();
        String way = "";
        String account = "";
        // Each known coach type sets a label and, except live (14), the matching account. Any
        // other value leaves both empty, so only the two styled font runs are rendered.
        switch(coachType){
            case 14:
                //直播
                way = "直播";
                break;
            case 10:
                //手机
                way = "手机";
                account = mResponse.getObj().getPhone();
                break;
            case 11:
                //Skype
                way = "Skype";
                account = mResponse.getObj().getSkype();
                break;
            case 12:
                //QQ
                way = "QQ";
                account = mResponse.getObj().getQQ();
                break;
        }
        // The label and account get different colours and are separated by a non-breaking space.
        // For example, type 12 with QQ "123" renders "QQ 123".
        Spanned value = Html.fromHtml("<font color='#403D53' size='18'>"+ way+"</font>&nbsp;"+"<font color='#A4AAB3' size='20'>"+ account +"</font>");
        mTxtWay.setText(value);
        // The question goes through Html.fromHtml, so any markup inside it is parsed as well, not
        // shown literally.
        Spanned textValue = Html.fromHtml("<p style='font-weight:100'>" + mResponse.getObj().getQuestion()+"</p>");
        mTxtProblemValue.setText(textValue);
        mTxtAdviceValue.setText(mResponse.getObj().getAdvice());
        mTxtSubjectName.setText(mResponse.getObj().getSubjectName());
        mTxtTeacherName.setText(teacherName);
        // The score row is only ever made visible here, never hidden, so it keeps the layout's
        // default when isScore is false.
        if (mResponse.getObj().isScore()) {
            findViewById(R.id.layout_score).setVisibility(View.VISIBLE);
        }
        // The attachment link appears only when the annex name is neither null nor empty.
        if (!TextUtils.isEmpty(mResponse.getObj().getAnnexName())) {
            findViewById(R.id.tv_check_attachment).setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The tap is reported to the GrowingIO agent, then to BaseActivity's own click handling,
        // before the section toggles run.
        VdsAgent.onClick(this, v);
        super.onClick(v);
        switch (v.getId()){
            case R.id.txt_need_resolve_problem_key:
                // Each header flips its own flag first, so the matching set...Expand call redraws
                // from the new state.
                mIsNeedResolveProblemExpand = !mIsNeedResolveProblemExpand;
                setNeedResolveProblemExpand();
                break;
            case R.id.txt_problem_key:
                mIsProblemExpand = !mIsProblemExpand;
                setProblemExpand();
                break;
            case R.id.txt_advice_key:
                mIsAdviceExpand = !mIsAdviceExpand;
                setAdviceExpand();
                break;
        }
    }

    /**
     * The header arrow points up and the section is shown when expanded; otherwise it points down
     * and the section is gone.
     */
    private void setProblemExpand() {
        Drawable drawable;
        if (mIsProblemExpand) {
            drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
            mLayoutProblem.setVisibility(View.VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
            mLayoutProblem.setVisibility(View.GONE);
        }
        // setCompoundDrawables draws using the drawable's bounds, so without this 15dp square the
        // arrow would have zero size.
        drawable.setBounds(0, 0, BGABadgeViewUtil.dp2px(this, 15), BGABadgeViewUtil.dp2px(this, 15));
        mTxtProblemKey.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Same toggle as setProblemExpand, applied to the advice header and section.
     */
    private void setAdviceExpand() {
        Drawable drawable = null;
        if (mIsAdviceExpand) {
            drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
            mLayoutAdvice.setVisibility(View.VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
            mLayoutAdvice.setVisibility(View.GONE);
        }
        drawable.setBounds(0, 0, BGABadgeViewUtil.dp2px(this, 15), BGABadgeViewUtil.dp2px(this, 15));
        mTxtAdviceKey.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * Same toggle again for the need-resolve section. This runs only from onClick, never during
     * setup.
     */
    private void setNeedResolveProblemExpand() {
        Drawable drawable = null;
        if (mIsNeedResolveProblemExpand) {
            drawable = getResources().getDrawable(R.drawable.icon_arrow_up_gray);
            mLayoutNeedResolveProblem.setVisibility(View.VISIBLE);
        } else {
            drawable = getResources().getDrawable(R.drawable.icon_arrow_down_gray);
            mLayoutNeedResolveProblem.setVisibility(View.GONE);
        }
        drawable.setBounds(0, 0, BGABadgeViewUtil.dp2px(this, 15), BGABadgeViewUtil.dp2px(this, 15));
        mTxtNeedResolveProblemKey.setCompoundDrawables(null, null, drawable, null);
    }
}
