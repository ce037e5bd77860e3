/*
 * Lists one teacher's bookable time slots in a RecyclerView and shows at most four until it is
 * expanded. When a slot is tapped and all reservations are used with no original class given, a
 * completion toast appears. Otherwise InputReserveInfoActivity opens with the order id, the
 * teacher, and the slot's times prefixed by the date set through setCurrentDate. The context is
 * cast to ReserveTimeActivity for the toast, the original lesson record id and
 * startActivityForResult, so it must be that activity.
 */
package com.ixleria.android.fudaofuwu.reservetime;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.InputReserveInfoActivity;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;
import com.ixleria.android.fudaofuwu.reservetime.model.TimeListBean;

import java.util.List;

class TeacherTimeAdapter extends RecyclerView.Adapter{
    private List<TimeListBean> mList;
    /**
     * Starts false, so the list is capped at four rows until setIsShowMore(true) is called.
     */
    private boolean mIsShowMore;
    private Context mContext;
    /**
     * Prefixed to the start and end times in the extras. It stays null until setCurrentDate is
     * called, and string concatenation would then put "null " in front.
     */
    private String mDate;
    private TeacherListBean mTeacherListBean;
    private String mCoachOrderId;
    private int mAlreadyReserveNum;
    private int mTotalReserveNum;
    /**
     * Only the six-argument constructor sets this. When it is non-empty, the full-quota check in
     * onClick is skipped.
     */
    private String mOriginClassName;

    public TeacherTimeAdapter(Context context, TeacherListBean teacherListBean, String coachOrderId, int alreadyReserveNum, int totalReserveNum){
        this.mTeacherListBean = teacherListBean;
        // mList refers to the teacher's own time list; setList can later replace it while
        // mTeacherListBean stays the same.
        this.mList = mTeacherListBean.getTimeList();
        this.mContext = context;
        this.mCoachOrderId = coachOrderId;
        this.mAlreadyReserveNum = alreadyReserveNum;
        this.mTotalReserveNum = totalReserveNum;
    }

    public TeacherTimeAdapter(Context context, TeacherListBean teacherListBean, String coachOrderId, int alreadyReserveNum, int totalReserveNum, String originClassName){
        this.mTeacherListBean = teacherListBean;
        this.mList = mTeacherListBean.getTimeList();
        this.mContext = context;
        this.mCoachOrderId = coachOrderId;
        this.mAlreadyReserveNum = alreadyReserveNum;
        this.mTotalReserveNum = totalReserveNum;
        this.mOriginClassName = originClassName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView =
                LayoutInflater.from(mContext).inflate(R.layout.item_teacher_time_view, parent,false);
        return new TeacherTimeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TeacherTimeViewHolder viewHolder = (TeacherTimeViewHolder) holder;
        viewHolder.startTime.setText(mList.get(position).getStartTime());
        // The leading dash makes the two text views read as a range next to the start time.
        viewHolder.endTime.setText("-" + mList.get(position).getEndTime());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Blocks new bookings only when the used count equals the total and no original
                // class is being rebooked.
                if(mAlreadyReserveNum == mTotalReserveNum && TextUtils.isEmpty(mOriginClassName)){
                    ((ReserveTimeActivity) mContext).toast(mContext.getResources().getString(R.string.fdfw_appoint_service_complete_tips));
                }else{
                    Intent intent = new Intent(mContext, InputReserveInfoActivity.class);
                    // Long.parseLong throws NumberFormatException if coachOrderId is null or not a
                    // number.
                    intent.putExtra("coachOrderId",Long.parseLong(mCoachOrderId));
                    intent.putExtra("mTeacherBean",mTeacherListBean);
                    // Each extra is the date, a space, then the slot time, e.g. start "11:00"
                    // becomes "<date> 11:00".
                    intent.putExtra("mStartTime",mDate + " " + mList.get(position).getStartTime());
                    intent.putExtra("mEndTime",mDate + " " + mList.get(position).getEndTime());
                    intent.putExtra("mEndHourTime",mList.get(position).getEndTime());
                    intent.putExtra("originLessonRecordId",((ReserveTimeActivity) mContext).getOriginLessonRecordId());
                    intent.putExtra("originClassName",mOriginClassName);
                    ((ReserveTimeActivity)mContext).startActivityForResult(intent, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // With 6 slots this gives 4 when collapsed and 6 when expanded; with 3 slots it gives 3
        // either way.
        return mIsShowMore ? mList.size() : (mList.size()>4 ? 4 : mList.size());
    }

    public class TeacherTimeViewHolder extends RecyclerView.ViewHolder{
        public TextView startTime;
        public TextView endTime;
        public TeacherTimeViewHolder(View itemView) {
            super(itemView);
            startTime = (TextView) itemView.findViewById(R.id.tv_start_time);
            endTime = (TextView) itemView.findViewById(R.id.tv_end_time);
        }
    }

    public void setList(List<TimeListBean> list){
        this.mList = list;
        notifyDataSetChanged();
    }

    // 是否显示全部时间
    public void setIsShowMore(boolean isShow){
        // Does not notify the adapter, so the new row count appears only after the caller triggers
        // a refresh.
        this.mIsShowMore = isShow;
    }

    public void setCurrentDate(String date){
        // Must be set before a slot is tapped, because onClick reads mDate at click time.
        this.mDate = date;
    }

}
