/*
 * Shows one list row per make-up application, filling times, course name, status text and failure
 * reason from each record. It picks the status colour, done image, action button and reason box
 * from status codes 1, 2 and 3. The host swaps the list with refresh, and button clicks go to the
 * OnBtnOperation listener it sets.
 */
package com.ixleria.android.fudaofuwu.buke;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.RemedialRecordResponse;
import com.ixleria.android.utils.DateFormats;

import java.util.List;

/**
 * 补课记录适配器
 */
public class RemedialRecordAdapter extends BaseAdapter {

    /**
     * Kept by reference and may be null; getCount then reports zero rows.
     */
    private List<RemedialRecordResponse.ObjBean.RecordListBean> mLists;
    private Context mContext;
    /**
     * Optional; when unset the row button still shows but clicks do nothing.
     */
    private OnBtnOperation onBtnOperation;

    public RemedialRecordAdapter(Context context, List<RemedialRecordResponse.ObjBean.RecordListBean> mLists) {
        this.mContext = context;
        this.mLists = mLists;
    }

    /**
     * 点击事件
     *
     */
    public interface OnBtnOperation {
        /**
         * Called from rows with status 2 whose button is visible.
         */
        void goMakeUp(RemedialRecordResponse.ObjBean.RecordListBean subjectBean);

        /**
         * Called from rows with status 1.
         */
        void cancelApply(RemedialRecordResponse.ObjBean.RecordListBean subjectBean);
    }

    public void setOnBtnOperation(OnBtnOperation onBtnOperation) {
        this.onBtnOperation = onBtnOperation;
    }

    @Override
    public int getCount() {
        return mLists == null ? 0 :mLists.size();
    }

    /**
     * 刷新
     */
    public void refresh(List<RemedialRecordResponse.ObjBean.RecordListBean> mLists) {
        // Stores the given list object itself, not a copy, then asks the list to redraw.
        this.mLists = mLists;
        notifyDataSetChanged();
    }

    /**
     * getItem returns null and getItemId 0 for every position; rows read mLists directly in
     * getView instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A new row inflates the layout and caches its child views in a ViewHolder tag; a recycled
        // row reuses that holder and skips the lookups.
        if (convertView == null) {
            viewHolder =new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.remedial_record_item_layout,null);
            viewHolder.mImgStatus = (ImageView) convertView.findViewById(R.id.img_status);// 申请状态
            viewHolder.mTxtCourseName = (TextView) convertView.findViewById(R.id.txt_course_name);//课程名称
            viewHolder.mTxtCourseTime = (TextView) convertView.findViewById(R.id.txt_course_time);//上课时间
            viewHolder.mTxtStatus = (TextView) convertView.findViewById(R.id.txt_status); //申请状态文字
            viewHolder.mTxtTime = (TextView) convertView.findViewById(R.id.txt_time);//申请时间
            viewHolder.mBtnOption = (Button)convertView.findViewById(R.id.btn_option);
            viewHolder.mDashLineContainer = (LinearLayout) convertView.findViewById(R.id.ll_not_pass_reason_container);// 虚线容器
            viewHolder.mTvNotPass = (TextView)convertView.findViewById(R.id.tv_not_pass_reason); //原因
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final RemedialRecordResponse.ObjBean.RecordListBean bean = mLists.get(i);

        String reason = bean.getFailedReason();
        StringBuilder sb = new StringBuilder();
        // Newlines are removed so the reason stays on one line, e.g. "late\nsick" becomes
        // "latesick"; a null or empty reason gives an empty string.
        if (!TextUtils.isEmpty(reason)) {
            reason = reason.replace("\n","");
            sb.append(reason);
        }

        // Times arrive as strings and are parsed with Long.valueOf, which throws
        // NumberFormatException on non-numeric text. The course time reads as start date-time, a
        // dash, then end hour-minute.
        viewHolder.mTxtTime.setText(DateFormats.formatDateTime(Long.valueOf(bean.getApplyTime())));

        viewHolder.mTxtStatus.setText(bean.getStatusStr());
        viewHolder.mTxtCourseTime.setText(DateFormats.formatDateTime(Long.valueOf(bean.getStartTime()))
                + "-" + DateFormats.formatHourMinute(Long.valueOf(bean.getEndTime())));
        viewHolder.mTxtCourseName.setText(bean.getOriginClassName());
        viewHolder.mTvNotPass.setText(sb.toString());

        // All optional views are reset to GONE first because a recycled row still carries the
        // previous record's visibility. Statuses other than 1, 2 and 3 keep the text colour left
        // by the recycled row.
        viewHolder.mImgStatus.setVisibility(View.GONE);
        viewHolder.mBtnOption.setVisibility(View.GONE);
        viewHolder.mDashLineContainer.setVisibility(View.GONE);

        // 状态: 1 待审核, 2 审核通过, 3 审核未通过
        if (bean.getStatus() == 2) {
            viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext,
                    R.color.green1));
            // For an approved record, a finished make-up shows the done image. Otherwise the "go
            // to make-up" button appears only when isGoRemedy() is true.
            if (bean.isRemedyDone()) {
                viewHolder.mImgStatus.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mImgStatus.setVisibility(View.GONE);
                if (bean.isGoRemedy()) {
                    viewHolder.mBtnOption.setVisibility(View.VISIBLE);
                }else {
                    viewHolder.mBtnOption.setVisibility(View.GONE);
                }
                viewHolder.mBtnOption.setText("去补课");
                viewHolder.mBtnOption.setTextColor(ContextCompat.getColor(mContext,
                        R.color.white));
                viewHolder.mBtnOption.setBackgroundResource(R.drawable.bg_corner_26d3bc_radius_4);
            }
        } else if (bean.getStatus() == 1) {
            viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.red2));
            // A pending record always shows the grey "cancel application" button.
            viewHolder.mBtnOption.setVisibility(View.VISIBLE);
            viewHolder.mBtnOption.setText("取消申请");
            viewHolder.mBtnOption.setTextColor(ContextCompat.getColor(mContext,
                    R.color.c_ff919193));
            viewHolder.mBtnOption.setBackgroundResource(R.drawable.bg_corner_gray4_radius_4);
        }else if (bean.getStatus() == 3) {
            // A rejected record hides the button and opens the box holding the failure reason.
            viewHolder.mTxtStatus.setTextColor(ContextCompat.getColor(mContext, R.color.c_ff919193));
                viewHolder.mBtnOption.setVisibility(View.GONE);
                viewHolder.mDashLineContainer.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind so it captures this row's bean; status is read at
        // click time, and status 3 rows have the button hidden.
        viewHolder.mBtnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                // The click is reported to the GrowingIO agent before it is routed to the
                // listener.
                VdsAgent.onClick(this, view);
                if (onBtnOperation != null) {
                    if (bean.getStatus() == 1) {
                        onBtnOperation.cancelApply(bean);
                    }else if (bean.getStatus() == 2) {
                        onBtnOperation.goMakeUp(bean);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag so recycling avoids repeated
     * findViewById calls.
     */
    class ViewHolder{
        ImageView mImgStatus;// 申请状态
        TextView  mTxtCourseName;//课程名称
        TextView  mTxtCourseTime;//上课时间
        TextView  mTxtStatus; //申请状态文字
        TextView  mTxtTime;//申请时间
        Button    mBtnOption;
        LinearLayout mDashLineContainer;
        TextView mTvNotPass;
    }
}
