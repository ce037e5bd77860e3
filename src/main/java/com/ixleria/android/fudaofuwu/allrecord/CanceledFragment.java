/*
 * Shows cancelled records. It sets the cancel status code after the base onCreate, so the base
 * class sends that code with each request and hands it to the adapter, and a tapped row opens a
 * cancel detail screen with only the row's lesson record id.
 */
package com.ixleria.android.fudaofuwu.allrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.fudaofuwu.allrecord.detail.CanceledDetailActivity;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;

public class CanceledFragment extends BaseRecordHistoryFragment{

    public static CanceledFragment newInstance(Bundle bundle){
        CanceledFragment fragment=new CanceledFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set after super.onCreate and before onCreateView, where the adapter is built
        // and the first request is sent with this value.
        coachStatus= FdfwAllRecordActivity.TUTOR_CANCEL_RESERVED;
    }

    @Override
    public void onItemClick(int position) {
        // A position outside the loaded rows does nothing; unlike the base class, only the id is
        // passed, not the whole row.
        if(mList!=null&&mList.size()>position){
            TutorRecordsListResponse.ObjBean.RecordListBean item=mList.get(position);
            Intent intent = new Intent(getContext(), CanceledDetailActivity.class);
            intent.putExtra("learningrecordId",item.getLessonRecordId());
            if (!((Object) this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
        }
    }
}
