/*
 * Binds one row per teacher: name, a Glide-loaded avatar, an expand arrow and a nested two-column
 * grid of time slots driven by TeacherTimeAdapter. Tapping a row flips the bean's isShowMore flag
 * and rebinds that row with a payload, which reruns only refreshDatas. Tapping the avatar opens
 * TeacherDetailActivity with the teacher's id. The order id, booked and total counts, current date
 * and origin class name are passed into every nested adapter, so setList and setCurrentDate rebind
 * all rows to pass on changes.
 */
package com.ixleria.android.fudaofuwu.reservetime;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.TeacherDetailActivity;
import com.ixleria.android.fudaofuwu.reservetime.model.TeacherListBean;
import com.ixleria.android.view.roundimageview.RoundedImageView;

import java.util.List;

class ReserveTimeAdapter extends RecyclerView.Adapter {

    private String mCoachOrderId;
    private List<TeacherListBean> mList;
    private Context mContext;
    private int mAlreadyReserveNum;
    private int mTotalReserveNum;
    private String mDate;
    private String mOriginClassName;

    /**
     * This overload leaves mOriginClassName null for the nested adapters.
     */
    public ReserveTimeAdapter(Context context, List<TeacherListBean> list , String coachOrderId, int alreadyReserveNum, int totalReserveNum ) {
        this.mList = list;
        this.mContext = context;
        this.mCoachOrderId = coachOrderId;
        this.mAlreadyReserveNum = alreadyReserveNum;
        this.mTotalReserveNum = totalReserveNum;
    }

    public ReserveTimeAdapter(Context context, List<TeacherListBean> list , String coachOrderId, int alreadyReserveNum, int totalReserveNum ,String originClassName) {
        this.mList = list;
        this.mContext = context;
        this.mCoachOrderId = coachOrderId;
        this.mAlreadyReserveNum = alreadyReserveNum;
        this.mTotalReserveNum = totalReserveNum;
        this.mOriginClassName = originClassName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_reserve_time_view,parent,false);
        return new ReserveTimeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final TeacherListBean bean = mList.get(position);
        ReserveTimeViewHolder viewHolder = (ReserveTimeViewHolder)holder;
        viewHolder.teacherName.setText(bean.getTeacherName());
        refreshDatas(viewHolder,bean);
        Glide.with(IxleriaApp.getInstance()).load(bean.getMinphoto()).placeholder(R.drawable.icon_teacherhead_default).centerCrop().into(viewHolder.teacherAvater);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Uses the position captured at bind time. The non-empty payload 0 routes the
                // rebind to the partial path below.
                mList.get(position).isShowMore = !mList.get(position).isShowMore;
                notifyItemChanged(position,0);
            }
        });
        viewHolder.teacherAvater.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent it = new Intent(mContext,TeacherDetailActivity.class);
                it.putExtra("teacherId",mList.get(position).getTeacherId());
                Context context = mContext;
                if (!(context instanceof Context)) {
                    context.startActivity(it);
                } else {
                    VdsAgent.startActivity(context, it);
                }
            }
        });


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position, List payloads) {
       // The bean is read up front for the partial path; a full rebind reads it again.
       TeacherListBean bean = mList.get(position);
        if (payloads.isEmpty()) {
            // An empty payload means a full bind, including click listeners and the avatar load.
            onBindViewHolder(holder, position);
        } else {
            refreshDatas((ReserveTimeViewHolder)holder,bean);
        }
    }

    private void refreshDatas(ReserveTimeViewHolder viewHolder, TeacherListBean bean) {
        // Centering the pivot makes the 180-degree rotation flip the arrow in place. Both sizes
        // are 0 if the view has not been laid out yet.
        viewHolder.arrowRight.setPivotX(viewHolder.arrowRight.getWidth()/2);
        viewHolder.arrowRight.setPivotY(viewHolder.arrowRight.getHeight()/2);
        // Example: 5 time slots show the arrow and 4 hide it.
        if(bean.getTimeList().size()>4){
            viewHolder.arrowRight.setVisibility(View.VISIBLE);
        }else{
            viewHolder.arrowRight.setVisibility(View.GONE);
        }
        if(bean.isShowMore){
            viewHolder.arrowRight.setRotation(180);
        }else{
            viewHolder.arrowRight.setRotation(0);
        }
        // A new nested adapter on each refresh picks up the current counts, date and expand flag.
        TeacherTimeAdapter adapter = new TeacherTimeAdapter(mContext,bean,mCoachOrderId,mAlreadyReserveNum,mTotalReserveNum,mOriginClassName);
        adapter.setIsShowMore(bean.isShowMore);
        adapter.setCurrentDate(mDate);
        GridLayoutManager manager = new GridLayoutManager(mContext,2){
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling of the inner grid is turned off so the outer list handles
                // scrolling.
                return false;
            }
        };
        viewHolder.teacherTimeListView.setLayoutManager(manager);
        viewHolder.teacherTimeListView.setAdapter(adapter);


    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The new counts reach the nested adapters only through the full rebind that
     * notifyDataSetChanged triggers.
     */
    public void setList(List<TeacherListBean> list ,int alreadyReservedNum , int totalReserveNum){
        this.mList = list;
        this.mAlreadyReserveNum = alreadyReservedNum;
        this.mTotalReserveNum = totalReserveNum;
        notifyDataSetChanged();
    }

    /**
     * Keeps the earlier counts; only the rows change.
     */
    public void setList(List<TeacherListBean> list){
        this.mList = list;
        notifyDataSetChanged();

    }

    public void setCurrentDate(String date){
        mDate = date;
        // All rows are rebound because each nested adapter copies the date when it is created.
        notifyDataSetChanged();
    }


    public class ReserveTimeViewHolder extends RecyclerView.ViewHolder {

        public TextView teacherName;
        public RecyclerView teacherTimeListView;
        public ImageView arrowRight ;
        public RoundedImageView teacherAvater;


        public ReserveTimeViewHolder(View itemView) {
            super(itemView);
            teacherName = (TextView)itemView.findViewById(R.id.tv_teacher_name);
            teacherAvater = (RoundedImageView) itemView.findViewById(R.id.iv_teacher_head_image);
            arrowRight = (ImageView)itemView.findViewById(R.id.iv_arrow_right);
            teacherTimeListView = (RecyclerView)itemView.findViewById(R.id.rv_teacher_time_list);
        }
    }
}
