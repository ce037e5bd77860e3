/*
 * Binds tutoring record beans to RecyclerView rows inflated from item_fdfw_class. Each row shows
 * the class time range, an optional weekday label, a make-up badge, the class channel (phone,
 * Skype, QQ or live), the subject, and a coloured status with an icon. The single coachStatus
 * given at construction applies to every row and decides whether the report button or the detail
 * button shows. Both buttons forward the bound position to the same AdapterItemClickListener. The
 * channel link opens Skype or QQ through AttachmentUtils.
 */
package com.ixleria.android.fudaofuwu.allrecord.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.utils.AttachmentUtils;
import com.ixleria.android.utils.DateFormats;

import java.util.List;

/**
 * @Description: 所有列表，历史列表适配器
 */

public class RecordHistoryAdapter extends RecyclerView.Adapter<RecordHistoryAdapter.RecordHistoryViewHolder>  {
    /**
     * Used to inflate rows, to read colours and drawables, and as the context passed to
     * AttachmentUtils when opening Skype or QQ.
     */
    private Context mContext;
    /**
     * The constructor stores the caller's list reference. Changes the caller makes to it appear
     * only after the usual RecyclerView notify calls.
     */
    private List<TutorRecordsListResponse.ObjBean.RecordListBean> mList;
    /**
     * May be null, in which case taps on the report and detail buttons do nothing.
     */
    private AdapterItemClickListener listener;
    /**
     * One value for the whole list. 6 hides the status and shows detail. 3 shows detail. 4 shows
     * the report button, 5 shows it labelled to view the reason, and any other value shows the
     * report button.
     */
    private int coachStatus;

    /**
     * Receives the adapter position of a row whose report or detail button was tapped. It cannot
     * tell which of the two buttons was pressed.
     */
    public interface AdapterItemClickListener {
        void onItemClick(int position);
    }

    public RecordHistoryAdapter(Context mContext, List<TutorRecordsListResponse.ObjBean.RecordListBean> mList, AdapterItemClickListener listener, int coachStatus) {
        this.coachStatus=coachStatus;
        this.mContext = mContext;
        this.listener = listener;
        this.mList = mList;
    }

