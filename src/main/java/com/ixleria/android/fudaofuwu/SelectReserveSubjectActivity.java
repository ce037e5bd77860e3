/*
 * Lists the subjects passed in the "subjectList" extra and returns the tapped one. A tap within
 * range puts that bean under "subjectBean", sets result code 1002 and closes, and the booking
 * screen reads it as the chosen subject.
 */
package com.ixleria.android.fudaofuwu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ixleria.android.BaseActivity;
import com.ixleria.android.R;
import com.ixleria.android.fudaofuwu.model.ReserveInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择主题页
 */

public class SelectReserveSubjectActivity extends BaseActivity {

    /**
     * Starts empty but is replaced in onCreate by the list from the intent, before the adapter is
     * built.
     */
    private List<ReserveInfo.ObjBean.SubjectListBean> mList = new ArrayList<>();
    private ListView mListView;
    private ReserveSubjectAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Unchecked cast of the serialized list handed over by the booking screen; it needs the
        // extras bundle to be present.
        mList = (List<ReserveInfo.ObjBean.SubjectListBean>) getIntent().getExtras().getSerializable("subjectList");
        initView();
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_select_reserve_subject;
    }

    private void initView() {
        getCommonPperation().setTitle("请选择课程主题");
        mListView = (ListView) findViewById(R.id.listView);
        mAdapter = new ReserveSubjectAdapter(this, mList);
        mListView.setAdapter(mAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Instrumented
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                VdsAgent.onItemClick(this, adapterView, view, pos, l);
                // A position outside the list returns nothing and leaves the screen open.
                if (pos >= 0 && pos < mList.size()) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("subjectBean", (Serializable) mList.get(pos));
                    intent.putExtras(bundle);
                    // Result code 1002 matches the request code. The caller checks only the
                    // request code and that data is non-null.
                    setResult(1002, intent);
                    finish();
                }
            }
        });

    }

}
