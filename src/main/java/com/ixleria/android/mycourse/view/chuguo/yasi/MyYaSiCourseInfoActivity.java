/*
 * Decides what happens once a course module has loaded. When isAdmissible is false, the admission
 * test is shown. Otherwise a ShowCourseTask for the module runs after a delay, and bus events are
 * ignored.
 */
package com.ixleria.android.mycourse.view.chuguo.yasi;

import android.os.Handler;

import com.ixleria.android.event.BusEvent;
import com.ixleria.android.mycourse.view.chuguo.MyChuGuoCourseInfoBaseActivity;
import com.ixleria.greendao.dao.ChuGuoCourseMoudle;

public class MyYaSiCourseInfoActivity extends MyChuGuoCourseInfoBaseActivity {

    /**
     * The no-argument Handler is bound to the looper of the thread that builds this activity, so
     * posted tasks run on that thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onModuleLoaded(ChuGuoCourseMoudle courseMoudle) {
        if (!isAdmissible()) {
            //没有资格认证操作
            showAdmissionTest();
        } else {
            // The task is queued for 200 ms later rather than run inline.
            handler.postDelayed(new ShowCourseTask(this, courseMoudle), 200);
        }
    }

    @Override
    public void onEvent(BusEvent event) {
    }
}
