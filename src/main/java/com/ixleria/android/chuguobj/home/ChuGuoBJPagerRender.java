/*
 * Renders one week page of the pager: onCreateView inflates the card in its loading state, and the
 * data loader then drives it through onDataLoading, onDataLoadSuccess or onDataLoadError. A
 * successful load fills the week title, date range, task counts, rank and live notice, and keeps
 * the response in mPagerdata. The week-task button later turns that response into extras for
 * CGBJWeekTaskActivity.
 */
package com.ixleria.android.chuguobj.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.chuguobj.model.ChuGuoBJPagerResponse;
import com.ixleria.android.chuguobj.weektask.CGBJWeekTaskActivity;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.view.LoadingView;
import com.ixleria.android.utils.DateFormats;
import com.ixleria.android.utils.LiveStatusUtils;
import com.ixleria.android.view.MarqueTextView;

import net.ixleria.lib.net.IxleriaException;

public class ChuGuoBJPagerRender implements View.OnClickListener,PageRender {
    private PageDataLoader chuguoBJEngine;
    private View mView;
    private TextView mTitleTv, mSubTitleTv, mRankTv;
    private TextView mCompleteStateTv, mCompleteTv, mTotalTv;
    private MarqueTextView mZhiBoYuGaoTv;
    private Button mWeekTaskBtn;
    private LoadingView mLoadingView;
    private RelativeLayout mContentRl;
    private Context mContext;
    private ChuGuoBJPagerResponse mPagerdata;
    /**
     * Date range text from the last successful load, reused as the week_time extra; empty before
     * any load.
     */
    private String duringTimeStr = "";

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.bj_home_weektask_btn:
                // Only a loaded page can open the task screen; the week comes from the payload
                // rather than the page position, and the other ids are fields on the response
                // object.
                if (mPagerdata != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putLong("product_id",mPagerdata.productId);
                    mBundle.putString("orderNo",mPagerdata.orderNo);
                    mBundle.putInt("week",mPagerdata.getObj().getWeeks());
                    mBundle.putString("week_time",duringTimeStr);
                    mBundle.putLong("user_product_id",mPagerdata.userProductId);
                    mBundle.putLong("course_id",mPagerdata.courseID);
                    mBundle.putLong("productLine",mPagerdata.productLine);
                    mBundle.putLong("seasonId",mPagerdata.seasonId);
                    mBundle.putString("product_name",mPagerdata.productName);
                    Intent intent = new Intent(mContext, CGBJWeekTaskActivity.class);
                    intent.putExtras(mBundle);
                    VdsAgent.startActivity(mContext, intent);
                }
                break;
        }
    }

    @Override
    public void onCreate(PageDataLoader chuguoBJEngine) {
        this.chuguoBJEngine = chuguoBJEngine;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Object data) {
        mView = inflater.inflate(R.layout.chuguobj_pageview, container, false);
        mLoadingView = mView.findViewById(R.id.zgbjLoadingView);
        mContentRl = mView.findViewById(R.id.contentRl);
        mTitleTv = mView.findViewById(R.id.bj_home_titleTxt);
        mZhiBoYuGaoTv = mView.findViewById(R.id.zbyg_tv);
        mSubTitleTv = mView.findViewById(R.id.bj_home_subtitleTxt);
        mWeekTaskBtn = mView.findViewById(R.id.bj_home_weektask_btn);
        mCompleteTv = mView.findViewById(R.id.tv_cgbj_completeTask);
        mTotalTv = mView.findViewById(R.id.tv_cgbj_totalTask);
        mCompleteStateTv = mView.findViewById(R.id.bj_home_state_tv);
        mWeekTaskBtn.setOnClickListener(this);
        mContext = mView.getContext();
        mRankTv = mView.findViewById(R.id.tv_cgbj_rank);
        mLoadingView.setVisibility(View.VISIBLE);
        mContentRl.setVisibility(View.GONE);


        return mView;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onDataLoadSuccess(Object data) {
        // Anything null or not a ChuGuoBJPagerResponse returns the page to its loading state and
        // leaves mPagerdata unchanged.
        if (data != null && data instanceof ChuGuoBJPagerResponse) {
            mLoadingView.setVisibility(View.GONE);
            mContentRl.setVisibility(View.VISIBLE);
            mPagerdata = (ChuGuoBJPagerResponse) data;
            RelativeLayout.LayoutParams mRp = ((RelativeLayout.LayoutParams) mCompleteStateTv.getLayoutParams());
            // For the current week the rank line is shown and the state label sits x50 from the
            // top; otherwise the rank is hidden and the label moves down to x70.
            if(mPagerdata.getObj().isCurrentWeek()){
                mRankTv.setText(String.format(mContext.getString(R.string.cgbj_rank), mPagerdata.getObj().getRank()));
                mRankTv.setVisibility(View.VISIBLE);
                mRp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.x50),0,0);
            }else{
                mRankTv.setVisibility(View.GONE);
                mRp.setMargins(0, mContext.getResources().getDimensionPixelOffset(R.dimen.x70),0,0);
            }
            // The params object is changed in place, so setLayoutParams is what makes the new
            // margin take effect in layout.
            mCompleteStateTv.setLayoutParams(mRp);
            mCompleteTv.setText(mPagerdata.getObj().getCompleteTotal() + "");
            mTotalTv.setText(mPagerdata.getObj().getTaskTotal() + "");
            // Start and end are joined with a dash, so "A" and "B" give "A-B".
            duringTimeStr = mPagerdata.getObj().getStartTime() + "-" + mPagerdata.getObj().getEndTime();
            mSubTitleTv.setText(duringTimeStr);
            mTitleTv.setText(String.format(mContext.getString(R.string.cgbj_week_num), mPagerdata.getObj().getWeeks()));
            if(mPagerdata.getObj().getLives()!=null && org.apache.commons.lang.StringUtils.isNotEmpty(mPagerdata.getObj().getLives().getName())){  //服务端有些界面有可能不返回name,如果没有name就不显示
                ChuGuoBJPagerResponse.DataBean.LiveBean liveBean = mPagerdata.getObj().getLives();
                int status = LiveStatusUtils.getLiveStatus(liveBean.getStartTime(), liveBean.getEndTime(), false);
                // Status 2 shows the string built from the live name; any other status shows the
                // preview string, formatted with an empty argument, followed by the spaced
                // month-day time range.
                if(status == 2) {
                    mZhiBoYuGaoTv.setText(String.format(mContext.getString(R.string.cgbj_zzzb), liveBean.getName()));
                }else{
                    mZhiBoYuGaoTv.setText(String.format(mContext.getString(R.string.cgbj_zhiboyugao), "") + DateFormats.formatSpacedMonthDayTimeRange(liveBean.getStartTime(), liveBean.getEndTime()));
                }
                mZhiBoYuGaoTv.setVisibility(View.VISIBLE);
            }else{
                // INVISIBLE rather than GONE keeps the notice's space, so the layout does not
                // shift.
                mZhiBoYuGaoTv.setVisibility(View.INVISIBLE);
            }
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mContentRl.setVisibility(View.GONE);
            Log.d(ChuGuoBJPagerRender.class.getSimpleName(), "null");
        }
    }

    @Override
    public void onDataLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
        mContentRl.setVisibility(View.GONE);
    }

    @Override
    public void onDataLoadError(IxleriaException error) {
        // An error reveals the content area without changing it, so it shows the previous page
        // data or the still-empty inflated views.
        mLoadingView.setVisibility(View.GONE);
        mContentRl.setVisibility(View.VISIBLE);
    }
}
