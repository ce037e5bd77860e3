/*
 * Splits a flat list of dates into ViewPager pages of seven days each, building each page as a
 * WeekDaysView only when it is first needed and caching it by page index. When a day is tapped,
 * its absolute date index goes to the SwapCurrentPage listener. setDaySelected works the other
 * way: it marks the chosen day on the page that holds it, clears every other built page, and asks
 * the listener to show that week.
 */
package com.ixleria.android.fudaofuwu.reservetime;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.reservetime.model.DateListBean;
import com.ixleria.android.fudaofuwu.weekview.WeekDayBean;
import com.ixleria.android.fudaofuwu.weekview.WeekDayItemClickCallback;
import com.ixleria.android.fudaofuwu.weekview.WeekDaysView;

import java.util.ArrayList;
import java.util.List;

public class ReserveTimeWeekAdapter extends PagerAdapter implements WeekDayItemClickCallback {

    /**
     * Holds built pages by page index. Slots can be null for pages that have not been built yet,
     * and destroyItem only detaches a page, so it is reused later.
     */
    ArrayList<WeekDaysView> viewList;
    List<DateListBean> mDataList = null;

    private SwapCurrentPage mListener;
    private Context mContext;

    public ReserveTimeWeekAdapter(Context context, List<DateListBean> dataList, SwapCurrentPage listener){
        this.viewList = new ArrayList<>();
        this.mListener = listener;
        this.mDataList = dataList;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        // The 7.0 forces floating-point division so a partial last week still gets a page, e.g. 10
        // dates gives ceil(1.43) = 2 pages. An empty list gives 0.
        return (int)Math.ceil(mDataList.size()/7.0);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // A page is inflated only when its slot is missing or null; otherwise the cached view is
        // reattached.
        if(viewList.size() <= position || viewList.get(position) == null){
            WeekDaysView daysView = (WeekDaysView) LayoutInflater.from(mContext).inflate(R.layout.pager_item_week_day, container, false);
            List<WeekDayBean> list = new ArrayList<>();
            // Page p covers indices p*7 to p*7+6, cut off at the list end, so with 10 dates page 1
            // holds indices 7, 8 and 9.
            for(int i = position * 7; i<(position + 1)* 7 && i < mDataList.size(); i++){
                String dayText = mDataList.get(i).getDayVal();
                // Each bean keeps the absolute index i rather than its place within the week, so
                // onDayItemClick can report it directly.
                WeekDayBean bean = new WeekDayBean(i,mDataList.get(i).getWeek(), dayText );
                bean.setToday(mDataList.get(i).isIsToday());
                bean.setStatus(mDataList.get(i).getStatus());
                list.add(bean);
            }
            daysView.setDays(list, true);
            daysView.setmListener(this);
            // Pads with nulls so that set(position) cannot go out of bounds when a later page is
            // built before an earlier one.
            while(viewList.size() <= position){
                viewList.add(null);
            }
            viewList.set(position, daysView);
            container.addView(daysView);
        }else{
            container.addView(viewList.get(position));
        }
        return  viewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only removes the view from the container; it stays in viewList for the next
        // instantiateItem.
        if(viewList.size() > position && viewList.get(position) != null){
            container.removeView(viewList.get(position));
        }
    }

    @Override
    public void onDayItemClick(WeekDayBean dayBeen) {
        if( mListener != null){
            mListener.setCurrentPage(dayBeen.getPosition());
        }
    }

    /**
     * 选中某一天时，更新各周视图的选中状态
     */
    public void setDaySelected(int index){

        int size = viewList.size();
        for(int i=0;i<size;i++){
            if(viewList.get(i) == null){
                continue;
            }
            // The page whose range holds index gets the selection at index%7, e.g. index 9 falls
            // on page 1 (7 <= 9 < 14) at slot 2. Unbuilt (null) pages were skipped above.
            if((i*7 <= index) && ((i+1)*7 > index)){
                viewList.get(i).selectMenu(index%7);
                if( mListener != null){
                    // 切换到选中日期所在的周
                    mListener.setCurrentWeekPage(i);
                }
            }else{
                // 清除之前选中的日期
                viewList.get(i).clearSelectState();
            }
        }
    }


    /**
     * setCurrentPage receives an absolute date index, while setCurrentWeekPage receives a page
     * (week) index.
     */
    public interface SwapCurrentPage{
        void setCurrentPage(int position);
        void setCurrentWeekPage(int position);
    }
}
