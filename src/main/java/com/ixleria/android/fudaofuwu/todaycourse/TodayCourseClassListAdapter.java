/*
 * Binds each lesson record of the shown list to a row that shows its time range, a make-up badge,
 * the contact channel, the subject and a status label with icon. Two status fields drive the row:
 * dataStatus sets the label and a first choice of which action button shows, then coachStatus,
 * applied afterwards, overrides that choice. Click listeners are set on every bind and read the
 * record captured for that position, choosing which detail screen to open from coachType or
 * coachStatus.
 */
package com.ixleria.android.fudaofuwu.todaycourse;

import android.content.Context;
import android.content.Intent;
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
import com.ixleria.android.fudaofuwu.CoachReportActivity;
import com.ixleria.android.fudaofuwu.allrecord.detail.CanceledDetailActivity;
import com.ixleria.android.fudaofuwu.allrecord.detail.ReservedDetailActivity;
import com.ixleria.android.fudaofuwu.allrecord.detail.TutorFailureDetailActivity;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.utils.AttachmentUtils;
import com.ixleria.android.utils.DateFormats;

import java.util.List;

public class TodayCourseClassListAdapter  extends RecyclerView.Adapter<TodayCourseClassListAdapter.ClassListHolder>{
    private Context mContext;
    /**
     * Held by reference, not copied, so later changes by the caller appear once the adapter is
     * notified.
     */
    private List<ClassListResponse.ObjBean.DateListBean.RecordListBean> mList;
    public TodayCourseClassListAdapter(Context context,List<ClassListResponse.ObjBean.DateListBean.RecordListBean> list){
        this.mContext = context;
        this.mList = list;
    }
    @Override
    public ClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fdfw_class,parent,false);
        ClassListHolder holder = new ClassListHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ClassListHolder holder, int position) {
        // Captured as final so the listeners created below read this position's record even after
        // the holder is bound again.
        final ClassListResponse.ObjBean.DateListBean.RecordListBean recordListBean = mList.get(position);
        holder.takeClassTimeTv.setText(DateFormats.formatTimeRange(recordListBean.getStartTime(),recordListBean.getEndTime()));
        if(recordListBean.isIsRemedy()){
            holder.isBukeImg.setVisibility(View.VISIBLE);
        }else {
            holder.isBukeImg.setVisibility(View.GONE);
        }
        // Values other than 10, 11, 12 and 14 leave the three contact views and the type label as
        // they were, so a recycled row keeps its earlier state.
        switch (recordListBean.getCoachType()){
            case 10: //手机
                holder.takeClassByPhontTv.setVisibility(View.VISIBLE);
                holder.takeClassByPcTv.setVisibility(View.GONE);
                holder.jumpToChatAppTv.setVisibility(View.GONE);
                holder.takeClassTypeTv.setText("手机");
                holder.takeClassByPhontTv.setText(recordListBean.getPhone());
                break;
            case 11: //skype
                holder.takeClassByPhontTv.setVisibility(View.GONE);
                holder.takeClassByPcTv.setVisibility(View.GONE);
                holder.jumpToChatAppTv.setVisibility(View.VISIBLE);
                holder.jumpToChatAppTv.setText("打开skype");
                holder.takeClassTypeTv.setText("Skype");
                break;
            case 12: // qq
                holder.takeClassByPhontTv.setVisibility(View.GONE);
                holder.takeClassByPcTv.setVisibility(View.GONE);
                holder.jumpToChatAppTv.setVisibility(View.VISIBLE);
                holder.jumpToChatAppTv.setText("打开QQ");
                holder.takeClassTypeTv.setText("QQ");
                break;
            case 14: //直播
                holder.takeClassByPhontTv.setVisibility(View.GONE);
                holder.takeClassByPcTv.setVisibility(View.VISIBLE);
                holder.jumpToChatAppTv.setVisibility(View.GONE);
                holder.takeClassTypeTv.setText("直播");
        }
        // Only types 11 and 12 make this button visible, so the else branch below is reached for
        // type 12.
        holder.jumpToChatAppTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if(recordListBean.getCoachType() == 11){ //skype
                   AttachmentUtils.openSkype(mContext);
                }else { //qq
                   AttachmentUtils.openQq(mContext);
                }
            }
        });
        holder.subjectTv.setText(recordListBean.getSubjectName());
        // Each case sets both fdbgTv and detailTv visibility, but the coachStatus switch below
        // runs later and wins where both apply; e.g. dataStatus 3 with coachStatus 3 ends with
        // fdbgTv hidden and detailTv shown.
        switch (recordListBean.getDataStatus()){
            case 1://未开始
                holder.dataStatusTv.setText("未开始");
                holder.dataStatusTv.setTextColor(mContext.getResources().getColor(R.color.green1));
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.fdfw_icon_time_green);
                // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are
                // set to its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.dataStatusTv.setCompoundDrawables(drawable, null, null, null);
                holder.fdbgTv.setVisibility(View.GONE);
                holder.detailTv.setVisibility(View.VISIBLE);
                break;
            case 2: //进行中
                holder.dataStatusTv.setText("进行中");
                holder.dataStatusTv.setTextColor(mContext.getResources().getColor(R.color.orange6));
                Drawable drawable2 = mContext.getResources().getDrawable(R.drawable.fdfw_icon_classin);
                drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                holder.dataStatusTv.setCompoundDrawables(drawable2, null, null, null);
                holder.fdbgTv.setVisibility(View.GONE);
                holder.detailTv.setVisibility(View.VISIBLE);
                break;
            case 3://已结束
                holder.dataStatusTv.setText("已结束");
                holder.dataStatusTv.setTextColor(mContext.getResources().getColor(R.color.gray4));
                Drawable drawable3 = mContext.getResources().getDrawable(R.drawable.fdfw_icon_time_gray);
                drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
                holder.dataStatusTv.setCompoundDrawables(drawable3, null, null, null);
                holder.fdbgTv.setVisibility(View.VISIBLE);
                holder.detailTv.setVisibility(View.GONE);
                break;

        }
        // Statuses other than 3 to 6 keep the visibility chosen by dataStatus.
        switch (recordListBean.getCoachStatus()){
            case 3: //待上课
                holder.fdbgTv.setVisibility(View.GONE);
                holder.detailTv.setVisibility(View.VISIBLE);
                break;
            case 4: //上课成功
                holder.fdbgTv.setVisibility(View.VISIBLE);
                holder.fdbgTv.setText("辅导报告");
                holder.detailTv.setVisibility(View.GONE);
                break;
            case 5: //上课失败
                holder.fdbgTv.setVisibility(View.VISIBLE);
                holder.detailTv.setVisibility(View.GONE);
                holder.fdbgTv.setText("查看原因");
                break;
            case 6:
                holder.fdbgTv.setVisibility(View.GONE);
                holder.detailTv.setVisibility(View.VISIBLE);
                break;
        }
        // Status 5 opens the failure details; any other status, including 4, opens the report,
        // which also needs the teacher name.
        holder.fdbgTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if(recordListBean.getCoachStatus() == 5){
                    VdsAgent.startActivity(mContext, new Intent(mContext, TutorFailureDetailActivity.class)
                            .putExtra("learningrecordId",recordListBean.getLessonRecordId()));
                }else {
                    VdsAgent.startActivity(mContext, new Intent(mContext, CoachReportActivity.class)
                            .putExtra("learningrecordId",recordListBean.getLessonRecordId())
                            .putExtra("teacherName",recordListBean.getTeacherName()));
                }
            }
        });
        // Only statuses 3, 5 and 6 open a screen; any other status makes the tap do nothing.
        holder.detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this,v);
                if(recordListBean.getCoachStatus() == 3){ //待上课
                    Intent intent = new Intent(mContext, ReservedDetailActivity.class);
                    // The whole record is passed as an extra, so its type must be Serializable or
                    // Parcelable; the other branches pass only the lesson record id under
                    // "learningrecordId".
                    intent.putExtra("recordList",recordListBean);
                    VdsAgent.startActivity(mContext, intent);
                }else  if(recordListBean.getCoachStatus() == 5){ //失败

                    Intent intent = new Intent(mContext, TutorFailureDetailActivity.class);
                    intent.putExtra("learningrecordId",recordListBean.getLessonRecordId());
                    VdsAgent.startActivity(mContext, intent);
                }else if(recordListBean.getCoachStatus() == 6){ //取消
                    Intent intent = new Intent(mContext,CanceledDetailActivity.class);
                    intent.putExtra("learningrecordId",recordListBean.getLessonRecordId());
                    VdsAgent.startActivity(mContext, intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList != null ? mList.size() : 0;
    }

    /**
     * Caches the row's child views once per inflated item so each bind skips the lookups.
     */
    public class ClassListHolder extends RecyclerView.ViewHolder{
        public ImageView isBukeImg;
        public TextView takeClassTimeTv,takeClassTypeTv,takeClassByPcTv,takeClassByPhontTv
                ,subjectTv,dataStatusTv,jumpToChatAppTv,takeClassTipsTv,fdbgTv,detailTv;
        public ClassListHolder(View itemView) {
            super(itemView);
            isBukeImg = (ImageView)itemView.findViewById(R.id.bukeImg);
            takeClassTimeTv = (TextView) itemView.findViewById(R.id.takeTimeTv);
            takeClassTypeTv = (TextView) itemView.findViewById(R.id.takeClassWayTv);
            subjectTv = (TextView)itemView.findViewById(R.id.classTitleTv);
            dataStatusTv = (TextView)itemView.findViewById(R.id.classStateTv);
            detailTv = (TextView)itemView.findViewById(R.id.detailTv);
            fdbgTv = (TextView)itemView.findViewById(R.id.fdbgTv);
            jumpToChatAppTv = (TextView)itemView.findViewById(R.id.jumpToAppTv);
            takeClassByPcTv = (TextView)itemView.findViewById(R.id.studyAtPcTv);
            takeClassByPhontTv = (TextView)itemView.findViewById(R.id.studyByPhoneTv);
        }
    }

}
