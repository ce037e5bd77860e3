/*
 * Shows records whose tutoring succeeded. It sets the success status code after the base onCreate,
 * so the base class uses it in every request and in the adapter, and a tapped row opens the
 * coaching report screen with the teacher name and lesson record id of that row.
 */
package com.ixleria.android.fudaofuwu.allrecord;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ixleria.android.fudaofuwu.CoachReportActivity;
import com.ixleria.android.fudaofuwu.model.TutorRecordsListResponse;

public class TutorSuccessFragment extends BaseRecordHistoryFragment{

    public static TutorSuccessFragment newInstance(Bundle bundle){
        TutorSuccessFragment fragment=new TutorSuccessFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set after super.onCreate and before onCreateView, which builds the adapter and
        // sends the first request with this value.
        coachStatus=FdfwAllRecordActivity.TUTOR_SUCCESS;
    }

    @Override
    public void onItemClick(int position) {
        if(mList!=null&&mList.size()>position){
            TutorRecordsListResponse.ObjBean.RecordListBean item=mList.get(position);
            Intent intent = new Intent(getContext(), CoachReportActivity.class);
            // The report screen gets two extras, the teacher name and the lesson record id,
            // instead of the whole row; positions past the loaded rows do nothing.
            intent.putExtra("teacherName",item.getTeacherName());
            intent.putExtra("learningrecordId",item.getLessonRecordId());
            if (!((Object) this instanceof Context)) {
                startActivity(intent);
            } else {
                VdsAgent.startActivity((Context) (Object) this, intent);
            }
        }
    }
}
