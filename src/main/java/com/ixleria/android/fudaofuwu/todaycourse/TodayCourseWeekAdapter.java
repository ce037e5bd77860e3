/*
 * Lays the date list out as pages of seven days, each page a WeekDaysView built lazily and cached
 * in viewList by page index. A tap on a day reports that day's absolute index to the
 * SwapCurrentPage listener. setDaySelected highlights a day within its own week, clears the other
 * cached weeks and asks the listener to show that week. For example, 10 dates give two pages, the
 * second holding three days.
 */
package com.ixleria.android.fudaofuwu.todaycourse;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.fudaofuwu.weekview.WeekDayBean;
import com.ixleria.android.fudaofuwu.weekview.WeekDayItemClickCallback;
import com.ixleria.android.fudaofuwu.weekview.WeekDaysView;

import java.util.ArrayList;
import java.util.List;

public class TodayCourseWeekAdapter extends PagerAdapter implements WeekDayItemClickCallback {
    private Context mContext;
    /**
     * Cache indexed by page number, with null gaps; views stay cached after destroyItem so they
     * are reused rather than rebuilt.
     */
    ArrayList<WeekDaysView> viewList = new ArrayList<>();
    List<ClassListResponse.ObjBean.DateListBean> mDataList = null;
    private SwapCurrentPage mListener;

    public TodayCourseWeekAdapter(Context context, List<ClassListResponse.ObjBean.DateListBean> dataList, SwapCurrentPage listner) {
        this.mListener = listner;
        mDataList = dataList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // Rounds up to whole weeks: 10 entries give ceil(1.43), which is 2 pages; an empty list
        // gives 0.
        return (int) Math.ceil(mDataList.size() / 7.0);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (viewList.size() <= position || viewList.get(position) == null) {
            WeekDaysView pagerNode = (WeekDaysView) LayoutInflater.from(mContext).inflate(R.layout.pager_item_week_day, container, false);
            List<WeekDayBean> weekBeans = new ArrayList<>();
            // Page n covers indices 7n up to 7n+6, cut off at the list end, so page 1 of 10
            // entries covers 7, 8 and 9.
            for(int i = position * 7; i < (position+1) * 7 && i < mDataList.size(); i++){
                // Each bean stores its absolute index i, which onDayItemClick later hands to the
                // listener.
                WeekDayBean weekDayBean = new WeekDayBean(i,mDataList.get(i).getWeek(),mDataList.get(i).getDayVal());
                if(mDataList.get(i).getRecordList() != null && mDataList.get(i).getRecordList().size() != 0){
                    weekDayBean.setHasCourse(true);
                }else{
                    weekDayBean.setHasCourse(false);
                }
                weekDayBean.setToday(mDataList.get(i).isToday());
                weekBeans.add(weekDayBean);
            }
            pagerNode.setDays(weekBeans,false);
            pagerNode.setmListener(this);
            // Pads the cache with nulls so set works when a later page is built before an earlier
            // one.
            while (viewList.size() <= position) {
                viewList.add(null);
            }
            viewList.set(position, pagerNode);
            // A newly built view is attached here, so the parent check below finds a parent and
            // skips a second add.
            container.addView(pagerNode);
        }
        WeekDaysView cachedView = viewList.get(position);
        // A cached view that destroyItem detached has no parent and is attached again.
        if (cachedView.getParent() == null) {
            container.addView(cachedView);
        }
        return cachedView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view but keeps it cached for the next instantiateItem.
        if (viewList.size() > position && viewList.get(position) != null) {
            container.removeView(viewList.get(position));
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void onDayItemClick(WeekDayBean dayView) {
        if (mListener != null) {
            int curPosition = dayView.getPosition();
            mListener.setCurrentPage(curPosition);
        }
    }

    public void setDaySelected(int position) {
        // Only pages already built are updated. For position 9, page 1 (indices 7 to 13) selects
        // slot 9 % 7, which is 2, and the listener is asked to show week 1; every other cached
        // page has its selection cleared.
        int size = viewList.size();
        for (int i = 0; i < size; i++) {
            if (viewList.get(i) == null) {
                continue;
            }
            if(i * 7 <= position && (i+1) * 7 > position){
                viewList.get(i).selectMenu(position % 7);
                if(mListener != null){
                    mListener.setCurrentWeekPage(i);
                }
            }else{
                viewList.get(i).clearSelectState();
            }
        }
    }

       /**
        * Implemented by the fragment: setCurrentPage takes an absolute day index,
        * setCurrentWeekPage a week-page index.
        */
       public interface SwapCurrentPage {
        public void setCurrentPage(int position);
        public void setCurrentWeekPage(int postion);
    }
}
