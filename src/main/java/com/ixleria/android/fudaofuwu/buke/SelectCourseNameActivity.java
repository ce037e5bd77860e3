/*
 * Picker screen that lists the course names for an order and product and returns the one the user
 * taps. onCreate reads orderNo and product_id, sets up the list and its click handler, then asks
 * the presenter for the names with a loading indicator shown. Message 40003 fills the adapter, and
 * a tap returns the chosen bean as a Serializable extra under "courseListBean" with result code
 * 1001, then closes the screen.
 */
package com.ixleria.android.fudaofuwu.buke;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.IxleriaApp;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.CourseNameListResponse;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCourseNameActivity extends BaseActivity implements BaseView {

    private ListView mListView;
    private CourseNameListAdapter mAdapter;

    /**
     * Replaced by the list carried in message 40003; taps index into whichever list is current.
     */
    private List<CourseNameListResponse.ObjBean.CourseListBean> mList = new ArrayList<>();

    private AbsRemediaRecordListPresenter mPresenter;
    private String mOrderNo;
    private long mProductId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
        initView();
        getValue();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_course_name;
    }

    private void initView() {
        getCommonPperation().setTitle("请选择课程名称");
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new CourseNameListAdapter(this, mList);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions outside the current list are ignored, so no result is set and the
                // screen stays open.
                if (position < 0 || position >= mList.size()) {
                    return;
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The bean goes into the Bundle through a Serializable cast, so it must
                    // implement Serializable at runtime.
                    bundle.putSerializable("courseListBean", (Serializable) mList.get(position));
                    intent.putExtras(bundle);
                    // Result code 1001 lets the caller tell this picker's result apart from the
                    // time picker's, which uses 1002.
                    setResult(1001, intent);
                    finish();
                }

            }
        });
    }

    private void getIntentValue() {
        mOrderNo = getIntent().getStringExtra("orderNo");
        // Defaults to 0 when the extra is missing.
        mProductId = getIntent().getLongExtra("product_id", 0);
    }

    private void getValue() {
        mPresenter = new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        showLoading();
        mPresenter.getCourseNameList(mOrderNo, mProductId);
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
            case 40003:
                if (message != null) {
                    // message.obj is cast to the course list without a type check.
                    mList = (List<CourseNameListResponse.ObjBean.CourseListBean>) message.obj;
                    mAdapter.refresh(mList);
                }
                // The empty view is only ever made visible here, never hidden again.
                if (mList == null || mList.size() == 0) {
                    findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