    @Override
    public RecordHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets RecyclerView layout params,
        // while RecyclerView itself adds the view. Attaching it here would make RecyclerView fail
        // when it adds a view that already has a parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fdfw_class, parent, false);
        RecordHistoryViewHolder holder = new RecordHistoryViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecordHistoryViewHolder holder, final int position) {
        // The click handlers below capture this bind-time position rather than reading the
        // holder's position when tapped.
        final TutorRecordsListResponse.ObjBean.RecordListBean recordListBean = mList.get(position);
        holder.takeClassTimeTv.setText(DateFormats.formatTimeRange(recordListBean.getStartTime(), recordListBean.getEndTime()));
        // Both branches set visibility because holders are recycled. Without the GONE branch, a
        // row could keep a weekday label from the bean it showed earlier.
        if (recordListBean.isShowWeek()) {
            holder.weekDayTv.setVisibility(View.VISIBLE);
            holder.weekDayTv.setText(recordListBean.getWeekDesc());
        } else {
            holder.weekDayTv.setVisibility(View.GONE);
        }
        // The make-up badge is shown only for beans flagged as remedy lessons, and is hidden
        // explicitly for the same recycling reason.
        if (recordListBean.isRemedy()) {
            holder.isBukeImg.setVisibility(View.VISIBLE);
        } else {
            holder.isBukeImg.setVisibility(View.GONE);
        }  //1：未开始  2：进行中  3：已结束
        //绑定上课方式
        switch (recordListBean.getCoachType()) {
            case 10:////10：手机  11:skype  12：qq  14：直播
                holder.takeClassByPhontTv.setVisibility(View.VISIBLE);
                holder.takeClassByPcTv.setVisibility(View.GONE);
                holder.jumpToChatAppTv.setVisibility(View.GONE);
                holder.takeClassTypeTv.setText("手机");
                holder.takeClassByPhontTv.setText(recordListBean.getPhone());
                break;
            case 11:
                holder.takeClassByPhontTv.setVisibility(View.GONE);
                holder.takeClassByPcTv.setVisibility(View.GONE);
                holder.jumpToChatAppTv.setVisibility(View.VISIBLE);
                holder.jumpToChatAppTv.setText("打开skype");
                holder.takeClassTypeTv.setText("Skype");
                break;
            case 12:
                holder.takeClassByPhontTv.setVisibility(View.GONE);
                holder.takeClassByPcTv.setVisibility(View.GONE);
                holder.jumpToChatAppTv.setVisibility(View.VISIBLE);
                holder.jumpToChatAppTv.setText("打开QQ");
                holder.takeClassTypeTv.setText("QQ");
                break;
            case 14:
                holder.takeClassByPhontTv.setVisibility(View.GONE);
                holder.takeClassByPcTv.setVisibility(View.VISIBLE);
                holder.jumpToChatAppTv.setVisibility(View.GONE);
                holder.takeClassTypeTv.setText("直播");
                break;
        }
        // The listener is attached for every row, but the view is visible only for codes 11 and
        // 12. Code 11 opens Skype and any other code opens QQ, which in practice means code 12.
        holder.jumpToChatAppTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (recordListBean.getCoachType()==11)////11:skype  12：qq
                    AttachmentUtils.openSkype(mContext);
                else AttachmentUtils.openQq(mContext);
            }
        });
        holder.subjectTv.setText(recordListBean.getSubjectName());
        // Status 6 overrides the per-record status. The status text becomes INVISIBLE so it keeps
        // its space in the layout, and only the detail button remains.
        if (coachStatus == 6) {
            holder.dataStatusTv.setVisibility(View.INVISIBLE);
            holder.fdbgTv.setVisibility(View.GONE);
            holder.detailTv.setVisibility(View.VISIBLE);
        } else {
            // Codes 1, 2 and 3 are the ones handled. Each sets the text, colour and left icon
            // together so a recycled row never mixes two states.
            switch (recordListBean.getDataStatus()) {
                case 1:
                    holder.dataStatusTv.setText("未开始");
                    holder.dataStatusTv.setTextColor(mContext.getResources().getColor(R.color.green1));
                    Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.fdfw_icon_time_green);/// 这一步必须要做,否则不会显示.
                    // setCompoundDrawables draws with the drawable's current bounds, which start
                    // empty. Setting them to the intrinsic minimum size is what makes the icon
                    // visible, unlike setCompoundDrawablesWithIntrinsicBounds, which does this
                    // itself.
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    holder.dataStatusTv.setCompoundDrawables(drawable1, null, null, null); //设置左图标
                    holder.fdbgTv.setVisibility(View.GONE);
                    holder.detailTv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    holder.dataStatusTv.setText("进行中");
                    holder.dataStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange6));
                    Drawable drawable = mContext.getResources().getDrawable(R.drawable.fdfw_icon_classin);/// 这一步必须要做,否则不会显示.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    holder.dataStatusTv.setCompoundDrawables(drawable, null, null, null); //设置左图标
                    // Defaults for the in-progress case, which the coachStatus chain just below
                    // then overwrites in every branch.
                    holder.fdbgTv.setVisibility(View.GONE);
                    holder.detailTv.setVisibility(View.VISIBLE);
                    // Maps coachStatus to buttons. For example, coachStatus 5 leaves the report
                    // button visible with the reason label and detail gone, while coachStatus 3
                    // leaves only detail.
                    if (coachStatus == 3) {//是否需要报告
                        holder.fdbgTv.setVisibility(View.GONE);
                        holder.detailTv.setVisibility(View.VISIBLE);
                    } else if (coachStatus == 4) {
                        holder.fdbgTv.setVisibility(View.VISIBLE);
                        holder.detailTv.setVisibility(View.GONE);
                        holder.fdbgTv.setText("辅导报告");
                    } else if (coachStatus == 5) {
                        holder.fdbgTv.setVisibility(View.VISIBLE);
                        holder.detailTv.setVisibility(View.GONE);
                        holder.fdbgTv.setText("查看原因");
                    } else {
                        holder.fdbgTv.setVisibility(View.VISIBLE);
                        holder.detailTv.setVisibility(View.GONE);
                        holder.fdbgTv.setText("辅导报告");
                    }
                    break;
                // A finished class uses the same coachStatus-to-button mapping as an in-progress
                // one, with a grey clock icon.
                case 3:
                    holder.dataStatusTv.setText("已结束");
                    holder.dataStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray4));
                    Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.fdfw_icon_time_gray);/// 这一步必须要做,否则不会显示.
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    holder.dataStatusTv.setCompoundDrawables(drawable2, null, null, null); //设置左图标
                    if (coachStatus == 3) {//是否需要报告
                        holder.fdbgTv.setVisibility(View.GONE);
                        holder.detailTv.setVisibility(View.VISIBLE);
                    } else if (coachStatus == 4) {
                        holder.fdbgTv.setVisibility(View.VISIBLE);
                        holder.detailTv.setVisibility(View.GONE);
                        holder.fdbgTv.setText("辅导报告");
                    } else if (coachStatus == 5) {
                        holder.fdbgTv.setVisibility(View.VISIBLE);
                        holder.detailTv.setVisibility(View.GONE);
                        holder.fdbgTv.setText("查看原因");
                    } else {
                        holder.fdbgTv.setVisibility(View.VISIBLE);
                        holder.detailTv.setVisibility(View.GONE);
                        holder.fdbgTv.setText("辅导报告");
                    }
                    break;
            }
        }
        // Report and detail buttons both report the same bind-time position, so the receiver must
        // decide what to open from its own state.
        holder.fdbgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener!=null)
                listener.onItemClick(position);
            }
        });
        holder.detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (listener!=null)
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, giving zero rows instead of a NullPointerException.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Looks up each row's child views once per inflation, so binding only sets values on cached
     * references.
     */
    public class RecordHistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView isBukeImg;/////是否补课
        public TextView takeClassTimeTv;//// 上课时间
        public TextView takeClassTipsTv;/////课程通知
        public TextView takeClassTypeTv;//上课方式
        public TextView subjectTv;//专辑名称
        public TextView dataStatusTv;///状态
        public TextView jumpToChatAppTv;//跳转外部app
        public TextView takeClassByPhontTv;////手机上课
        public TextView takeClassByPcTv;///在pc端学习
        public TextView fdbgTv;////辅导报告
        public TextView detailTv;/////查看详情
        public TextView weekDayTv;//////星期几

        public RecordHistoryViewHolder(View itemView) {
            super(itemView);
            // The ids come from item_fdfw_class. A missing id would leave the field null and make
            // binding throw.
            isBukeImg = (ImageView) itemView.findViewById(R.id.bukeImg);
            takeClassTimeTv = (TextView) itemView.findViewById(R.id.takeTimeTv);
            takeClassTypeTv = (TextView) itemView.findViewById(R.id.takeClassWayTv);
            subjectTv = (TextView) itemView.findViewById(R.id.classTitleTv);
            dataStatusTv = (TextView) itemView.findViewById(R.id.classStateTv);
            detailTv = (TextView) itemView.findViewById(R.id.detailTv);
            fdbgTv = (TextView) itemView.findViewById(R.id.fdbgTv);
            jumpToChatAppTv= (TextView) itemView.findViewById(R.id.jumpToAppTv);
            takeClassByPcTv= (TextView) itemView.findViewById(R.id.studyAtPcTv);
            takeClassByPhontTv= (TextView) itemView.findViewById(R.id.studyByPhoneTv);
            weekDayTv= (TextView) itemView.findViewById(R.id.weekDayTv);
        }
    }
}
