/*
 * Shows a paged list of tutoring records for one order and product, filtered by a status code that
 * subclasses assign in their onCreate after calling this one. onCreate reads the arguments and
 * attaches a presenter. onCreateView builds the list and requests page 1, and scrolling to the
 * bottom requests the next page. The presenter replies through handleMessage, which merges rows
 * into mList, the same list the adapter draws from. Each request carries the page number and the
 * start time of the last loaded row, or -1 when no row is loaded.
 */
package com.ixleria.android.fudaofuwu.allrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.BaseApplication;
import com.ixleria.android.BaseFragment;
import com.ixleria.android.R;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.fudaofuwu.allrecord.adapter.RecordHistoryAdapter;
import com.ixleria.android.fudaofuwu.allrecord.detail.ReservedDetailActivity;
import com.ixleria.android.fudaofuwu.allrecord.presenter.AbsGetTutorRecordListPresenter;
import com.ixleria.android.fudaofuwu.allrecord.presenter.GetTutorRecordListPresenterImpl;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;
import com.ixleria.android.view.EmptyView;
import com.ixleria.android.view.TryCatchLayoutManager;
import com.ixleria.android.view.recyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class BaseRecordHistoryFragment extends BaseFragment implements BaseView, RecordHistoryAdapter.AdapterItemClickListener{

    /**
     * Taken from the "orderNo" argument; empty when that key is absent, and left null when the
     * fragment has no arguments at all.
     */
    protected String orderNo;

    protected long productId;

    /**
     * Sent with every request and handed to the adapter; this class never assigns it, so it stays
     * 0 unless a subclass sets it in onCreate.
     */
    protected int coachStatus;

    protected EmptyView mEmptyView;

    protected XRecyclerView mRecyclerView;

    protected RecordHistoryAdapter mAdapter;

    protected View mView;

    /**
     * Page of the latest request, starting at 1; onLoadMore raises it before asking, and
     * handleMessage lowers it again when a later page comes back empty.
     */
    protected int mCurrentPage = 1;

    /**
     * The adapter is built on this same instance, so rows are cleared or appended in place and
     * then followed by notifyDataSetChanged rather than handing over a new list.
     */
    protected List<TutorRecordsListResponse.ObjBean.RecordListBean> mList=new ArrayList<>();

    private AbsGetTutorRecordListPresenter absGetTutorRecordListPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            orderNo=getArguments().getString("orderNo","");
            productId=getArguments().getLong("product_id",0);
        }
        // Created here, before any view exists, so that the presenter is ready for the first
        // request; attachView is what lets it answer through handleMessage.
        absGetTutorRecordListPresenter =new GetTutorRecordListPresenterImpl();
        absGetTutorRecordListPresenter.attachView(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView= inflater.inflate(R.layout.fragment_fdfw_all_record,container,false);
        mRecyclerView=(XRecyclerView) mView.findViewById(R.id.recycleView);
        mRecyclerView.setLoadingMoreEnabled(true);
        // Only loading more at the bottom is enabled, which is why onRefresh below stays empty.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // The pre-increment turns page 1 into a request for page 2; the last row's start
                // time goes along as well, e.g. with 10 rows loaded it is the start time of row
                // index 9.
                absGetTutorRecordListPresenter.getTutorRecordList(orderNo,productId,coachStatus,++mCurrentPage,
                        mList!=null&&mList.size()>0?mList.get(mList.size()-1).getStartTime():-1);
            }
        });
        mEmptyView=(EmptyView)mView.findViewById(R.id.empty_view);
        // coachStatus is read here, after the subclass onCreate has set it, so the adapter sees
        // the subclass status rather than 0.
        mAdapter=new RecordHistoryAdapter(getContext(),mList,this,coachStatus);
        TryCatchLayoutManager layoutManager=new TryCatchLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        showLoading();
        absGetTutorRecordListPresenter.getTutorRecordList(orderNo,productId,coachStatus,mCurrentPage,
                mList!=null&&mList.size()>0?mList.get(mList.size()-1).getStartTime():-1);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(absGetTutorRecordListPresenter!=null){
            // With only page 1 loaded, page 1 is asked for again and handleMessage clears the list
            // before refilling it; once later pages are loaded, the page number first moves
            // forward by one. The first onResume after onCreateView therefore repeats the page 1
            // request.
            if(mCurrentPage!=1)mCurrentPage++;
            absGetTutorRecordListPresenter.getTutorRecordList(orderNo,productId,coachStatus,mCurrentPage,
                    mList!=null&&mList.size()>0?mList.get(mList.size()-1).getStartTime():-1);
        }
    }

    @Override
    public void toast(String str) {
        BaseApplication.toast(str);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what){
            case 40011://tutor record list loaded
                hideLoading();
                if(message.obj!=null&&message.obj instanceof TutorRecordsListResponse){
                    // The page number is read from message.arg as an Integer, and that value, not
                    // mCurrentPage, decides whether the list is cleared.
                    int currentPage= (Integer) message.arg;
                    if(currentPage==1){
                        mList.clear();
                    }
                    TutorRecordsListResponse response= (TutorRecordsListResponse) message.obj;
                    // Rows present: append them and show the list. No rows on a page after 1: step
                    // mCurrentPage back so the counter matches the last page that had rows, and
                    // stop further loading. No rows on page 1: hide the list and show the empty
                    // view.
                    if(response!=null&&response.getObj()!=null&&response.getObj().getRecordList()!=null&&response.getObj().getRecordList().size()>0){
                        mList.addAll(response.getObj().getRecordList());
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mRecyclerView.loadMoreComplete();
                    }else if (currentPage!=1){
                        mCurrentPage--;
                        mRecyclerView.setNoMore(true);
                    }else{
                        mRecyclerView.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.VISIBLE);
                    }
                    if(mAdapter!=null)mAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    public void onItemClick(int position) {//子类重写它
        // Out-of-range positions are ignored; the whole row is passed to the detail screen as the
        // "recordList" extra.
        if(mList!=null&&mList.size()>position){
            TutorRecordsListResponse.ObjBean.RecordListBean item=mList.get(position);
            Intent intent = new Intent(getContext(), ReservedDetailActivity.class);
            intent.putExtra("recordList",item);
            // The launch goes through the fragment's own startActivity when this object is not a
            // Context, otherwise through VdsAgent with this object as the Context.
            if (!((Object) this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
        }
    }
}
