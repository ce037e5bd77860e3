/*
 * Opens a tapped module after a short delay when the learner is admissible, and otherwise sends
 * them to the entrance test.
 */
package com.ixleria.android.mycourse.view.chuguo.tuofu;

import android.os.Handler;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.mycourse.view.chuguo.MyChuGuoCourseInfoBaseActivity;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

public class MyTuoFuCourseInfoActivity extends MyChuGuoCourseInfoBaseActivity {
    private Handler handler = new Handler();
    @Override
    public void onModuleLoaded(ChuGuoCourseMoudle entity) {
        if(isAdmissible()) {
            // Posted on the main-thread handler with a 300 ms delay.
            handler.postDelayed(new OpenModuleTask(this, entity), 300);
        }else{
            showAdmissionTest();
        }
    }

    @Override
    public void onEvent(BusEvent event) {
    }
}
