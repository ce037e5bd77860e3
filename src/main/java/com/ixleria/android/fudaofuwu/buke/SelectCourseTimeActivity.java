/*
 * Picker screen that lists the original class times of one coach order and returns the one the
 * user taps. onCreate reads coachOrderId and sets up the list and its click handler. It then asks
 * the presenter for the times without showing a loading indicator first. Message 40004 fills the
 * adapter, and a tap returns the chosen bean under "courseListBean" with result code 1002, then
 * closes the screen.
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
import com.ixleria.android.fudaofuwu.model.CourseTimeListResponse;
import com.ixleria.android.message.BaseView;
import com.ixleria.android.message.EventMessage;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SelectCourseTimeActivity extends BaseActivity implements BaseView {

    private ListView mListView;
    private CourseTimeListAdapter mAdapter;

    /**
     * Replaced by the list carried in message 40004; taps index into whichever list is current.
     */
    private List<CourseTimeListResponse.ObjBean.CourseListBean> mList = new ArrayList<>();

    private AbsRemediaRecordListPresenter mPresenter;
    /**
     * Read as a long extra and defaults to 0 when absent, and that 0 is still sent to the
     * presenter.
     */
    private long coachOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentValue();
        initView();
        getValue();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_course_time;
    }

    private void initView() {
        getCommonPperation().setTitle("请选择原上课时间");
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new CourseTimeListAdapter(this, mList);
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
                    // Code 1002 marks a time choice, unlike the 1001 used by the course-name
                    // picker.
                    setResult(1002, intent);
                    finish();
                }

            }
        });
    }

    private void getIntentValue() {
        coachOrderId = getIntent().getLongExtra("coachOrderId", 0);
    }

    private void getValue() {
        mPresenter = new RemediaRecordListPresenterImpl();
        mPresenter.attachView(this);
        // The request is the only step here that depends on coachOrderId.
        mPresenter.getCourseTimeList(coachOrderId);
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
            case 40004:
                if (message != null) {
                    // message.obj is cast to the time list without a type check; the adapter is
                    // refreshed even when it is null or empty.
                    mList = (List<CourseTimeListResponse.ObjBean.CourseListBean>) message.obj;
                    mAdapter.refresh(mList);
                    // The empty view only ever becomes visible, so a later non-empty result leaves
                    // it showing.
                    if (mList == null || mList.size() == 0) {
                        findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }


}
