/*
 * Binds each tutoring service entry to a list row that shows its name and its reserved count over
 * the total, plus one action chosen by the entry's status. Status picks one of three views. The
 * first is a reserve link that opens ReserveTimeActivity with the order id and both counts. The
 * second is a detail link that hands off to the DetailListener given by the hosting screen. The
 * third is a tip text holding the status description. An info view appears only when the entry has
 * an instruction, and tapping it shows that instruction in a prompt dialog.
 */
package com.ixleria.android.fudaofuwu.appointment_tutor.adapter;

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
import com.ixleria.android.fudaofuwu.model.AppointmentTutorListResponse;
import com.ixleria.android.fudaofuwu.reservetime.ReserveTimeActivity;
import com.ixleria.android.ui.DialogManger;

import java.util.List;

/**
 * 列表适配器
 */
public class AppointmentTutorAdapter extends RecyclerView.Adapter<AppointmentTutorAdapter.AppointmentTutorViewHolder> {

    /**
     * Backing data, which may be null, in which case the list shows no rows; the adapter reads it
     * directly, so the owner must call a notify method after changing it.
     */
    private List<AppointmentTutorListResponse.ObjBean.ServiceListBean> mList;
    private Context mContext;
    /**
     * Receives detail clicks; when null, those clicks do nothing.
     */
    private DetailListener mListener;

    public AppointmentTutorAdapter(Context context, List<AppointmentTutorListResponse.ObjBean.ServiceListBean> list,
                                   DetailListener listener) {
        mList = list;
        mContext = context;
        mListener = listener;
    }

    @Override
    public AppointmentTutorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_fdfw_appointment_tutor, parent, false);
        return new AppointmentTutorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppointmentTutorViewHolder holder, int position) {
        // Final so the click listeners below can capture this row's entry; every bind replaces the
        // listeners, so a recycled holder never acts on an earlier entry.
        final AppointmentTutorListResponse.ObjBean.ServiceListBean bean = mList.get(position);
        holder.subjectTv.setText(bean.getServiceName());
        // Count and total are split across two views, so 3 reserved out of 10 shows "3" and "/10".
        holder.reserveTotal.setText("/" + bean.getTotalReserveNum());
        holder.reservedProgressTv.setText("" + bean.getAlreadyReserveNum());

        // A null or empty instruction hides the info view, so its click handler only runs when
        // there is text to show.
        if (TextUtils.isEmpty(bean.getInstruction())) {
            holder.serviceDescTv.setVisibility(View.GONE);
        } else {
            holder.serviceDescTv.setVisibility(View.VISIBLE);
        }

        // Status 0 shows the tip, 1 the reserve link and 2 the detail link; any other value
        // changes none of the three views, leaving whatever a recycled holder last had.
        switch (bean.getStatus()) {
            case 0:
                holder.reserveTv.setVisibility(View.GONE);
                holder.detailTv.setVisibility(View.GONE);
                holder.serviceTipsTv.setVisibility(View.VISIBLE);
                // Reads the same entry as bean.
                holder.serviceTipsTv.setText(mList.get(position).getStatusDesc());
                break;
            case 1:
                holder.reserveTv.setVisibility(View.VISIBLE);
                holder.detailTv.setVisibility(View.GONE);
                holder.serviceTipsTv.setVisibility(View.GONE);
                break;
            case 2:
                holder.reserveTv.setVisibility(View.GONE);
                holder.detailTv.setVisibility(View.VISIBLE);
                holder.serviceTipsTv.setVisibility(View.GONE);
                break;
        }

        holder.reserveTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Each click is handed to the VdsAgent tracker before the handler's own work.
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, ReserveTimeActivity.class);
                // The order id is sent as a String; the extra keys must match what the receiving
                // activity reads, spelling included.
                intent.putExtra("coach_order_id", bean.getCoachOrderId() + "");
                intent.putExtra("rerserved_num", bean.getAlreadyReserveNum());
                intent.putExtra("total_rerserve_num", bean.getTotalReserveNum());
                Context context = mContext;
                if (!(context instanceof Context)) {
                    context.startActivity(intent);
                } else {
                    VdsAgent.startActivity((Context) context, intent);
                }
            }
        });

        holder.detailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mListener != null) {
                    mListener.jumpToAllRecordActivity();
                }
            }
        });

        holder.serviceDescTv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Shows the instruction with the dialog_know string as the button label.
                DialogManger.showPromptDialog(mContext, bean.getInstruction(), getString(R.string.dialog_know));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList != null ? mList.size() : 0;
    }

    public class AppointmentTutorViewHolder extends RecyclerView.ViewHolder {
        public TextView subjectTv;
        public TextView reservedProgressTv;
        public TextView detailTv;
        public TextView reserveTv;
        public TextView serviceTipsTv;
        public TextView serviceDescTv;
        public TextView reserveTotal;

        /**
         * Looks up each view once so binds need no findViewById; subjectTv maps to the contentTv
         * id.
         */
        public AppointmentTutorViewHolder(View view) {
            super(view);
            subjectTv = (TextView) view.findViewById(R.id.contentTv);
            reservedProgressTv = (TextView) view.findViewById(R.id.reservedProgressTv);
            detailTv = (TextView) view.findViewById(R.id.detailTv);
            reserveTv = (TextView) view.findViewById(R.id.reserveTv);
            serviceTipsTv = (TextView) view.findViewById(R.id.serviceTipsTv);
            serviceDescTv = (TextView) view.findViewById(R.id.serviceDescTv);
            reserveTotal = (TextView) view.findViewById(R.id.tv_reserved_total);
        }
    }

    /**
     * Implemented by the hosting screen to open the full record list.
     */
    public interface DetailListener{
        void jumpToAllRecordActivity();
    }

    /**
     * Resolves a string resource through the adapter's context.
     */
    private String getString(int id) {
        return mContext.getResources().getString(id);
    }
}
