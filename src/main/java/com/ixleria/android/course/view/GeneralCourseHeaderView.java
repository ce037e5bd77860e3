/*
 * Inflates a course header layout into this LinearLayout and shows time, progress and a "continue
 * learning" label through its setters. It also passes taps on the batch-download and play buttons
 * to one registered listener. Both constructors run init, which inflates the layout and looks up
 * the child views, so the setters can be called as soon as the view is constructed.
 */
package com.ixleria.android.course.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;

import java.math.BigDecimal;

/**
 * 课程头部View 处理
 */

public class GeneralCourseHeaderView extends LinearLayout implements View.OnClickListener {
    /**
     * These are looked up once in initView and are never null after construction, provided the
     * inflated layout contains these ids.
     */
    private TextView mTxtTime, mTxtProcess, mTxtLearning;
    private Context mContext;
    private OnHeaderViewBtnOnClickListener btnOnClickListener;

    public GeneralCourseHeaderView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public GeneralCourseHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // Inflating with a null parent discards the layout root's own params, so the next line
        // supplies match_parent for both dimensions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.general_course_header_layout, null);
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(view, layoutParams);
        initView();
    }

    private void initView() {
        mTxtTime = (TextView) findViewById(R.id.txt_time);
        mTxtProcess = (TextView) findViewById(R.id.txt_process);
        mTxtLearning = (TextView) findViewById(R.id.txt_learning);
        findViewById(R.id.btn_batch_download).setOnClickListener(this);
        findViewById(R.id.btn_play).setOnClickListener(this);
    }

    public void setTime(String time) {
        // The course_time resource is a format pattern, and the time string fills its placeholder.
        mTxtTime.setText(String.format(mContext.getString(R.string.course_time), time));
    }

    public void setProcess(int process) {
        mTxtProcess.setText(String.valueOf(process));
    }

    public void setProcess(float process) {
        BigDecimal b = new BigDecimal(process);
        // The second argument, 4, is BigDecimal's ROUND_HALF_UP constant, so the value keeps two
        // decimals; 0.5f becomes 0.50, but the float conversion prints it as "0.5".
        float progress = b.setScale(2, 4).floatValue();
        mTxtProcess.setText(progress + "");
    }

    /**
     * 上次学到的课
     */
    public void setLastLearningSubjectId(long lastLearningSubjectId) {
        // Ids of zero or less leave the label as it was; it is not reset to a default.
        if (lastLearningSubjectId > 0) {
            mTxtLearning.setText(mContext.getString(R.string.continue_learning));
        }
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        // The click is reported to the analytics agent before it is dispatched by id.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.btn_batch_download:
                // While no listener is set, taps on either button do nothing.
                if (btnOnClickListener != null) btnOnClickListener.onBtnDownLoadClick();
                break;
            case R.id.btn_play:
                if (btnOnClickListener != null) btnOnClickListener.onBtnPlayClick();
                break;
        }
    }

    public void setBtnOnClickListener(OnHeaderViewBtnOnClickListener btnOnClickListener) {
        this.btnOnClickListener = btnOnClickListener;
    }

    public interface OnHeaderViewBtnOnClickListener {
        void onBtnDownLoadClick();

        void onBtnPlayClick();
    }

}
