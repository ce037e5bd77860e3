/*
 * Shows the remedial lesson records for one order and product, and lets the user cancel an
 * application or book a make-up. onCreate reads orderNo and product_id from the launching intent
 * and builds the ListView and adapter over mLists. It then creates the presenter and requests the
 * records, and onRestart requests them again whenever the screen comes back into view. Results
 * come back through handleMessage: 40001 replaces the list and sets the empty view and apply
 * button, and 40002 carries one record id to drop. Row buttons call back through the adapter's
 * OnBtnOperation, and the apply button opens ApplyMakeUpActivity.
 */
package com.ixleria.android.fudaofuwu.buke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.RemedialRecordResponse;
import com.ixleria.android.fudaofuwu.reservetime.ReserveTimeActivity;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;
import com.ixleria.android.ui.DialogManger;
import com.ixleria.android.view.EmptyView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemedialRecordListActivity extends BaseActivity implements BaseView, RemedialRecordAdapter.OnBtnOperation {

    /**
     * Created in getValue during onCreate, so onRestart, and any confirm tap in cancelApply, find
     * it already attached.
     */
    private AbsRemediaRecordListPresenter mPresenter;

    private EmptyView mEmptyView; //数据为空布局
    private ListView mListView;
    private Button mApplyMakeupBtn;

    private RemedialRecordAdapter mAdapter;

    /**
     * handleMessage replaces this reference on each load and passes it to the adapter.
     * removeByRecordId edits it in place and calls only notifyDataSetChanged, so it relies on the
     * adapter showing this same list object.
     */
    private List<RemedialRecordResponse.ObjBean.RecordListBean> mLists = new ArrayList<>();

    private String mOrderNo;
    /**
     * Stays 0 when the intent has no product_id; it goes to the presenter unchanged.
     */
    private long mProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Intent values are read before getValue because the first request uses them, and initView
        // runs first so the adapter exists before any result arrives.
        getIntentValue();
        initView();
        getValue();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads after returning from another screen, so a make-up booked or applied for there
        // shows up.
        showLoading();
        mPresenter.getRemediaRecordList(mOrderNo, mProductId);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_remedial_record_list;
    }

    private void getIntentValue() {
        // With no intent, mOrderNo stays null and mProductId stays 0, and the request is still
        // sent with those values.
        if (getIntent() != null) {
            mOrderNo = getIntent().getStringExtra("orderNo");
            mProductId = getIntent().getLongExtra("product_id", 0);
        }
    }

    private void initView() {
        getCommonPperation().setTitle("补课");
        mEmptyView = (EmptyView) findViewById(R.id.empty_view);
        mListView = (ListView) findViewById(R.id.listView);
        mApplyMakeupBtn = (Button) findViewById(R.id.btn_apply_makeup);
        mAdapter = new RemedialRecordAdapter(this, mLists);
        mAdapter.setOnBtnOperation(this);
        mListView.setAdapter(mAdapter);
        mApplyMakeupBtn.setOnClickListener(this);
    }

    private void getValue() {
        mPresenter = new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getRemediaRecordList(mOrderNo, mProductId);
    }

    /**
     * Removes only the first record whose lessonRecordId equals id, so if ids repeat, the later
     * copies stay.
     */
    private void removeByRecordId(long id) {
        if (mLists != null) {
            Iterator<RemedialRecordResponse.ObjBean.RecordListBean> iter = mLists.iterator();
            while (iter.hasNext()) {
                RemedialRecordResponse.ObjBean.RecordListBean item = iter.next();
                if (item.getLessonRecordId() == id) {
                    iter.remove();
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
            // Checked whether or not a match was removed: deleting the only remaining record
            // leaves size 0 and shows the empty view, while the apply button keeps its state.
            if (mLists == null || mLists.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void toast(String message) {
        IxleriaApp.toast(message);
    }

    @Override
    public void handleMessage(EventMessage message) {
        switch (message.what) {
            // The record list was loaded. On a null or empty list the adapter is cleared and the empty
            // view shown; the apply button keeps its previous state.
            case 40001:
                // Expects message.obj to be a non-null ObjBean.
                RemedialRecordResponse.ObjBean objBean = (RemedialRecordResponse.ObjBean) message.obj;
                mLists = objBean.getRecordList();
                if (mLists == null || mLists.size() == 0) {
                    // A null list is swapped for an empty one, so later removals and the adapter
                    // get a real list.
                    mLists = new ArrayList<>();
                    mAdapter.refresh(mLists);
                    mEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mAdapter.refresh(mLists);
                    mEmptyView.setVisibility(View.GONE);
                    if (objBean.isCanRemedy()) {
                        mApplyMakeupBtn.setVisibility(View.VISIBLE);
                    } else {
                        mApplyMakeupBtn.setVisibility(View.GONE);
                    }
                }
                break;
            case 40002:
                // message.obj must hold a Long, which is unboxed to the record id.
                long recordId = (Long) message.obj;
                removeByRecordId(recordId);
                break;
            default:
                break;
        }
    }

    /**
     * 取消预约
     */
    @Override
    public void cancelApply(final RemedialRecordResponse.ObjBean.RecordListBean bean) {
        // Nothing is sent until the user confirms; only the confirm button gets a listener here,
        // and it cancels by the row's lessonRecordId.
        if (bean != null && mPresenter != null) {
            DialogManger.showPromptDialog(this, "确定要取消申请吗？", "确定", new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    mPresenter.cancleMakeUp(bean.getLessonRecordId());
                }
            }, "取消");

        }
    }

    @Override
    public void goMakeUp(RemedialRecordResponse.ObjBean.RecordListBean data) {
        Intent intent = new Intent(this, ReserveTimeActivity.class);
        // The coach order id is sent as a String, e.g. 123 becomes "123". The extra named
        // originLessonRecordId carries getLessonRemedyApplyId().
        intent.putExtra("coach_order_id", data.getCoachOrderId() + "");
        intent.putExtra("originLessonRecordId", data.getLessonRemedyApplyId());
        intent.putExtra("originClassName", data.getOriginClassName());
        // An Activity is always a Context, so the VdsAgent.startActivity branch is the one that
        // runs.
        if (!(this instanceof Context)) {
            startActivity(intent);
        } else {
            VdsAgent.startActivity((Context) this, intent);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // The base class handles the click before the id switch runs.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_apply_makeup://申请补课
                if (getCommonPperation() != null) {
                    // Passes on the whole Bundle this screen was started with, so orderNo and
                    // product_id reach the apply screen.
                    getCommonPperation().startActivity(ApplyMakeUpActivity.class, getIntent().getExtras());
                }
                break;
        }
    }
}
