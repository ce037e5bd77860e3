/*
 * Renders the course list of a single day inside one page of the day pager. onCreateView inflates
 * a RecyclerView whose adapter is bound to mRecordListBeans. onDataLoadSuccess then refills that
 * same list from the DateListBean delivered for the page, or shows the empty view when the day has
 * no records. The lifecycle and loading callbacks do nothing.
 */
package com.ixleria.android.fudaofuwu.todaycourse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.R;
import com.ixleria.android.pager.PageDataLoader;
import com.ixleria.android.pager.PageRender;
import com.ixleria.android.fudaofuwu.model.ClassListResponse;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;

import java.util.ArrayList;
import java.util.List;

import net.ixleria.lib.net.IxleriaException;

/**
 * Description: 今天课程 底部课程列表界面Render,render：用于处理ViewPager滑动到该页面时候的数据加载
 */
public class TodayCourseListRender implements View.OnClickListener, PageRender {

    private View mView;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * rather than replaced.
     */
    private List<ClassListResponse.ObjBean.DateListBean.RecordListBean> mRecordListBeans = new ArrayList<>();
    private TodayCourseClassListAdapter mAdapter;

    /**
     * Day entry most recently delivered to this page.
     */
    private ClassListResponse.ObjBean.DateListBean mPagerdata;

    private EmptyView mEmptyView;
    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
    }

    @Override
    public void onCreate(PageDataLoader pageDataLoader) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Object mDataType) {
        mView = inflater.inflate(R.layout.pager_item_today_course, container, false);
        mContext = mView.getContext();
        mRecyclerView = (RecyclerView) mView.findViewById(R.id.recyclerView);
        mEmptyView =  (EmptyView)mView.findViewById(R.id.empty_view);
        // The adapter is handed mRecordListBeans itself, which is what lets onDataLoadSuccess
        // update the rows without creating a new adapter.
        mAdapter = new TodayCourseClassListAdapter(mContext, mRecordListBeans);

        TryCatchLayoutManager layoutManager = new TryCatchLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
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
    public void onDataLoadSuccess(Object pagerData) {
        // Any payload that is not a DateListBean is ignored, leaving the page as it was.
        if (pagerData == null || !(pagerData instanceof ClassListResponse.ObjBean.DateListBean)) {
            return;
        }
        mPagerdata = (ClassListResponse.ObjBean.DateListBean) pagerData;
        // Clearing first ensures records from an earlier delivery never remain alongside the new
        // day's records.
        mRecordListBeans.clear();
        // In the empty case the adapter is not notified; the list is hidden instead, so its stale
        // rows are never seen.
        if(mPagerdata.getRecordList() == null || mPagerdata.getRecordList().size() == 0){
            mEmptyView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mRecordListBeans.addAll(mPagerdata.getRecordList());
            mRecyclerView.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.GONE);
            // The adapter exists only after onCreateView, so data arriving earlier only fills the
            // list.
            if(mAdapter != null){
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    public void onDataLoadError(IxleriaException e) {

    }

    @Override
    public void onDataLoading() {

    }
}
