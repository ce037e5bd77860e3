/*
 * Lays out a strip of DayItemView cells, one per WeekDayBean, with at most one cell highlighted
 * and taps reported through WeekDayItemClickCallback. setDays builds the cells into hsv_content
 * and tags each with its list index. A tap reads that index, moves the highlight from the previous
 * cell and passes the matching bean to the listener. mCurrentTagIndex tracks the highlighted cell,
 * and selectMenu and clearSelectState move or drop it from code.
 */
package com.ixleria.android.fudaofuwu.weekview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.utils.CommonUtils;

import java.util.List;

public class WeekDaysView extends LinearLayout implements View.OnClickListener{

    private Context mContext;
    List<WeekDayBean> mDataList ;
    private boolean clickMenuing = false;
    /**
     * Index of the highlighted cell, both in mDataList and among the container's children; -1 when
     * nothing is highlighted.
     */
    private int mCurrentTagIndex = -1;
    private LinearLayout mLinearLayout;
    private WeekDayItemClickCallback mListener;
    private boolean isReserve=false;

    public WeekDaysView(Context context) {
        super(context);
        this.mContext=context;
    }

    public WeekDaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public WeekDaysView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mLinearLayout = findViewById(R.id.hsv_content);
        // setDays may have run before inflation finished, so the stored list and mode are replayed
        // now that the container exists.
        if(mDataList !=null){
            mLinearLayout.removeAllViews();
            setDays(mDataList,isReserve);
        }
    }

    public void setDays(List<WeekDayBean> dataBeans,boolean isResever){
        mDataList = dataBeans;
        isReserve = isResever;
        if(mLinearLayout != null){
            mLinearLayout.removeAllViews();
            int len = dataBeans.size();
            for (int i = 0; i <len ; i++) {
                // The reserve flag picks between the two item layouts; it is also kept in
                // isReserve so onFinishInflate can replay it.
                View inflate = LayoutInflater.from(mContext).inflate(isResever?R.layout.item_day_view_reserve_time:R.layout.item_day_view,null);
                WeekDayBean weekDayBean = dataBeans.get(i);
                DayItemView dayItemView = inflate.findViewById(R.id.dayItemView);
                dayItemView.setText(weekDayBean);
                // Each cell gets a seventh of the screen width less twice the x10 margin. For a
                // 1080 px screen and an x10 of 20 px, (1080 - 40) / 7 is 148.57, which is
                // truncated to 148.
                int width = (int)((CommonUtils.getScreenWidth()-2*mContext.getResources().getDimension(R.dimen.x10))/7);//初始化宽度
                LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLinearLayout.addView(dayItemView,params);
                inflate.setOnClickListener(this);
                // The tag is the cell's list index, which onClick reads back to find both the
                // child to highlight and the bean to report.
                dayItemView.setTag(i);
            }


            invalidate();
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);

        Object dayObj = view.getTag();
        view.getTag(R.id.fdfw_week_day_bean);

        if(dayObj !=null && dayObj instanceof Integer){
            clickMenuing = true;
            int dayIndex = (Integer) dayObj;
            // The highlight moves before mCurrentTagIndex is updated, because changeSelectMenu
            // needs the old index to clear the previous cell.
            changeSelectMenu(mCurrentTagIndex,dayIndex);

            mCurrentTagIndex = dayIndex;

            if(mListener !=null){
                mListener.onDayItemClick(mDataList.get(mCurrentTagIndex));
            }

            clickMenuing= false;
        }
    }


    private void changeSelectMenu(int lastSelectIndex,int currentIndex){

        // The previous index is skipped when it is -1 or beyond the current children, as after the
        // cells were rebuilt with fewer items.
        if(lastSelectIndex >-1 && mLinearLayout.getChildCount() >lastSelectIndex ){
            DayItemView lastDayItemView =(DayItemView) mLinearLayout.getChildAt(lastSelectIndex);
            lastDayItemView.setBg(false);
        }

        DayItemView currentDayItemView = (DayItemView)mLinearLayout.getChildAt(currentIndex);
        currentDayItemView.setBg(true);

    }


    /**
     * menu定位到对应的位置
     * @param index 下标
     */
    public void selectMenu(int index){

        int len = mDataList.size();

        for (int i = 0; i <len ; i++) {
            // Every child from 0 up to the list size is cast and restyled, so the container must
            // hold one cell per bean, as setDays leaves it.
            if(i==index){
                mCurrentTagIndex = index;
                DayItemView dayItemView = (DayItemView) mLinearLayout.getChildAt(i);
                dayItemView.setBg(true);
            }else{
                DayItemView dayItemView = (DayItemView)mLinearLayout.getChildAt(i);
                dayItemView.setBg(false);
            }
        }

        // An index outside the list highlights nothing and resets the current index to -1; for
        // example, index 7 with seven days clears every cell.
        if(index < 0 || index >= len){
            mCurrentTagIndex = -1;
        }
    }

    /**
     * 清除下标
     */
    public void clearSelectState(){

        int len = mDataList.size();

        for (int i = 0; i <len ; i++) {
            if(i > -1 && mLinearLayout.getChildCount() >i ){
                DayItemView lastDayItemView =(DayItemView) mLinearLayout.getChildAt(i);
                lastDayItemView.setBg(false);
            }
        }


        mCurrentTagIndex = -1;
    }


    public void setmListener(WeekDayItemClickCallback listener) {
        this.mListener = listener;
    }

}
