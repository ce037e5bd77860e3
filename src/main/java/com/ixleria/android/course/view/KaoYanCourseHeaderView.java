/*
 * Inflates a header layout aligned to the bottom of this LinearLayout and fills its time and
 * day-countdown text fields. It is a smaller form of the general header, with no buttons or
 * listener.
 */
package com.ixleria.android.course.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;

public class KaoYanCourseHeaderView extends LinearLayout {
    private TextView mTxtTime, mTxtDay;
    private Context mContext;

    public KaoYanCourseHeaderView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public KaoYanCourseHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init(){
        View view = LayoutInflater.from(mContext).inflate(R.layout.kaoyan_course_header_view_layout,null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        // Gravity BOTTOM positions the inflated layout within this LinearLayout, which matters
        // when this view is taller than the content.
        layoutParams.gravity = Gravity.BOTTOM;
        addView(view,layoutParams);
        initView();
    }

    private void initView(){
        mTxtTime = (TextView) findViewById(R.id.txt_time);
        mTxtDay = (TextView) findViewById(R.id.txt_day);
    }

    public void setTime(String time){
        mTxtTime.setText(String.format(mContext.getString(R.string.course_time),time));
    }

    public void setCountDown(String countDown){
        // A null or empty countdown keeps the text already shown rather than clearing it.
        if(!TextUtils.isEmpty(countDown)){
            mTxtDay.setText(countDown);
        }
    }
}
