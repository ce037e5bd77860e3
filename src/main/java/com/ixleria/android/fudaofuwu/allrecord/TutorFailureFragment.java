/*
 * Shows records whose tutoring failed. It sets the failure status code after the base onCreate, so
 * the base class sends that code with each request and gives it to the adapter, and a tapped row
 * opens the failure detail screen with only the row's lesson record id.
 */
package com.ixleria.android.fudaofuwu.allrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.fudaofuwu.allrecord.detail.TutorFailureDetailActivity;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;

public class TutorFailureFragment extends BaseRecordHistoryFragment{

    public static TutorFailureFragment newInstance(Bundle bundle){
        TutorFailureFragment fragment=new TutorFailureFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set after super.onCreate and before onCreateView, where the adapter is created
        // and the first page is requested with this value.
        coachStatus=FdfwAllRecordActivity.TUTOR_FAILURE;
    }

    @Override
    public void onItemClick(int position) {
        // Positions beyond the loaded rows are ignored; only the lesson record id is passed, not
        // the whole row as in the base class.
        if(mList!=null&&mList.size()>position){
            TutorRecordsListResponse.ObjBean.RecordListBean item=mList.get(position);
            Intent intent = new Intent(getContext(), TutorFailureDetailActivity.class);
            intent.putExtra("learningrecordId",item.getLessonRecordId());
            if (!((Object) this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
        }
    }
}
