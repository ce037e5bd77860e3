/*
 * Shows a weekday name, a day-of-month number and a course tag for one WeekDayBean, and switches
 * between a highlighted and a plain style. setText may run before or after inflation: it stores
 * the bean, and onFinishInflate applies it once the child views have been found.
 */
package com.ixleria.android.fudaofuwu.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.android.R;
import com.ixleria.android.im.uikit.common.util.sys.TimeUtil;

public class DayItemView extends LinearLayout {

    private TextView dayTv;
    private TextView numdayTv;
    private TextView tagTv;
    WeekDayBean weekDayBean;
    public DayItemView(Context context) {
        super(context);
    }

    public DayItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dayTv = findViewById(R.id.dayTv);
        numdayTv = findViewById(R.id.numberDayTv);
        tagTv = findViewById(R.id.tagTv);

        // Applies a bean that arrived through setText before the child views existed.
        if(weekDayBean !=null){
            setText(weekDayBean);
        }
    }


    public void setText(WeekDayBean weekDayBean){
        this.weekDayBean = weekDayBean;
        if(dayTv !=null || numdayTv !=null){
            // Both the weekday text and the day number are derived from the bean's getNumDay value
            // through TimeUtil.
            String week = TimeUtil.getWeekOfDate(weekDayBean.getNumDay());
            dayTv.setText(week);
            int day = TimeUtil.getDayOfDate(weekDayBean.getNumDay());
            numdayTv.setText(day+"");
            // Today's cell shows "今" in place of its day number.
            if(weekDayBean.isToday()){
                numdayTv.setText("今");
            }
            if(weekDayBean.isHasCourse()||weekDayBean.getStatus()==1){
                tagTv.setVisibility(VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the tag's space, so cells with and without a
                // tag lay out the same way.
                tagTv.setVisibility(INVISIBLE);
            }
        }
    }

    public void setBg(boolean isLight){
        // Highlighted style is white text on the green day drawable; the other branch restores the
        // c_a4aab3 and black1 text colours on a white background.
        if(isLight){
            dayTv.setTextColor(getContext().getResources().getColor(R.color.white));
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.white));
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_fdfw_day_green));
        }else{
            dayTv.setTextColor(getContext().getResources().getColor(R.color.c_a4aab3));
            numdayTv.setTextColor(getContext().getResources().getColor(R.color.black1));
            setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }


}
